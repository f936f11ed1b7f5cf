/*
 * Drives ActivateActivity under Robolectric against the host wiring from CameraAppHost. It covers
 * a full activation that copies every data and preview asset and writes one sticker-package row,
 * the install and upgrade prompts when the camera app is absent or too old, the preparation task's
 * file list, and back handling in states 2 to 4.
 */
package nono.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import nono.camera.CameraAppHost;
import nono.camera.R;
import nono.camera.dialog.SuccessDialog;
import nono.camera.provider.StickerContract;

@RunWith(RobolectricTestRunner.class)
public class ActivateActivityTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Polls up to 200 rounds of a 50 ms sleep plus 100 ms of looper time until state 4, and
	 * returns the activity either way, leaving a timeout to the caller's assertions.
	 */
	private ActivateActivity activate() throws InterruptedException {
		ActivateActivity activity = Robolectric.buildActivity(ActivateActivity.class).setup().get();
		// the preparation keeps the loading screen up for three seconds of real time
		for (int i = 0; i < 200 && activity.state != 4; i++) {
			Thread.sleep(50);
			CameraAppHost.run(100);
		}
		return activity;
	}

	/**
	 * Reads the whole table with no selection; the caller closes the cursor.
	 */
	private Cursor rows() {
		return context.getContentResolver().query(StickerContract.contentUri, StickerContract.projection, null, null, null);
	}

	@Test
	public void copiesEveryStickerFileRecordsThePackAndShowsSuccess() throws Exception {
		CameraAppHost.installCameraApp(1143);
		ActivateActivity activity = activate();

		for (String folder : new String[] { "data", "preview" }) {
			for (String name : context.getAssets().list(folder)) {
				// Each asset must have a copy under files/nono.camera/<folder>, where the host's
				// copy service writes it.
				assertTrue(folder + "/" + name, new File(context.getFilesDir(), "nono.camera/" + folder + "/" + name).isFile());
			}
		}
		Cursor cursor = rows();
		assertTrue(cursor.moveToFirst());
		// Column indexes follow StickerContract.projection: 0 package_name, 1 package_title, 3
		// id_list.
		assertEquals("nono.camera", cursor.getString(0));
		assertEquals(context.getString(R.string.text_sticker_display_title), cursor.getString(1));
		assertEquals(context.getString(R.string.text_sticker_ids), cursor.getString(3));
		cursor.close();

		SuccessDialog dialog = (SuccessDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.action_close).performClick();
		CameraAppHost.run(100);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void missingCameraAppAsksForInstallAndOldOneForUpgrade() throws Exception {
		ActivateActivity activity = Robolectric.buildActivity(ActivateActivity.class).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(context.getString(R.string.text_install_camera_app),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		CameraAppHost.run(100);
		// The install prompt's positive button opens the app store package and finishes the
		// activity.
		assertEquals("com.android.vending", shadowOf(activity).getNextStartedActivity().getPackage());
		assertTrue(activity.isFinishing());

		// 1142 is one below the 1143 used elsewhere, enough to turn the copy into an upgrade
		// prompt.
		CameraAppHost.installCameraApp(1142);
		Robolectric.buildActivity(ActivateActivity.class).setup();
		dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(context.getString(R.string.text_upgrade_camera_app),
				((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
	}

	@Test
	public void secondActivationUpdatesTheRow() throws Exception {
		CameraAppHost.installCameraApp(1143);
		activate();
		activate();
		Cursor cursor = rows();
		// One row after two activations: the second updates the package's row rather than adding
		// one.
		assertEquals(1, cursor.getCount());
		cursor.close();
	}

	@Test
	public void preparationListsEveryAssetWhenStartedWithNoArguments() throws Exception {
		ActivateActivity activity = Robolectric.buildActivity(ActivateActivity.class).setup().get();
		// a plain execute() on the raw task type hands doInBackground an Object array
		List<?> files = (List<?>) new PrepareFilesTask(activity).doInBackground(new Object[0]);
		// One entry per asset across both folders.
		assertEquals(context.getAssets().list("data").length + context.getAssets().list("preview").length, files.size());
	}

	@Test
	public void backIsIgnoredWhilePreparingOrCopying() throws Exception {
		CameraAppHost.installCameraApp(1143);
		ActivateActivity activity = Robolectric.buildActivity(ActivateActivity.class).setup().get();
		// State 2 is the preparation right after setup; states 3 and 4 are set by hand to reach
		// copying and done without waiting.
		assertEquals(2, activity.state);
		activity.onBackPressed();
		activity.state = 3;
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		activity.state = 4;
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
