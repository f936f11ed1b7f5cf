/*
 * Draws a row of page dots sized from the view's height and keeps the filled dot in step with the
 * attached ViewPager through its page-selected callback.
 */
package nono.camera.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of the pager's adapter, centred in a row; the current page's dot is filled.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ViewPager viewPager;
	private int currentPage;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(0xFF757575);
		paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		viewPager.setOnPageChangeListener(this);
		// Reads the current item so the right dot is filled before any page change.
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
		// With no pager or adapter the count is 0 and nothing is drawn.
		int count = adapter == null ? 0 : adapter.getCount();
		float radius = getHeight() / 4f;
		float step = radius * 3;
		// The row spans step*(count-1) between its end centres and is centred: height 40, width
		// 200 and three pages give radius 10, step 30 and centres 70, 100 and 130.
		float x = (getWidth() - step * (count - 1)) / 2f;
		for (int i = 0; i < count; i++) {
			paint.setStyle(i == currentPage ? Paint.Style.FILL : Paint.Style.STROKE);
			canvas.drawCircle(x + step * i, getHeight() / 2f, radius, paint);
		}
	}

	@Override
	public void onPageSelected(int position) {
		currentPage = position;
		invalidate();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
