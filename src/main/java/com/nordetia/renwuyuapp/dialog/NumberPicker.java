package com.nordetia.renwuyuapp.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordetia.renwuyuapp.R;

/**
 * 简单的数字选择器：上下两个按钮加中间的数字，超出范围时循环到另一端。
 */
public class NumberPicker extends LinearLayout {

	public interface OnValueChangeListener {
		void onValueChange(NumberPicker picker, int oldVal, int newVal);
	}

	private final TextView mInput;
	private int mMinValue;
	private int mMaxValue;
	private int mValue;
	private OnValueChangeListener mOnValueChangeListener;

	public NumberPicker(Context context) {
		this(context, null);
	}

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		LayoutInflater.from(context).inflate(R.layout.number_picker_with_selector_wheel, this, true);
		mInput = (TextView) findViewById(R.id.np__numberpicker_input);
		findViewById(R.id.np__increment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeValueBy(1);
			}
		});
		findViewById(R.id.np__decrement).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changeValueBy(-1);
			}
		});
		setValueInternal(0, false);
	}

	public void setMinValue(int minValue) {
		mMinValue = minValue;
		if (mMaxValue < minValue) {
			mMaxValue = minValue;
		}
		setValueInternal(mValue, false);
	}

	public void setMaxValue(int maxValue) {
		mMaxValue = maxValue;
		if (mMinValue > maxValue) {
			mMinValue = maxValue;
		}
		setValueInternal(mValue, false);
	}

	/** 设置当前值（会限制在最小、最大值之间），不回调监听 */
	public void setValue(int value) {
		setValueInternal(value, false);
	}

	public int getValue() {
		return mValue;
	}

	public void setOnValueChangedListener(OnValueChangeListener listener) {
		mOnValueChangeListener = listener;
	}

	/** 数字的字号，单位 sp */
	public void setTextSize(float size) {
		mInput.setTextSize(size);
	}

	private void changeValueBy(int step) {
		int value = mValue + step;
		if (value > mMaxValue) {
			value = mMinValue;
		} else if (value < mMinValue) {
			value = mMaxValue;
		}
		setValueInternal(value, true);
	}

	private void setValueInternal(int value, boolean notify) {
		int newValue = Math.max(mMinValue, Math.min(mMaxValue, value));
		int oldValue = mValue;
		mValue = newValue;
		mInput.setText(String.valueOf(newValue));
		if (notify && oldValue != newValue && mOnValueChangeListener != null) {
			mOnValueChangeListener.onValueChange(this, oldValue, newValue);
		}
	}
}
