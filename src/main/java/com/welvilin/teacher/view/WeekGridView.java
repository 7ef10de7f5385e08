/*
 * Draws a scrollable weekly timetable: a left column of hour labels, a grid of seven day columns
 * of empty gray cells, and a colored block for each model passed to setData. Every onDraw
 * recomputes the cell size from the view size, rebuilds baseCourseList and dataCourseList, and
 * then paints labels, cells, two blue divider lines, lessons and the selection image. All touches
 * go to a gesture detector whose listener adds vertical scrolls into mDistanceY and hit-tests taps
 * and long presses against the rectangles built by the last onDraw, reporting through
 * OnCourseClickListener. setData must run before the first draw, because generateData iterates the
 * list it stores.
 */
package com.welvilin.teacher.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.support.v4.view.GestureDetectorCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.welvilin.teacher.R;
import com.welvilin.teacher.tools.TimeTools;
import com.welvilin.teacher.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class WeekGridView extends View {

	/**
	 * Row i shows hour START + i, so the MAXNUM rows are labelled 6:00 through 22:00.
	 */
	public static final int START = 6;
	public static final int MAXNUM = 17;
	public static final int WEEKNUM = 7;
	/**
	 * Index of the next slot in colorStr that may still be free.
	 */
	private int colornum = 0;
	/**
	 * Static, so the name table is shared by every instance and keeps its names across setData
	 * calls; a name's slot index is its color number.
	 */
	public static String[] colorStr = new String[20];

	List<TimeTableModel> timeTableModelList;
	List<CourseRect> baseCourseList = new ArrayList<WeekGridView.CourseRect>();
	List<CourseRect> dataCourseList = new ArrayList<WeekGridView.CourseRect>();
	Context mContext;
	TextPaint namePaint;
	Paint bluePaint;
	Paint whitePaint;
	Paint grayPaint;
	Paint hourPaint;
	int mCurrentWeek;
	float leftWidthDp = 40;
	float lineWidthDp = 1;
	float chooseDp = 2;
	/**
	 * Cell size in pixels, recomputed in each onDraw; generateBase, generateData and drawData all
	 * read it.
	 */
	float width = 0;
	float height = 0;

	public WeekGridView(Context context) {
		super(context);
		init(context);
	}

	public WeekGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WeekGridView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		setClickable(true);
		whitePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		whitePaint.setColor(getResources().getColor(R.color.white));
		whitePaint.setTextAlign(Paint.Align.CENTER);

		grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		grayPaint.setColor(getResources().getColor(R.color.week_gray));
		grayPaint.setTextAlign(Paint.Align.CENTER);

		bluePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bluePaint.setColor(getResources().getColor(R.color.blue_bg));
		bluePaint.setTextAlign(Paint.Align.CENTER);

		hourPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		hourPaint.setColor(getResources().getColor(R.color.black_88));
		hourPaint.setTextAlign(Paint.Align.CENTER);
		hourPaint.setTextSize(dip2px(10));

		namePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		namePaint.setColor(getResources().getColor(R.color.white));
		namePaint.setTextAlign(Paint.Align.CENTER);
		namePaint.setTextSize(dip2px(12));
		
		mGestureDetector = new GestureDetectorCompat(mContext, mGestureListener);
	}

	public void setData(List<TimeTableModel> timeTableModelList, int week) {
		this.timeTableModelList = timeTableModelList;
		this.mCurrentWeek = week;
		Log.e("WeekGridView", "invalidate:" + timeTableModelList.size());
		invalidate();
	}

	/**
	 * Copy of the empty cell picked by the first tap, or null when no cell is selected.
	 */
	RectF selectRectF;

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Log.e("WeekGridView", "onDraw:" + dataCourseList.size());
		// With a 1080 px width and density 3, dip2px(40) is 120.5 and dip2px(1) is 3.5, so width =
		// (1080 - 120.5) / 7 - 3.5 ≈ 133.6.
		width = (getWidth() - dip2px(leftWidthDp)) / WEEKNUM - dip2px(lineWidthDp);
		// getHeight() / MAXNUM is integer division, so 1700 / 17 gives 100 and height becomes 96.5
		// at density 3.
		height = getHeight() / MAXNUM - dip2px(lineWidthDp);
		canvas.drawRect(0, 0, getWidth(), getHeight(), whitePaint);
		canvas.save();
		canvas.translate(0, mDistanceY);

		// Both lists are rebuilt after width and height are set, so the taps that are handled
		// later use the layout of the last frame.
		baseCourseList.clear();
		generateBase();
		dataCourseList.clear();
		generateData();

		drawTime(canvas);
		drawBase(canvas);
		drawLine(canvas);
		drawData(canvas);
		if (selectRectF != null) {
			Bitmap data = getBitmap(R.drawable.tianjia);
			Rect src = new Rect(0, 0, data.getWidth(), data.getHeight());
			// The selection image extends chooseDp past the cell on the left and top and twice
			// that on the right and bottom.
			RectF dst = new RectF(selectRectF.left - dip2px(chooseDp), selectRectF.top - dip2px(chooseDp),
					selectRectF.right + dip2px(chooseDp) * 2, selectRectF.bottom + dip2px(chooseDp) * 2);
			canvas.drawBitmap(data, src, dst, null);
		}
		canvas.restore();
	}

	private void drawBase(Canvas canvas) {
		for (CourseRect courseRect : baseCourseList) {
			RectF rectF = courseRect.rectF;
			canvas.drawRect(rectF.left, rectF.top, rectF.right, rectF.bottom, grayPaint);
		}
	}

	private void drawLine(Canvas canvas) {
		// 7 rows plus 6 gaps reaches the bottom edge of row 6, the 12:00 row; the second line sits
		// under row 12, the 18:00 row.
		float y = height * 7 + dip2px(lineWidthDp) * 6;
		canvas.drawLine(0, y, getWidth(), y + dip2px(lineWidthDp), bluePaint);

		y = height * 13 + dip2px(lineWidthDp) * 12;
		canvas.drawLine(0, y, getWidth(), y + dip2px(lineWidthDp), bluePaint);
	}

	private void drawTime(Canvas canvas) {
		for (int i = 0; i < MAXNUM; i++) {
			float left = 0;
			float top = (height + dip2px(lineWidthDp)) * i;
			float right = left + dip2px(leftWidthDp);
			float bottom = top + height;
			RectF rectF = new RectF(left, top, right, bottom);
			canvas.drawRect(left, top, right, bottom, grayPaint);

			Paint.FontMetricsInt fm = hourPaint.getFontMetricsInt();
			// fm.top is negative, so subtracting fm.top and fm.bottom and halving centers the
			// glyph box vertically in the cell.
			float baseline = (rectF.bottom + rectF.top - fm.bottom - fm.top) / 2;
			canvas.drawText(START + i + ":00", rectF.centerX(), baseline, hourPaint);
		}
	}

	private void drawData(Canvas canvas) {
		for (CourseRect courseRect : dataCourseList) {
			RectF rectF = courseRect.rectF;
			TimeTableModel timeTableModel = courseRect.model;
			String student = courseRect.model.getStudent();
			// Lessons with state 1 draw the student's image, and all others draw a solid fill.
			// Both pick the image or color by the student's colorStr index.
			if (timeTableModel.getState()==1) {
				Bitmap data = getBitmap(Constants.getstudengDrawable(getColornum(student)));
				Rect src = new Rect(0, 0, data.getWidth(), data.getHeight());
				canvas.drawBitmap(data, src, rectF, null);
			} else {
				Paint mlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				mlayPaint.setColor(getResources().getColor(Constants.getstudengColor(getColornum(student))));
				mlayPaint.setTextAlign(Paint.Align.CENTER);
				canvas.drawRect(rectF.left, rectF.top, rectF.right, rectF.bottom, mlayPaint);
			}
			// The name is cut with an ellipsis so that it fits within one cell width.
			String name = TextUtils.ellipsize(courseRect.model.getStudent(), namePaint, width, TextUtils.TruncateAt.END).toString();
			Paint.FontMetricsInt fm = namePaint.getFontMetricsInt();
			float baseline = (rectF.bottom + rectF.top - fm.bottom - fm.top) / 2;
			canvas.drawText(name, rectF.centerX(), baseline, namePaint);
			// Any nonzero pay flag places the icon, at its own pixel size, in the lesson's
			// bottom-right corner.
			if (timeTableModel.getIspay()!=0) {
				Bitmap data = getBitmap(R.drawable.icon_payfor);
				Rect src = new Rect(0, 0, data.getWidth(), data.getHeight());
				RectF dst = new RectF();
				dst.left = rectF.right-data.getWidth();
				dst.top = rectF.bottom-data.getHeight();
				dst.right = rectF.right;
				dst.bottom = rectF.bottom;
				canvas.drawBitmap(data, src, dst, null);
			}

		}
	}

	/**
	 * The outer variable counts rows (hours), not weeks. Each cell gets a one-hour model from hour
	 * START + row to the next hour, and a tap on an empty cell reports that model.
	 */
	private void generateBase() {
		for (int week = 0; week < MAXNUM; week++) {
			for (int day = 0; day < WEEKNUM; day++) {
				TimeTableModel timeTableModel = new TimeTableModel();
				timeTableModel.setStartnum(week);
				timeTableModel.setStarttime(TimeTools.getDate(mCurrentWeek, day, week + START));
				timeTableModel.setEndnum(week + 1);
				timeTableModel.setEndtime(TimeTools.getDate(mCurrentWeek, day, week + START + 1));

				// Day 0 starts one gap after the label column, and each later column adds one
				// width and one gap.
				float left = dip2px(leftWidthDp) + dip2px(lineWidthDp) * (day + 1) + width * (day);
				float top = (height + dip2px(lineWidthDp)) * week;
				float right = left + width;
				float bottom = top + height;
				RectF rectF = new RectF(left, top, right, bottom);
				CourseRect courseRect = new CourseRect(timeTableModel, rectF);

				baseCourseList.add(courseRect);
			}
		}
	}

	private void generateData() {
		for (TimeTableModel timeTableModel : timeTableModelList) {
			// The day is taken as 1-based here: day 1 gives the same left edge as base column 0 in
			// generateBase.
			int day = timeTableModel.getWeekday();
			double start = TimeTools.time2Hour(timeTableModel.getStarttime());
			double end = TimeTools.time2Hour(timeTableModel.getEndtime());

			float left = dip2px(leftWidthDp) + dip2px(lineWidthDp) * (day) + width * (day - 1);
			// A start of 8.5 gives row 8 - 6 = 2; any fraction, even 8.25, moves the top down by
			// exactly half a cell.
			float top = (height + dip2px(lineWidthDp)) * ((int) start - START);
			// a fractional start hour begins half a cell lower
			if (start > (int) start) {
				top += height / 2;
			}
			float right = left + width;
			// An end of 10.0 gives (height + gap) * 4, the top of the 10:00 row. A fraction adds
			// half a cell plus one gap.
			float bottom = (height + dip2px(lineWidthDp)) * ((int) end - START);
			if (end > (int) end) {
				bottom += height / 2 + dip2px(lineWidthDp);
			}
			RectF rectF = new RectF(left, top, right, bottom);
			CourseRect courseRect = new CourseRect(timeTableModel, rectF);
			dataCourseList.add(courseRect);
			// The student is registered here so that drawData can find a color index for the name.
			addStudentName(timeTableModel.getStudent());
		}
	}

	class CourseRect {
		public TimeTableModel model;
		public RectF rectF;

		public CourseRect(TimeTableModel model, RectF rectF) {
			this.model = model;
			this.rectF = rectF;
		}
	}

	private float dip2px(float dpValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// The 0.5 is added but not truncated, so the result is the scaled value plus half a pixel;
		// 40 dp at density 2 gives 80.5.
		return dpValue * scale + 0.5f;
	}

	private GestureDetectorCompat mGestureDetector;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The detector receives every touch; onDown returning true is what lets later scroll, tap
		// and long-press events arrive.
		return mGestureDetector.onTouchEvent(event);

	}

	float mDistanceX;
	float mDistanceY;

	GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {

		@Override
		public boolean onDown(MotionEvent e) {
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			mDistanceX = distanceX;
			// The vertical offset is a running total. onDraw translates the whole canvas by it
			// and the hit tests subtract it.
			mDistanceY -= distanceY;
			WeekGridView.this.invalidate();
			return true;
		}

		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {

			// Lessons are tested first, so a tap on a lesson reports that lesson and leaves the
			// cell selection unchanged.
			for (CourseRect courseRect : dataCourseList) {
				RectF rectF = courseRect.rectF;
				// The comparisons are strict, so a tap exactly on an edge or in a gap between
				// cells hits nothing.
				if (e.getX() > rectF.left && e.getX() < rectF.right && e.getY() - mDistanceY > rectF.top && e.getY() - mDistanceY < rectF.bottom) {
					if (onCourseClickListener != null) {
						onCourseClickListener.onClick(courseRect.model);
					}
					return super.onSingleTapConfirmed(e);
				}
			}

			// first tap on an empty cell selects it, a second tap on the same cell reports it
			for (CourseRect courseRect : baseCourseList) {
				RectF rectF = courseRect.rectF;
				if (e.getX() > rectF.left && e.getX() < rectF.right && e.getY() - mDistanceY > rectF.top && e.getY() - mDistanceY < rectF.bottom) {
					if (selectRectF != null && selectRectF.equals(rectF)) {
						selectRectF = null;
						WeekGridView.this.invalidate();
						if (onCourseClickListener != null) {
							onCourseClickListener.onClick(courseRect.model);
						}
						return super.onSingleTapConfirmed(e);
					}
					// A copy is kept. RectF.equals compares coordinates, so the rebuilt base
					// rectangles still match it while the view size stays the same.
					selectRectF = new RectF(rectF);
					WeekGridView.this.invalidate();
					return super.onSingleTapConfirmed(e);
				}
			}

		
			return super.onSingleTapConfirmed(e);
		}

		@Override
		public void onLongPress(MotionEvent e) {
			super.onLongPress(e);
			// There is no early return, so a long press over overlapping lessons reports each one
			// of them.
			for (CourseRect courseRect : dataCourseList) {
				RectF rectF = courseRect.rectF;
				if (e.getX() > rectF.left && e.getX() < rectF.right && e.getY() - mDistanceY > rectF.top && e.getY() - mDistanceY < rectF.bottom) {
					if (onCourseClickListener != null) {
						onCourseClickListener.onLongClick(courseRect.model);
					}
				}
			}
		}
	};

	/**
	 * A BitmapDrawable returns its own bitmap, and a nine-patch is rendered into a new bitmap at
	 * its intrinsic size, using ARGB_8888 unless it is opaque; any other drawable type returns
	 * null.
	 */
	private Bitmap getBitmap(int id) {
		Resources r = getResources();
		Bitmap bitmap = null;
		Drawable d = r.getDrawable(id);
		if (d instanceof BitmapDrawable) {
			return ((BitmapDrawable) d).getBitmap();
		} else if (d instanceof NinePatchDrawable) {
			bitmap = Bitmap.createBitmap(d.getIntrinsicWidth(), d.getIntrinsicHeight(),
					d.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			d.draw(canvas);
		}

		return bitmap;
	}

	OnCourseClickListener onCourseClickListener;

	public interface OnCourseClickListener {
		public void onClick(TimeTableModel timeTableModel);

		public void onLongClick(TimeTableModel timeTableModel);
	}

	public void setOnCourseClickListener(OnCourseClickListener onCourseClickListener) {
		this.onCourseClickListener = onCourseClickListener;
	}

	/**
	 * Adds a name only when it is absent from all 20 slots. colornum first skips past filled
	 * slots, so once the table is full, new names get no slot.
	 */
	private void addStudentName(String student) {
		boolean b = false;
		for (int i = 0; i < 20; i++) {
			if (student.equals(colorStr[i])) {
				b = true;
				break;
			}
		}
		while (colornum < colorStr.length && colorStr[colornum] != null) {
			colornum++;
		}
		if (!b && colornum < colorStr.length) {
			colorStr[colornum] = student;
			colornum++;
		}
	}

	/**
	 * Returns the last matching slot. A name that is not in the table falls back to 0 and shares
	 * the first student's color.
	 */
	public static int getColornum(String student) {
		int num = 0;
		for (int i = 0; i < 20; i++) {
			if (student.equals(colorStr[i])) {
				num = i;
			} 
		}
		return num;
	}


}
