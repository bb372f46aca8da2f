/*
 * Shows a row of images in a ViewPager, one page per BannerInfo, and lays a row of indicator dots
 * over it. Styled attributes read once in the constructor set the dot shapes, sizes, colours,
 * position, spacing and auto-play timing. setViewInfo copies the data into mInfos, builds a fresh
 * adapter and a matching set of dots, and restarts auto-play. One Handler runnable advances the
 * page while there are at least two items. Touch, attach and detach all stop or restart that same
 * runnable, so at most one advance is ever pending.
 */
package com.nordetia.renwuyuapp;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nordetia.renwuyuapp.entity.BannerInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页轮播图：ViewPager 显示图片，叠加一排圆点（或方块）指示器，按 BannerLayoutStyle 的设置自动翻页。
 */
public class BannerLayout extends RelativeLayout {

	public interface OnBannerItemClickListener {
		void onItemClick(int position, BannerInfo info);
	}

	/** cover_img 为相对路径时加的服务器前缀 */
	private static final String IMAGE_HOST = "https://api.example";

	/**
	 * The only shape value tested: 0 gives rectangles and any other value gives ovals, including
	 * the attribute's default of 1.
	 */
	private static final int SHAPE_RECT = 0;

	/**
	 * Values 0 to 2 sit at the bottom and 3 to 5 at the top, because the constructor tests
	 * position >= POSITION_CENTER_TOP. For example, 4 gives ALIGN_PARENT_TOP plus
	 * ALIGN_PARENT_RIGHT.
	 */
	private static final int POSITION_CENTER_BOTTOM = 0;
	private static final int POSITION_RIGHT_BOTTOM = 1;
	private static final int POSITION_LEFT_BOTTOM = 2;
	private static final int POSITION_CENTER_TOP = 3;
	private static final int POSITION_RIGHT_TOP = 4;
	private static final int POSITION_LEFT_TOP = 5;

	private final ViewPager mPager;
	private final LinearLayout mIndicatorLayout;
	private final GradientDrawable mSelectedDrawable;
	private final GradientDrawable mUnSelectedDrawable;
	private final int mIndicatorSpace;
	private final int mAutoPlayDuration;
	private final boolean mIsAutoPlay;
	private final int mDefaultImage;

	/**
	 * Private copy of the caller's list. The adapter, the dots and the auto-play task all read
	 * their counts from it.
	 */
	private final List<BannerInfo> mInfos = new ArrayList<BannerInfo>();
	private OnBannerItemClickListener mOnBannerItemClickListener;

