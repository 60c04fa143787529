// Stand-in for MPAndroidChart (com.github.mikephil.charting), which no registry here serves:
// the chart legend (only whether it shows).
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
