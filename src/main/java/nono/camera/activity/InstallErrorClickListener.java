/*
 * Handles the install dialog's positive button by opening the market through
 * AppUtils.openInMarket; the dialog's dismissal then finishes the activity.
 */
package nono.camera.activity;

import android.content.DialogInterface;

import nono.camera.util.AppUtils;

class InstallErrorClickListener implements DialogInterface.OnClickListener {
    final ActivateActivity activity;

    InstallErrorClickListener(ActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.openInMarket(activity);
    }
}
