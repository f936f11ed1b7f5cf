/*
 * Shows a centered dialog with a screenshot loaded from assets and a close button that dismisses
 * it. The content width is fixed when the dialog is created: it is a share of the screen width,
 * capped by a dimension resource that is read once and kept in a static field for all later
 * dialogs.
 */
package nono.camera.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import nono.camera.R;
import nono.camera.util.AssetBitmaps;

public class SuccessDialog extends Dialog implements View.OnClickListener {

	private Context context;
	private ViewGroup contentView;
	
	/**
	 * Shared by all instances; zero means the cap has not been read yet.
	 */
	private static int maxWidth = 0;

	public SuccessDialog(Context context) {
		super(context, R.style.NonoDialog);
		initialize(context);
	}

	private void initialize(Context context) {
		this.context = context;
		
		if (maxWidth == 0) {
			maxWidth = context.getResources().getDimensionPixelSize(R.dimen.download_dialog_width);
		}
	}

	/**
	 * For example, a 1080x1920 portrait screen gives 0.85 × 1080 = 918 pixels, and a 1920x1080
	 * landscape screen gives 0.65 × 1920 = 1248; each result is then limited to maxWidth. A square
	 * screen takes the landscape branch.
	 */
	private int computeWidth(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int screenWidth = metrics.widthPixels;
		int screenHeight = metrics.heightPixels;
		
		if (screenWidth < screenHeight) {
			// portrait
			return Math.min((int)(0.85f * screenWidth), maxWidth);
		} else {
			// landscape
			return Math.min((int)(0.65f * screenWidth), maxWidth);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.action_close:
				dismiss();
				break;

			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		
		contentView = (ViewGroup)getLayoutInflater().inflate(R.layout.dialog_success, null);
		setContentView(contentView, new ViewGroup.LayoutParams(computeWidth(context), ViewGroup.LayoutParams.WRAP_CONTENT));
		
		window.setBackgroundDrawableResource(R.drawable.black_border);
		
		Bitmap screenshotImg = AssetBitmaps.loadBitmap(context, "success_screenshot.png");
		ImageView screenshotView = contentView.findViewById(R.id.screenshot);
		screenshotView.setImageBitmap(screenshotImg);
		
		TextView closeButton = contentView.findViewById(R.id.action_close);
		closeButton.setOnClickListener(this);
	}

}
