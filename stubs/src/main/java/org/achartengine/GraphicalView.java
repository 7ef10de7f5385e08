// Stand-in for achartengine's GraphicalView: a view that draws its chart at its own size.
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.chart.BarChart;

public class GraphicalView extends View {
    private final BarChart chart;
    private final Paint paint = new Paint();

    public GraphicalView(Context context, BarChart chart) {
        super(context);
        this.chart = chart;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        chart.draw(canvas, getWidth(), getHeight(), paint);
    }
}
