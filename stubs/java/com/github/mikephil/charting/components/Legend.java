// Stand-in for MPAndroidChart: the legend settings (the stand-in chart does not draw a legend).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
