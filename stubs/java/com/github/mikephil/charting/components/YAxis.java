// Stand-in for MPAndroidChart: a y axis's settings (the stand-in chart does not draw axes).
package com.github.mikephil.charting.components;

public class YAxis extends ComponentBase {
}
