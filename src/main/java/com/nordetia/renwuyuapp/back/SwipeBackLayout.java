/*
 * Frame layout that moves the window's content view inside itself so ViewDragHelper can drag it
 * away from an enabled edge. ACTION_DOWN sets mTrackingEdge, which then drives capture, clamping,
 * shadow placement and the off-screen target. The dragged offset is kept in
 * mContentLeft/mContentTop so layout passes keep it. On release the content settles back to the
 * origin or off screen, computeScroll runs the animation, and reaching full displacement finishes
 * the activity.
 */
package com.nordetia.renwuyuapp.back;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nordetia.renwuyuapp.R;

/**
 * 侧滑返回布局：把 Activity 的内容放进自己里面，从边缘拖动内容，拖过阈值松手即关闭 Activity。
 */
public class SwipeBackLayout extends FrameLayout {

	/**
	 * These reuse ViewDragHelper's bit flags, so mEdgeFlag can combine several edges with OR.
	 */
	public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;
	public static final int EDGE_RIGHT = ViewDragHelper.EDGE_RIGHT;
	public static final int EDGE_BOTTOM = ViewDragHelper.EDGE_BOTTOM;

	/** 拖过内容宽（高）的这一比例后松手就关闭 */
	private static final float SCROLL_THRESHOLD = 0.3f;
	/**
	 * Extra pixels past the edge so the content and its shadow leave the screen completely.
	 */
	private static final int OVERSCROLL = 10;

	private final ViewDragHelper mDragHelper;
	private final Rect mTmpRect = new Rect();
	private Activity mActivity;
	private View mContentView;
	private boolean mEnable = true;
	private int mEdgeFlag;
	private int mEdgeSize;
	private int mTrackingEdge;
	/**
	 * Share of the content's width or height dragged along the tracked axis; it fades the shadow
	 * and decides whether a release finishes.
	 */
	private float mScrollPercent;
	/**
	 * The content's current drag offset, which onLayout applies again after each layout pass.
	 */
	private int mContentLeft;
	private int mContentTop;
	private Drawable mShadowLeft;
	private Drawable mShadowRight;
	private Drawable mShadowBottom;

