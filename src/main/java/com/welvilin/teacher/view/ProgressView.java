/*
 * Draws a fixed-height horizontal bar made of two stacked rounded rectangles, whose lengths are
 * ys/max and ss/max of the view width. setData stores the three values and asks for a redraw and a
 * re-measure. onMeasure keeps the measured width but forces the height to 15 dp. onDraw turns the
 * values into pixel widths, clamping anything above max to the full width, then paints the outer
 * fill, its outline and finally the thinner inner bar on top.
 */
package com.welvilin.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.welvilin.teacher.R;
import com.welvilin.teacher.third.pickerview.lib.DensityUtil;

public class ProgressView extends View {

    Paint ysPaint;
    Paint ysPaint1;
    Paint ssPaint;

    private static final int YS_HEIGHT_DP = 15;
    private static final int SS_HEIGHT_DP = 12;
    Context mContext;
    /**
     * These are doubles, so the divisions in onDraw are floating point; max starts at 1, so a draw
     * before setData gives zero-width bars rather than a division by zero.
     */
    double ys = 0;
    double ss=0;
    double max = 1;

    public ProgressView(Context context) {
        super(context);
        init(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        ysPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ysPaint.setColor(getResources().getColor(R.color.bg_gray));
        ysPaint.setStyle(Paint.Style.FILL);

        ysPaint1 = new Paint(Paint.ANTI_ALIAS_FLAG);
        ysPaint1.setColor(getResources().getColor(R.color.text_tab));
        ysPaint1.setStyle(Paint.Style.STROKE);
        ysPaint1.setStrokeWidth(3);

        ssPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ssPaint.setColor(getResources().getColor(R.color.blue_bg));
        ssPaint.setStyle(Paint.Style.FILL);
    }

    public void setData(int ys, int ss, int max) {
        this.ys = ys;
        this.ss = ss;
        this.max = max;
        invalidate();
        requestLayout();
    }
    /**
     * color is a color resource id; it recolors ysPaint for good, so a later call to the
     * three-argument overload keeps this color.
     */
    public void setData(int ys, int ss, int max,int color) {
        this.ys = ys;
        this.ss = ss;
        this.max = max;
        ysPaint.setColor(getResources().getColor(color));
        invalidate();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), DensityUtil.dip2px(getContext(), 15));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int ysWidth, ssWidth;
        // For a 300 px wide view with ys 2 and max 3 the width is ceil(200.0) = 200; with ys 5 it
        // is clamped to 300. If max and ys are both 0, 0/0 gives NaN and the int cast yields 0.
        if (ys <= max) {
            ysWidth = (int) Math.ceil(getWidth() * ys / max);
        } else {
            ysWidth = getWidth();
        }
        if ( ss<= max) {
            ssWidth = ( int ) Math.ceil(getWidth() * ss / max);
        } else {
            ssWidth = getWidth();
        }
        Log.e("ProgressView" ,ss+","+ys+","+max+","+ssWidth+","+ysWidth+","+getWidth());
        RectF rectF = new RectF(0, 0, ysWidth, DensityUtil.dip2px(mContext, YS_HEIGHT_DP));
        canvas.drawRoundRect(rectF, 10, 10, ysPaint);
        // Uses the same rectangle as the fill, drawn afterwards with the stroke paint so the
        // outline sits over the fill.
        RectF rectF1 = new RectF(0, 0, ysWidth, DensityUtil.dip2px(mContext, YS_HEIGHT_DP));
        canvas.drawRoundRect(rectF1, 10, 10, ysPaint1);
        // Offsetting by half of 3 dp centres the 12 dp inner bar inside the 15 dp outer bar, since
        // (15 - 12) / 2 = 1.5 dp.
        int top = DensityUtil.dip2px(mContext, 3) / 2;

        RectF rectF2 = new RectF(0, top, ssWidth, DensityUtil.dip2px(mContext, SS_HEIGHT_DP) + top);

        canvas.drawRoundRect(rectF2, 10, 10, ssPaint);
    }


}
