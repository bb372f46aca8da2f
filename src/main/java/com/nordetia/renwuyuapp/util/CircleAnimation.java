package com.nordetia.renwuyuapp.util;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 让 View 沿半径为 radius（像素）的圆走一圈，起点和终点都是原位置。
 */
public class CircleAnimation extends Animation {

	private final int mRadius;

	public CircleAnimation(int radius) {
		mRadius = radius;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		double angle = 2 * Math.PI * interpolatedTime;
		float dx = (float) (mRadius * Math.sin(angle));
		float dy = (float) (mRadius * (1 - Math.cos(angle)));
		t.getMatrix().setTranslate(dx, dy);
	}
}
