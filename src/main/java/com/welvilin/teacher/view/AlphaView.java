/*
 * Draws the 27 index labels evenly down its height and turns a touch's vertical position into one
 * of them. While a finger stays down, each move into a different cell is reported once to the
 * listener. Lifting the finger or a cancelled gesture clears the choice.
 */
package com.welvilin.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welvilin.teacher.R;

/**
 * The letter index bar beside the student list: touching or dragging over a letter reports it.
 */
public class AlphaView extends View {
	private static final String[] ALPHAS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
			"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnAlphaChangedListener mListener;
	/**
	 * Holds the cell last reported, or -1 when none is, so a drag within one cell does not report
	 * it again.
	 */
	private int mChoose = -1;

	public AlphaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setColor(getResources().getColor(R.color.black_88));
		mPaint.setTextAlign(Paint.Align.CENTER);
		// Twelve scaled by screen density, so the text measures 12dp on every screen.
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
	}

	public void setOnAlphaChangedListener(OnAlphaChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cell = (float) getHeight() / ALPHAS.length;
		for (int i = 0; i < ALPHAS.length; i++) {
			// Each label is centred across the width, with its baseline three quarters of the way
			// down its cell: at 540 pixels high a cell is 20, so "#" sits at 15 and "A" at 35.
			canvas.drawText(ALPHAS[i], getWidth() / 2f, cell * (i + 1) - cell / 4, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, at 540 pixels high a touch at y = 50 gives 50 / 540 × 27 = 2.5, which
		// truncates to 2, "B".
		int index = (int) (event.getY() / getHeight() * ALPHAS.length);
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			// Clearing the choice lets the next press on the same letter report it again.
			mChoose = -1;
		} else if (index != mChoose && index >= 0 && index < ALPHAS.length) {
			mChoose = index;
			if (mListener != null) {
				mListener.OnAlphaChanged(ALPHAS[index], index);
			}
		}
		// Claiming every event keeps the move events of the gesture coming to this view.
		return true;
	}

	public interface OnAlphaChangedListener {
		void OnAlphaChanged(String s, int index);
	}
}
