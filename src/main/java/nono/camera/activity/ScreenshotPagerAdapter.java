/*
 * Supplies pager pages, one ImageView per screenshot name read from a comma-separated string
 * resource, each image loaded from the screenshot asset folder. Pages are added to the container
 * when created and removed when destroyed, and the view itself serves as the page key.
 */
package nono.camera.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import nono.camera.R;
import nono.camera.util.AppLog;
import nono.camera.util.AppUtils;

class ScreenshotPagerAdapter extends PagerAdapter {

	final PreviewActivity activity;
	private String[] screenshotNames;
	
	public ScreenshotPagerAdapter(PreviewActivity activity) {
		super();
		this.activity = activity;
		
		// An empty resource gives zero names, so the pager has no pages; names are not trimmed, so
		// a space after a comma stays part of the file name.
		screenshotNames = AppUtils.splitCsv(activity.getString(R.string.gift_screenshot_names));
	}
	
	@Override
	public int getCount() {
		return screenshotNames.length;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		AppLog.logDebug(PreviewActivity.tag,
				String.format("instantiateItem, position: %d", position));
		ImageView item = new ImageView(activity);
		String assetPath = String.format("file:///android_asset/screenshot/%s.png", screenshotNames[position]);
		Picasso.with(activity).load(assetPath).fit().centerInside().into(item);
		container.addView(item);
		return item;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		AppLog.logDebug(PreviewActivity.tag,
				String.format("destroyItem, position: %d", position));
		container.removeView((View)object);
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
