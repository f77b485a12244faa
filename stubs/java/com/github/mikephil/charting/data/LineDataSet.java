// Stand-in for MPAndroidChart: the points of one line with its label and drawing settings.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Keeps the given points and label, and stores the fill and highlight settings for reading back.
 */
public class LineDataSet {
    private final List<Entry> entries;
    private final String label;
    private boolean drawFilled, drawVerticalHighlight;
    private boolean highlightEnabled = true;
    private float highlightLineWidth = 1f;
    private int highLightColor = 0xFF3366CC;
    private int valueTextColor = 0xFF000000;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() { return entries; }
    /**
     * Ignores its argument, as the value and horizontal-indicator setters also do; the library
     * records these flags.
     */
    public void setDrawCircles(boolean enabled) { }
    public void setDrawFilled(boolean enabled) { drawFilled = enabled; }
    public boolean isDrawFilledEnabled() { return drawFilled; }
    public void setDrawValues(boolean enabled) { }
    public void setDrawHorizontalHighlightIndicator(boolean enabled) { }
    public void setDrawVerticalHighlightIndicator(boolean enabled) { drawVerticalHighlight = enabled; }
    public boolean isVerticalHighlightIndicatorEnabled() { return drawVerticalHighlight; }
    public boolean isHighlightEnabled() { return highlightEnabled; }
    public void setHighlightEnabled(boolean enabled) { highlightEnabled = enabled; }
    public float getHighlightLineWidth() { return highlightLineWidth; }
    public void setHighlightLineWidth(float width) { highlightLineWidth = width; }
    public int getHighLightColor() { return highLightColor; }
    public void setHighLightColor(int color) { highLightColor = color; }
    public int getValueTextColor() { return valueTextColor; }
    public void setValueTextColor(int color) { valueTextColor = color; }
}
