// Stand-in for MPAndroidChart: a plain view that draws its entries as one line and reports the entry nearest a tap.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class LineChart extends View {
    private static final float INSET = 8f;
    /**
     * In this stub the axes, description and legend other than the description text are only held
     * for their getters and are never drawn, unlike MPAndroidChart.
     */
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private OnChartValueSelectedListener listener;
    private boolean doubleTapToZoomEnabled = true;
    private Entry selected;
    private float minX, maxX, minY, maxY;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public LineData getData() { return data; }
    /**
     * Ignored in this stub, unlike MPAndroidChart, where true lets two fingers scale both axes
     * together.
     */
    public void setPinchZoom(boolean enabled) { }
    public boolean isDoubleTapToZoomEnabled() { return doubleTapToZoomEnabled; }
    /**
     * Only stored here; double taps never zoom in this stub, unlike MPAndroidChart.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoomEnabled = enabled; }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setData(LineData data) {
        this.data = data;
        selected = null;
    }

    private List<Entry> entries() {
        if (data == null || data.getDataSets().isEmpty()) return null;
        // Only the first data set is drawn or selected in this stub; MPAndroidChart draws every
        // data set in the LineData.
        List<Entry> entries = data.getDataSets().get(0).getEntries();
        return entries == null || entries.isEmpty() ? null : entries;
    }

    private float px(float x) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * INSET;
        return getPaddingLeft() + INSET + (maxX > minX ? (x - minX) / (maxX - minX) * w : w / 2);
    }

    private float py(float y) {
        float h = getHeight() - getPaddingTop() - getPaddingBottom() - 2 * INSET;
        return getPaddingTop() + INSET + (maxY > minY ? (maxY - y) / (maxY - minY) * h : h / 2);
    }

    private void measureRange(List<Entry> entries) {
        minX = maxX = entries.get(0).getX();
        minY = maxY = entries.get(0).getY();
        for (Entry e : entries) {
            minX = Math.min(minX, e.getX());
            maxX = Math.max(maxX, e.getX());
            minY = Math.min(minY, e.getY());
            maxY = Math.max(maxY, e.getY());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        List<Entry> entries = entries();
        if (entries == null) return;
        LineDataSet set = data.getDataSets().get(0);
        measureRange(entries);
        Path line = new Path();
        for (int i = 0; i < entries.size(); i++) {
            Entry e = entries.get(i);
            if (i == 0) line.moveTo(px(e.getX()), py(e.getY()));
            else line.lineTo(px(e.getX()), py(e.getY()));
        }
        paint.setStrokeWidth(3f);
        if (set.isDrawFilledEnabled()) {
            Path fill = new Path(line);
            fill.lineTo(px(entries.get(entries.size() - 1).getX()), getHeight() - getPaddingBottom());
            fill.lineTo(px(entries.get(0).getX()), getHeight() - getPaddingBottom());
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.argb(60, 64, 128, 255));
            canvas.drawPath(fill, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(64, 128, 255));
        canvas.drawPath(line, paint);
        if (selected != null && set.isHighlightEnabled() && set.isVerticalHighlightIndicatorEnabled()) {
            paint.setColor(set.getHighLightColor());
            paint.setStrokeWidth(set.getHighlightLineWidth());
            float x = px(selected.getX());
            canvas.drawLine(x, getPaddingTop(), x, getHeight() - getPaddingBottom(), paint);
        }
        if (description.isEnabled() && description.getText() != null) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(description.getTextColor());
            paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - 4,
                    getHeight() - getPaddingBottom() - 4, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<Entry> entries = entries();
        if (entries == null) return super.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            measureRange(entries);
            Entry nearest = entries.get(0);
            for (Entry e : entries) {
                if (Math.abs(px(e.getX()) - event.getX()) < Math.abs(px(nearest.getX()) - event.getX())) nearest = e;
            }
            if (nearest != selected) {
                selected = nearest;
                if (listener != null) listener.onValueSelected(nearest, new Highlight(nearest.getX(), nearest.getY()));
                invalidate();
            }
        }
        return true;
    }
}
