// Stand-in for achartengine's BarChart: draws the dataset's series as bars, side by side at each
// x, in the renderer's colours, with the chart title, the axes, the x text labels, numbered y
// labels and, where the series renderer asks for them, the values over the bars.
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Locale;
import java.util.Map;

public class BarChart {
    public enum Type {
        DEFAULT
    }

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private double xMin, xMax, yMin, yMax;
    private float left, top, right, bottom;

    /**
     * The chart type is not kept, so bars always sit side by side; the library stacks them for its
     * STACKED type.
     */
    public BarChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, Type type) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public void draw(Canvas canvas, int width, int height, Paint paint) {
        paint.setAntiAlias(true);
        float textSize = renderer.getLabelsTextSize();
        paint.setTextSize(textSize);
        findRanges();
        int[] margins = renderer.getMargins();
        float yLabelsWidth = 0;
        for (int i = 0; i <= renderer.getYLabels() && renderer.getYLabels() > 0; i++) {
            yLabelsWidth = Math.max(yLabelsWidth, paint.measureText(format(yLabelValue(i))));
        }
        left = margins[1] + yLabelsWidth + renderer.getYLabelsPadding();
        top = margins[0];
        right = width - margins[3];
        bottom = height - margins[2] - textSize * 1.5f;

        paint.setColor(renderer.getMarginsColor());
        canvas.drawRect(0, 0, width, top, paint);
        canvas.drawRect(0, bottom, width, height, paint);
        canvas.drawRect(0, top, left, bottom, paint);
        canvas.drawRect(right, top, width, bottom, paint);

        paint.setColor(renderer.getLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(renderer.getChartTitleTextSize());
        canvas.drawText(renderer.getChartTitle(), width / 2f, (top + renderer.getChartTitleTextSize()) / 2f, paint);
        paint.setTextSize(textSize);

        if (renderer.isShowAxes()) {
            paint.setColor(renderer.getAxesColor());
            canvas.drawLine(left, bottom, right, bottom, paint);
            canvas.drawLine(left, top, left, bottom, paint);
        }

        paint.setColor(renderer.getYLabelsColor());
        paint.setTextAlign(renderer.getYLabelsAlign());
        float yLabelX = renderer.getYLabelsAlign() == Paint.Align.RIGHT ? left - renderer.getYLabelsPadding()
                : renderer.getYLabelsAlign() == Paint.Align.LEFT ? margins[1] : (margins[1] + left) / 2;
        for (int i = 0; i <= renderer.getYLabels() && renderer.getYLabels() > 0; i++) {
            double value = yLabelValue(i);
            canvas.drawText(format(value), yLabelX, py(value) + textSize / 3, paint);
        }

        paint.setColor(renderer.getXLabelsColor());
        paint.setTextAlign(renderer.getXLabelsAlign());
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            if (label.getKey() >= xMin && label.getKey() <= xMax) {
                canvas.drawText(label.getValue(), px(label.getKey()), bottom + textSize * 1.2f, paint);
            }
        }
        for (int i = 0; i <= renderer.getXLabels() && renderer.getXLabels() > 0; i++) {
            double value = xMin + i * (xMax - xMin) / renderer.getXLabels();
            canvas.drawText(format(value), px(value), bottom + textSize * 1.2f, paint);
        }

        // Neither a legend nor grid lines are drawn; the library draws a legend by default and
        // grid lines when the renderer turns them on.
        drawBars(canvas, paint);
    }

    private void drawBars(Canvas canvas, Paint paint) {
        int count = dataset.getSeriesCount();
        float group = (float) ((right - left) / (xMax - xMin) / (1 + renderer.getBarSpacing()));
        float barWidth = group / Math.max(count, 1);
        float base = py(Math.min(Math.max(0, yMin), yMax));
        for (int s = 0; s < count && s < renderer.getSeriesRendererCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                double y = series.getY(i);
                float barLeft = px(series.getX(i)) - group / 2 + s * barWidth;
                float barTop = py(Math.min(Math.max(y, yMin), yMax));
                paint.setColor(seriesRenderer.getColor());
                canvas.drawRect(barLeft, Math.min(barTop, base), barLeft + barWidth, Math.max(barTop, base), paint);
                if (seriesRenderer.isDisplayChartValues()) {
                    paint.setTextSize(seriesRenderer.getChartValuesTextSize());
                    paint.setTextAlign(seriesRenderer.getChartValuesTextAlign());
                    canvas.drawText(format(y), barLeft + barWidth / 2,
                            Math.min(barTop, base) - seriesRenderer.getChartValuesSpacing(), paint);
                }
            }
        }
    }

    /** The axis ranges the renderer sets, else the data's, with half a step beside the outer bars. */
    private void findRanges() {
        double dataXMin = Double.MAX_VALUE, dataXMax = -Double.MAX_VALUE, dataYMin = 0, dataYMax = 0;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                dataXMin = Math.min(dataXMin, series.getX(i));
                dataXMax = Math.max(dataXMax, series.getX(i));
                dataYMin = Math.min(dataYMin, series.getY(i));
                dataYMax = Math.max(dataYMax, series.getY(i));
            }
        }
        if (dataXMin > dataXMax) {
            dataXMin = dataXMax = 1;
        }
        xMin = Double.isNaN(renderer.getXAxisMin()) ? dataXMin - 0.5 : renderer.getXAxisMin();
        xMax = Double.isNaN(renderer.getXAxisMax()) ? dataXMax + 0.5 : renderer.getXAxisMax();
        yMin = Double.isNaN(renderer.getYAxisMin()) ? dataYMin : renderer.getYAxisMin();
        yMax = Double.isNaN(renderer.getYAxisMax()) ? dataYMax : renderer.getYAxisMax();
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
    }

    private double yLabelValue(int i) {
        return yMin + i * (yMax - yMin) / renderer.getYLabels();
    }

    private float px(double x) {
        return (float) (left + (x - xMin) / (xMax - xMin) * (right - left));
    }

    private float py(double y) {
        return (float) (bottom - (y - yMin) / (yMax - yMin) * (bottom - top));
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(Locale.US, "%.1f", value);
    }
}
