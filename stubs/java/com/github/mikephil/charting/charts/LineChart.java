/* Stand-in for MPAndroidChart, which no registry here serves: only the members that the app calls. */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.ComponentBase;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Draws the data set's line across the view, with its x axis and labels at the bottom. When touch
 * is on, a touch highlights the nearest entry and draws the marker there. It neither drags nor
 * scales, draws no grid, description or legend, and animateX only redraws.
 */
public class LineChart extends View {
    static final int LABELS = 4;

    final ComponentBase description = new ComponentBase();
    final Legend legend = new Legend();
    final XAxis xAxis = new XAxis();
    final YAxis axisLeft = new YAxis();
    final YAxis axisRight = new YAxis();
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * This starts false in this stub, so a chart ignores touches until setTouchEnabled(true) is
     * called. In MPAndroidChart, touch is on by default.
     */
    boolean touchEnabled;
    IMarker marker;
    LineData data;
    Entry highlighted;
    float minX, maxX, minY, maxY;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(10 * getResources().getDisplayMetrics().density);
    }

    public ComponentBase getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void setScaleEnabled(boolean enabled) {
    }

    public void setDrawGridBackground(boolean enabled) {
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        List<Entry> entries = data.getDataSet().getEntries();
        minX = minY = Float.MAX_VALUE;
        maxX = maxY = -Float.MAX_VALUE;
        for (Entry e : entries) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
            minY = Math.min(minY, e.getY());
            maxY = Math.max(maxY, e.getY());
        }
    }

    public void animateX(int durationMillis) {
        invalidate();
    }

    float bottom() {
        return getHeight() - paint.getTextSize() * 2;
    }

    float toPixelX(float x) {
        return maxX == minX ? getWidth() / 2f : (x - minX) / (maxX - minX) * getWidth();
    }

    float toPixelY(float y) {
        return maxY == minY ? bottom() / 2 : bottom() - (y - minY) / (maxY - minY) * bottom();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || data.getDataSet().getEntries().isEmpty()) {
            return;
        }
        List<Entry> entries = data.getDataSet().getEntries();
        Path line = new Path();
        for (Entry e : entries) {
            if (line.isEmpty()) {
                line.moveTo(toPixelX(e.getX()), toPixelY(e.getY()));
            } else {
                line.lineTo(toPixelX(e.getX()), toPixelY(e.getY()));
            }
        }
        paint.setColor(data.getDataSet().getColor());
        paint.setStrokeWidth(data.getDataSet().getLineWidth() * getResources().getDisplayMetrics().density);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(line, paint);
        paint.setStyle(Paint.Style.FILL);
        if (data.getDataSet().isDrawFilledEnabled()) {
            line.lineTo(toPixelX(maxX), bottom());
            line.lineTo(toPixelX(minX), bottom());
            line.close();
            paint.setAlpha(70);
            canvas.drawPath(line, paint);
        }

        if (xAxis.isDrawAxisLineEnabled()) {
            paint.setColor(xAxis.getAxisLineColor());
            canvas.drawLine(0, bottom(), getWidth(), bottom(), paint);
        }
        paint.setColor(xAxis.getTextColor());
        // Always four labels here, at evenly split raw x values. MPAndroidChart instead chooses
        // its label positions from rounded intervals.
        for (int i = 0; i < LABELS; i++) {
            float x = minX + (maxX - minX) * i / (LABELS - 1);
            paint.setTextAlign(i == 0 ? Paint.Align.LEFT : i == LABELS - 1 ? Paint.Align.RIGHT : Paint.Align.CENTER);
            canvas.drawText(xAxis.format(x), toPixelX(x), getHeight() - paint.getTextSize() / 2, paint);
        }
        drawYAxis(canvas, axisLeft, 0, Paint.Align.LEFT);
        drawYAxis(canvas, axisRight, getWidth() - 1, Paint.Align.RIGHT);

        if (highlighted != null && marker != null) {
            marker.refreshContent(highlighted, new Highlight(highlighted.getX(), highlighted.getY()));
            marker.draw(canvas, toPixelX(highlighted.getX()), toPixelY(highlighted.getY()));
        }
    }

    void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align) {
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(axis.getAxisLineColor());
            canvas.drawLine(x, 0, x, bottom(), paint);
        }
        paint.setColor(axis.getTextColor());
        paint.setTextAlign(align);
        // Only the top and bottom values get labels here, while MPAndroidChart's y axis spreads
        // several labels over the range.
        canvas.drawText(axis.format(maxY), x, paint.getTextSize(), paint);
        canvas.drawText(axis.format(minY), x, bottom() - 2, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        Entry nearest = null;
        for (Entry e : data.getDataSet().getEntries()) {
            if (nearest == null || Math.abs(toPixelX(e.getX()) - event.getX()) < Math.abs(toPixelX(nearest.getX()) - event.getX())) {
                nearest = e;
            }
        }
        highlighted = nearest;
        invalidate();
        return true;
    }
}
