/*
 * Vertical letter index for a contact list. The strip's height is split into equal cells, one per
 * string from setB, each drawn centered in its cell. A touch maps the finger's height to the cell
 * under it. The listener receives that string on every down and move event, so sliding reports
 * each letter passed, including repeats.
 */
package app.sydalia.com.lessionadd.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧的字母条：从上到下平分高度画出 setB 给的字母，手指按住或滑过时把所在的字母告诉监听。
 */
public class QuickLocationRightTool extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private String[] b = new String[0];
	private OnTouchingLetterChangedListener listener;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public QuickLocationRightTool(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.parseColor("#666666"));
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setB(String[] b) {
		this.b = b;
		invalidate();
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (b.length == 0) {
			return;
		}
		float cell = (float) getHeight() / b.length;
		for (int i = 0; i < b.length; i++) {
			// Adding a third of the text size lowers the baseline so the glyph sits roughly in the
			// middle of its cell.
			canvas.drawText(b[i], getWidth() / 2f, cell * i + cell / 2 + paint.getTextSize() / 3, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (b.length == 0 || getHeight() == 0) {
			return false;
		}
		// Y is scaled to a cell index and clamped, so dragging above or below the strip gives the
		// first or last entry; e.g. height 260, 26 entries and y 55 give 5.5, truncated to index
		// 5.
		int index = Math.min(b.length - 1, Math.max(0, (int) (event.getY() / getHeight() * b.length)));
		if (listener != null && event.getAction() != MotionEvent.ACTION_UP) {
			listener.onTouchingLetterChanged(b[index]);
		}
		// Returning true claims the gesture, so move events keep arriving.
		return true;
	}
}
