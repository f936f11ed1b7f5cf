/*
 * Handles the upgrade dialog's positive button by opening the market listing through
 * AppUtils.openInMarket; the activity finishes once the dialog is dismissed.
 */
package nono.camera.activity;

import android.content.DialogInterface;

import nono.camera.util.AppUtils;

class UpgradeErrorClickListener implements DialogInterface.OnClickListener {
    final ActivateActivity activity;

    UpgradeErrorClickListener(ActivateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppUtils.openInMarket(activity);
    }
}
