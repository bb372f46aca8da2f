package com.nordetia.renwuyuapp.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 宽度固定、高度 wrap_content 时按图片宽高比算出高度的 ImageView，用来整宽显示帖子/任务图片。
 */
public class BIImageView extends ImageView {

	public BIImageView(Context context) {
		super(context);
	}

	public BIImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable drawable = getDrawable();
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0
				|| MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY || heightMode == MeasureSpec.EXACTLY) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int contentWidth = width - getPaddingLeft() - getPaddingRight();
		int height = contentWidth * drawable.getIntrinsicHeight() / drawable.getIntrinsicWidth() + getPaddingTop()
				+ getPaddingBottom();
		if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		setMeasuredDimension(width, height);
	}
}