	private final Handler mHandler = new Handler();
	/**
	 * Moves to the next page with a smooth scroll and wraps with a modulo. With 3 items on index
	 * 2, (2 + 1) % 3 = 0, so it returns to the first page. It reposts itself only while there are
	 * more than one item, so an emptied or single-item banner ends the loop.
	 */
	private final Runnable mAutoPlayTask = new Runnable() {
		@Override
		public void run() {
			int count = mInfos.size();
			if (count > 1) {
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % count, true);
				mHandler.postDelayed(this, mAutoPlayDuration);
			}
		}
	};

	public BannerLayout(Context context) {
		this(context, null);
	}

	public BannerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public BannerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// Every value falls back to a default when the attribute is absent. Sizes and spacing are
		// given in dp and turned into pixels by dp().
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BannerLayoutStyle, defStyle, 0);
		int selectedColor = a.getColor(R.styleable.BannerLayoutStyle_selectedIndicatorColor, Color.WHITE);
		int unSelectedColor = a.getColor(R.styleable.BannerLayoutStyle_unSelectedIndicatorColor, 0x88888888);
		int shape = a.getInt(R.styleable.BannerLayoutStyle_indicatorShape, 1);
		int selectedHeight = a.getDimensionPixelSize(R.styleable.BannerLayoutStyle_selectedIndicatorHeight, dp(6));
		int selectedWidth = a.getDimensionPixelSize(R.styleable.BannerLayoutStyle_selectedIndicatorWidth, dp(6));
		int unSelectedHeight = a.getDimensionPixelSize(R.styleable.BannerLayoutStyle_unSelectedIndicatorHeight, dp(6));
		int unSelectedWidth = a.getDimensionPixelSize(R.styleable.BannerLayoutStyle_unSelectedIndicatorWidth, dp(6));
		int position = a.getInt(R.styleable.BannerLayoutStyle_indicatorPosition, POSITION_CENTER_BOTTOM);
		mIndicatorSpace = a.getDimensionPixelSize(R.styleable.BannerLayoutStyle_indicatorSpace, dp(4));
		int indicatorMargin = a.getDimensionPixelSize(R.styleable.BannerLayoutStyle_indicatorMargin, dp(10));
		mAutoPlayDuration = a.getInt(R.styleable.BannerLayoutStyle_autoPlayDuration, 4000);
		mIsAutoPlay = a.getBoolean(R.styleable.BannerLayoutStyle_isAutoPlay, true);
		mDefaultImage = a.getResourceId(R.styleable.BannerLayoutStyle_defaultImage, 0);
		a.recycle();

		// Both drawables share one shape and differ only in colour and size. setSize gives each
		// one an intrinsic size, and that is what the WRAP_CONTENT ImageViews measure to.
		int gdShape = shape == SHAPE_RECT ? GradientDrawable.RECTANGLE : GradientDrawable.OVAL;
		mSelectedDrawable = new GradientDrawable();
		mSelectedDrawable.setShape(gdShape);
		mSelectedDrawable.setColor(selectedColor);
		mSelectedDrawable.setSize(selectedWidth, selectedHeight);
		mUnSelectedDrawable = new GradientDrawable();
		mUnSelectedDrawable.setShape(gdShape);
		mUnSelectedDrawable.setColor(unSelectedColor);
		mUnSelectedDrawable.setSize(unSelectedWidth, unSelectedHeight);

		// The pager is added before the indicator row. RelativeLayout draws later children on top,
		// so the dots appear over the images.
		mPager = new ViewPager(context);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// Keeps the dots in step with the pager, whether the page changed by swiping or by
		// mAutoPlayTask.
		mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectIndicator(position);
			}
		});

		mIndicatorLayout = new LinearLayout(context);
		mIndicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.setMargins(indicatorMargin, indicatorMargin, indicatorMargin, indicatorMargin);
		// Horizontal placement: right for 1 and 4, left for 2 and 5, and centred for anything
		// else.
		boolean top = position >= POSITION_CENTER_TOP;
		params.addRule(top ? ALIGN_PARENT_TOP : ALIGN_PARENT_BOTTOM);
		if (position == POSITION_RIGHT_BOTTOM || position == POSITION_RIGHT_TOP) {
			params.addRule(ALIGN_PARENT_RIGHT);
		} else if (position == POSITION_LEFT_BOTTOM || position == POSITION_LEFT_TOP) {
			params.addRule(ALIGN_PARENT_LEFT);
		} else {
			params.addRule(CENTER_HORIZONTAL);
		}
		addView(mIndicatorLayout, params);
	}

	/**
	 * Converts dp to pixels with the display density and truncates the result. At density 1.5,
	 * dp(6) gives 9.
	 */
	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
		mOnBannerItemClickListener = listener;
	}

	/**
	 * 设置轮播数据，每项一页，图片地址取 cover_img。
	 */
	public void setViewInfo(List<BannerInfo> list) {
		// Cancels any pending advance first, so the old cycle cannot fire against the new data
		// before startAutoPlay reposts it.
		mHandler.removeCallbacks(mAutoPlayTask);
		mInfos.clear();
		if (list != null) {
			mInfos.addAll(list);
		}
		// A new adapter is created every time, so the pager rebuilds its pages from the new mInfos
		// instead of reusing old ones.
		mPager.setAdapter(new BannerAdapter());

		mIndicatorLayout.removeAllViews();
		for (int i = 0; i < mInfos.size(); i++) {
			ImageView indicator = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			params.gravity = android.view.Gravity.CENTER_VERTICAL;
			// Half the space goes on each side, so neighbouring dots end up mIndicatorSpace apart.
			// Integer division drops an odd pixel: 7 px gives 3 + 3.
			params.setMargins(mIndicatorSpace / 2, 0, mIndicatorSpace / 2, 0);
			mIndicatorLayout.addView(indicator, params);
		}
		// The row is hidden for zero or one item, since there is nothing to switch between.
		mIndicatorLayout.setVisibility(mInfos.size() > 1 ? View.VISIBLE : View.GONE);
		// Highlights the first dot to match the first page of the new adapter.
		selectIndicator(0);
		startAutoPlay();
	}

	/**
	 * Sets every dot, selected or not, on each call. A position with no dot leaves all of them
	 * unselected.
	 */
	private void selectIndicator(int position) {
		for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
			// Each ImageView gets its own Drawable from the shared constant state rather than the
			// same instance.
			GradientDrawable drawable = i == position ? mSelectedDrawable : mUnSelectedDrawable;
			((ImageView) mIndicatorLayout.getChildAt(i)).setImageDrawable(drawable.getConstantState().newDrawable());
		}
	}

	/**
	 * Removes before posting, so repeated calls never queue a second copy of the task.
	 */
	private void startAutoPlay() {
		mHandler.removeCallbacks(mAutoPlayTask);
		if (mIsAutoPlay && mInfos.size() > 1) {
			mHandler.postDelayed(mAutoPlayTask, mAutoPlayDuration);
		}
	}

	/**
	 * Stops the advance while a finger is down, so the page does not move during a drag. Up or
	 * cancel restarts the full delay instead of resuming the old countdown.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// 手指按住时暂停自动翻页
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			mHandler.removeCallbacks(mAutoPlayTask);
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			startAutoPlay();
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Restarts auto-play when the view comes back onto a window, since onDetachedFromWindow
	 * removed the task.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		startAutoPlay();
	}

	/**
	 * Removes the pending task so the Handler stops driving the pager once the view is off screen.
	 */
	@Override
	protected void onDetachedFromWindow() {
		mHandler.removeCallbacks(mAutoPlayTask);
		super.onDetachedFromWindow();
	}

	/**
	 * Each page is a single ImageView, and that ImageView is the key object returned from
	 * instantiateItem. That is why isViewFromObject can compare with ==.
	 */
	private class BannerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			ImageView imageView = new ImageView(container.getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The resource shows while the image loads; 0 means none was configured.
			if (mDefaultImage != 0) {
				imageView.setImageResource(mDefaultImage);
			}
			final BannerInfo info = mInfos.get(position);
			String url = info.cover_img;
			if (url != null) {
				// Any cover_img not starting with "http" is treated as relative and joined
				// directly to IMAGE_HOST. For example, "/a.jpg" becomes IMAGE_HOST + "/a.jpg",
				// with no separator added.
				if (!url.startsWith("http")) {
					url = IMAGE_HOST + url;
				}
				RWYApplication.getInstance().getBitmapUtils(R.drawable.img_loading).display(imageView, url);
			}
			// Captures the page's position and BannerInfo. The listener is read at click time, so
			// setting it after setViewInfo still works.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnBannerItemClickListener != null) {
						mOnBannerItemClickListener.onItemClick(position, info);
					}
				}
			});
			container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
