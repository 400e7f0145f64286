/*
 * Draws a two-state switch. onMeasure asks for 52 by 30 dp within the parent's limits, and onDraw
 * paints a rounded track and a white thumb whose color and side follow isChecked. Clicks toggle
 * the state through CompoundButton, and setChecked redraws so each change shows.
 */
package com.zalrenix.CheckSwitchButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换选中状态；选中时绿色轨道、滑块在右，未选中时灰色轨道、滑块在左
 */
public class CheckSwitchButton extends CompoundButton {

	/**
	 * Paint and rectangle are reused on every draw, so onDraw allocates nothing.
	 */
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mTrack = new RectF();

	public CheckSwitchButton(Context context) {
		this(context, null);
	}

	public CheckSwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
		setFocusable(true);
	}

	@Override
	public void setChecked(boolean checked) {
		super.setChecked(checked);
		// Forces onDraw to run again with the new checked state.
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// resolveSize keeps the wanted size unless the spec limits it; at density 2 the wanted
		// size is 104 by 60 px.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// Half the height makes the track ends fully round. At h 60 and density 2, r is 30 and the
		// thumb radius is 30 - 6 = 24, which leaves a 6 px rim.
		float r = h / 2;
		mPaint.setColor(isChecked() ? 0xFF4CAF50 : 0xFFBDBDBD);
		mTrack.set(0, 0, w, h);
		canvas.drawRoundRect(mTrack, r, r, mPaint);
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(isChecked() ? w - r : r, r, r - 3 * getResources().getDisplayMetrics().density, mPaint);
	}
}