	public SwipeBackLayout(Context context) {
		this(context, null);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.SwipeBackLayoutStyle);
	}

	public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mDragHelper = ViewDragHelper.create(this, new DragCallback());
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipeBackLayout, defStyle,
				R.style.SwipeBackLayout);
		// Falls back to the helper's own edge size when the style sets none.
		mEdgeSize = a.getDimensionPixelSize(R.styleable.SwipeBackLayout_edge_size, mDragHelper.getEdgeSize());
		// Defaults to the left edge alone.
		mEdgeFlag = a.getInt(R.styleable.SwipeBackLayout_edge_flag, EDGE_LEFT);
		mShadowLeft = a.getDrawable(R.styleable.SwipeBackLayout_shadow_left);
		mShadowRight = a.getDrawable(R.styleable.SwipeBackLayout_shadow_right);
		mShadowBottom = a.getDrawable(R.styleable.SwipeBackLayout_shadow_bottom);
		a.recycle();
	}

	/**
	 * 把 DecorView 下的内容移到本布局中，本布局再放回 DecorView。
	 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		// The theme's window background moves onto the content, and the window becomes
		// transparent, so whatever is behind shows through as the content slides away.
		TypedArray a = activity.getTheme().obtainStyledAttributes(new int[] { android.R.attr.windowBackground });
		int background = a.getResourceId(0, 0);
		a.recycle();

		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View decorChild = decor.getChildAt(0);
		decorChild.setBackgroundResource(background);
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// A view can have only one parent, so it must leave the decor before it can be added here.
		decor.removeView(decorChild);
		addView(decorChild);
		mContentView = decorChild;
		// This needs a content view already set, which is why SwipeBackActivity calls it from
		// onPostCreate.
		decor.addView(this);
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	/**
	 * 把内容滑出屏幕，然后关闭 Activity。
	 */
	public void scrollToFinishActivity() {
		// Before attachToActivity there is no content to slide, so the activity just finishes.
		if (mContentView == null) {
			if (mActivity != null) {
				mActivity.finish();
			}
			return;
		}
		// Chooses left first, then right, then bottom from the enabled flags; for example,
		// LEFT|BOTTOM gives LEFT.
		mTrackingEdge = (mEdgeFlag & EDGE_LEFT) != 0 ? EDGE_LEFT
				: (mEdgeFlag & EDGE_RIGHT) != 0 ? EDGE_RIGHT : EDGE_BOTTOM;
		mDragHelper.smoothSlideViewTo(mContentView, finishLeft(), finishTop());
		invalidate();
	}

	private int finishLeft() {
		int width = mContentView.getWidth();
		if (mTrackingEdge == EDGE_LEFT) {
			// Example: width 1080 with a 20-pixel left shadow gives 1080 + 20 + 10 = 1110.
			return width + shadowSize(mShadowLeft, true) + OVERSCROLL;
		} else if (mTrackingEdge == EDGE_RIGHT) {
			return -width - shadowSize(mShadowRight, true) - OVERSCROLL;
		}
		return 0;
	}

	private int finishTop() {
		if (mTrackingEdge == EDGE_BOTTOM) {
			return -mContentView.getHeight() - shadowSize(mShadowBottom, false) - OVERSCROLL;
		}
		return 0;
	}

	private static int shadowSize(Drawable shadow, boolean horizontal) {
		if (shadow == null) {
			return 0;
		}
		return horizontal ? shadow.getIntrinsicWidth() : shadow.getIntrinsicHeight();
	}

	/** 按下点落在哪条启用的边缘上，没有则为 0 */
	private int edgeAt(float x, float y) {
		// Tested left, then right, then bottom, so a touch in a corner that falls in two zones
		// goes to the first enabled edge.
		if ((mEdgeFlag & EDGE_LEFT) != 0 && x <= mEdgeSize) {
			return EDGE_LEFT;
		} else if ((mEdgeFlag & EDGE_RIGHT) != 0 && x >= getWidth() - mEdgeSize) {
			return EDGE_RIGHT;
		} else if ((mEdgeFlag & EDGE_BOTTOM) != 0 && y >= getHeight() - mEdgeSize) {
			return EDGE_BOTTOM;
		}
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (!mEnable || mContentView == null) {
			return false;
		}
		// The edge is only chosen again while the helper is idle, so a new touch during settling
		// cannot switch the edge mid-animation.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN
				&& mDragHelper.getViewDragState() == ViewDragHelper.STATE_IDLE) {
			mTrackingEdge = edgeAt(event.getX(), event.getY());
		}
		try {
			return mDragHelper.shouldInterceptTouchEvent(event);
		} catch (ArrayIndexOutOfBoundsException e) {
			// 多指时 ViewDragHelper 偶尔越界，忽略这次事件
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!mEnable || mContentView == null) {
			return false;
		}
		// Returning true keeps the rest of the gesture coming to the helper.
		mDragHelper.processTouchEvent(event);
		return true;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mContentView != null) {
			// FrameLayout has just placed the content at the origin; laying it out again at the
			// stored offset stops a relayout mid-drag from snapping it back.
			mContentView.layout(mContentLeft, mContentTop, mContentLeft + mContentView.getMeasuredWidth(),
					mContentTop + mContentView.getMeasuredHeight());
		}
	}

	@Override
	protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
		boolean ret = super.drawChild(canvas, child, drawingTime);
		// The shadow is drawn only while the content is being dragged or settling.
		if (child == mContentView && mDragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
			drawShadow(canvas, child);
		}
		return ret;
	}

	private void drawShadow(Canvas canvas, View child) {
		Rect r = mTmpRect;
		child.getHitRect(r);
		Drawable shadow = null;
		if (mTrackingEdge == EDGE_LEFT && mShadowLeft != null) {
			shadow = mShadowLeft;
			shadow.setBounds(r.left - shadow.getIntrinsicWidth(), r.top, r.left, r.bottom);
		} else if (mTrackingEdge == EDGE_RIGHT && mShadowRight != null) {
			shadow = mShadowRight;
			shadow.setBounds(r.right, r.top, r.right + shadow.getIntrinsicWidth(), r.bottom);
		} else if (mTrackingEdge == EDGE_BOTTOM && mShadowBottom != null) {
			shadow = mShadowBottom;
			shadow.setBounds(r.left, r.bottom, r.right, r.bottom + shadow.getIntrinsicHeight());
		}
		if (shadow != null) {
			// Alpha fades with the drag: 255 at rest, 178 at mScrollPercent 0.3, and 0 at full
			// displacement or beyond.
			shadow.setAlpha((int) (Math.max(0f, 1f - mScrollPercent) * 255));
			shadow.draw(canvas);
		}
	}

	@Override
	public void computeScroll() {
		// Each frame advances the settle animation and asks for another frame until it ends.
		if (mDragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private class DragCallback extends ViewDragHelper.Callback {

		@Override
		public boolean tryCaptureView(View view, int pointerId) {
			// A drag can start only after ACTION_DOWN landed on an enabled edge; mTrackingEdge 0
			// blocks capture.
			return mEnable && view == mContentView && mTrackingEdge != 0;
		}

		@Override
		public int getViewHorizontalDragRange(View child) {
			// A nonzero range only tells the helper this axis can be dragged; the value 1 carries
			// no distance.
			return (mTrackingEdge & (EDGE_LEFT | EDGE_RIGHT)) != 0 ? 1 : 0;
		}

		@Override
		public int getViewVerticalDragRange(View child) {
			return mTrackingEdge == EDGE_BOTTOM ? 1 : 0;
		}

		@Override
		public int clampViewPositionHorizontal(View child, int left, int dx) {
			if (mTrackingEdge == EDGE_LEFT) {
				// A left-edge drag stays between 0 and +width; a right-edge drag stays between
				// -width and 0.
				return Math.min(child.getWidth(), Math.max(left, 0));
			} else if (mTrackingEdge == EDGE_RIGHT) {
				return Math.min(0, Math.max(left, -child.getWidth()));
			}
			return 0;
		}

		@Override
		public int clampViewPositionVertical(View child, int top, int dy) {
			if (mTrackingEdge == EDGE_BOTTOM) {
				// The bottom edge drags upward, so top stays between -height and 0.
				return Math.min(0, Math.max(top, -child.getHeight()));
			}
			return 0;
		}

		@Override
		public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
			mContentLeft = left;
			mContentTop = top;
			if (mTrackingEdge == EDGE_BOTTOM) {
				// Example: left 540 on a 1080-wide view gives 0.5.
				mScrollPercent = Math.abs((float) top / changedView.getHeight());
			} else {
				mScrollPercent = Math.abs((float) left / changedView.getWidth());
			}
			invalidate();
			// A settle to the off-screen target goes past full width, so this fires there. The
			// closing animation is skipped because the content has already left.
			if (mScrollPercent >= 1 && mActivity != null && !mActivity.isFinishing()) {
				mActivity.finish();
				mActivity.overridePendingTransition(0, 0);
			}
		}

		@Override
		public void onViewReleased(View releasedChild, float xvel, float yvel) {
			boolean finish;
			if (mTrackingEdge == EDGE_LEFT) {
				// A fling toward the exit finishes, and a fling the other way snaps back. With no
				// velocity, the 0.3 threshold decides: released at 0.35 it finishes, at 0.25 it
				// returns.
				finish = xvel > 0 || (xvel == 0 && mScrollPercent > SCROLL_THRESHOLD);
			} else if (mTrackingEdge == EDGE_RIGHT) {
				finish = xvel < 0 || (xvel == 0 && mScrollPercent > SCROLL_THRESHOLD);
			} else {
				finish = yvel < 0 || (yvel == 0 && mScrollPercent > SCROLL_THRESHOLD);
			}
			// Settling is not clamped, so the finish target takes mScrollPercent past 1, and
			// onViewPositionChanged then finishes the activity.
			mDragHelper.settleCapturedViewAt(finish ? finishLeft() : 0, finish ? finishTop() : 0);
			invalidate();
		}
	}
}
