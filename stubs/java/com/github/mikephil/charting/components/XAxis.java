// Stand-in for MPAndroidChart: the x axis settings (the stand-in chart does not draw axes).
package com.github.mikephil.charting.components;

public class XAxis extends ComponentBase {
    public enum XAxisPosition { TOP, BOTTOM }

    private XAxisPosition position = XAxisPosition.TOP;

    public XAxisPosition getPosition() {
        return position;
    }

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }

    /**
     * Ignored in this stub; MPAndroidChart stores the flag and draws grid lines when it is set.
     */
    public void setDrawGridLines(boolean enabled) {
    }
}
