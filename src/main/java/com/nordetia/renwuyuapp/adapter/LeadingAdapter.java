/*
 * Supplies four full-screen guide images to a ViewPager. Only the last page gets a click listener,
 * and it calls GuideActivity.startTo only when setCheck has marked that page as current.
 */
package com.nordetia.renwuyuapp.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nordetia.renwuyuapp.GuideActivity;
import com.nordetia.renwuyuapp.R;

/**
 * 引导页的页面；点击最后一页进入登录选择
 */
public class LeadingAdapter extends PagerAdapter {

	private static final int[] PAGES = { R.drawable.y1, R.drawable.y2, R.drawable.y3, R.drawable.y4 };

	private GuideActivity mActivity = null;
	/** 当前选中的页 */
	private int mCheck = 0;

	public LeadingAdapter(GuideActivity activity) {
		this.mActivity = activity;
	}

	/**
	 * The activity must call this on every page change; otherwise mCheck stays 0 and taps on the
	 * last page are ignored.
	 */
	public void setCheck(int position) {
		this.mCheck = position;
	}

	@Override
	public int getCount() {
		return PAGES.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(mActivity).inflate(R.layout.leading_list_item, container, false);
		ImageView image = (ImageView) view.findViewById(R.id.leading_list_image);
		image.setImageResource(PAGES[position]);
		// Only the last page gets a listener; the other pages are plain images.
		if (position == PAGES.length - 1) {
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the selected last page goes on.
					if (mCheck == PAGES.length - 1) {
						mActivity.startTo();
					}
				}
			});
		}
		// The inflated view itself is returned as the page key, which is why isViewFromObject can
		// compare by identity.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
