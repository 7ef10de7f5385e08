/*
 * ScrollView that, 400 ms after being built, reads the height of the static centre view held by
 * IndexActivity and keeps one fifth of it as a threshold. As a touch listener, it only logs the
 * raw screen position of each press and never consumes events.
 */
package app.sydalia.com.lessionadd.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import app.sydalia.com.lessionadd.IndexActivity;

public class CustomScrollView extends ScrollView implements View.OnTouchListener {
    boolean IsTop = false;
    int height;
    int threshold;

    public CustomScrollView(Context context) {
        super(context);
        // getHeight returns 0 until the view has been laid out, so the read is deferred through
        // this view's message queue. IndexActivity.centerSizeView must be set by the time the
        // runnable runs.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                height = IndexActivity.centerSizeView.getHeight();
                // Truncated to int; a height of 1000 px gives a threshold of 200, and a height of
                // 999 px gives 199.
                threshold = (int) (height * 0.2);
            }
        }, 400);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                height = IndexActivity.centerSizeView.getHeight();
                threshold = (int) (height * 0.2);
            }
        }, 400);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                height = IndexActivity.centerSizeView.getHeight();
                threshold = (int) (height * 0.2);
            }
        }, 400);
    }

    public boolean isTop() {
        return IsTop;
    }


    /**
     * Returning false leaves the event unconsumed, so the scroll view and any other handlers still
     * receive it.
     */
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                int downX2 = (int) event.getRawX();
                int downY2 = (int) event.getRawY();
                System.out.println("1移动按下" + downX2 + ":" + downY2);
                break;
            default:
                break;
        }
        return false;
    }

}
