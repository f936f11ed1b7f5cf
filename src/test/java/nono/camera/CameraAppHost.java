package nono.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import emoji.stickers.camera.CopyFileService;
import emoji.stickers.camera.LicenseService;
import emoji.stickers.camera.StickerProvider;
import nono.camera.activity.PreviewActivity;
import nono.camera.provider.StickerContract;

/**
 * The start: does the host's part (the camera app installed, its services and provider
 * registered), runs the launcher activity past its loading overlay, prints the texts on screen
 * and saves the screen as target/preview.png. Not part of the test suite; the tests reuse its
 * wiring.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraAppHost {

	public static final String CAMERA_PACKAGE = "emoji.stickers.camera";
	public static final String LICENSE_SERVICE = "emoji.stickers.camera.service.ILicenseService";

	/**
	 * Installs the camera app with the given versionCode and registers its stand-ins.
	 */
	public static void installCameraApp(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = CAMERA_PACKAGE;
		info.versionCode = versionCode;
		// Package-manager lookups now find the camera app at this versionCode; the tests treat
		// 1143 as current and 1142 as too old.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
		bind("emoji.stickers.camera.service.ICopyFileService", Robolectric.setupService(CopyFileService.class).onBind(null));
		bind(LICENSE_SERVICE, Robolectric.setupService(LicenseService.class).onBind(null));
		// Registered under the contract's authority so the app's queries on contentUri reach it.
		Robolectric.setupContentProvider(StickerProvider.class, StickerContract.contentUri.getAuthority());
	}

	/**
	 * Hands the binder to whoever binds the camera app's service of that action.
	 */
	public static void bind(String action, IBinder binder) {
		Intent intent = new Intent(action).setPackage(CAMERA_PACKAGE);
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(CAMERA_PACKAGE, action), binder);
	}

	/**
	 * Runs the main looper for the given time, letting background work (image loading) finish.
	 */
	public static void run(long millis) throws InterruptedException {
		// Each 100 ms step also sleeps 10 ms of real time for background threads; millis rounds up
		// to whole steps, so 150 gives two steps, 200 ms.
		for (long t = 0; t < millis; t += 100) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
	}

	public static void printTexts(View view) {
		// A hidden view and all beneath it are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println("text on screen: " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}

	public static File saveScreen(View root, String name) throws IOException {
		// The root must be laid out: a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// Relative to the working directory; target must already exist, or opening the stream
		// throws.
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	@Test
	public void start() throws Exception {
		installCameraApp(1143);
		Activity activity = Robolectric.buildActivity(PreviewActivity.class).setup().get();
		// 9000 ms outlasts the loading overlay, which the tests see gone after 8000.
		run(9000);
		View root = activity.getWindow().getDecorView();
		printTexts(root);
		System.out.println("screen saved: " + saveScreen(root, "preview.png").getAbsolutePath());
	}
}
