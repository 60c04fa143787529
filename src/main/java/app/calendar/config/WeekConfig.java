/*
 * Adds corner, shadow, gradient and Bezier line settings to BarLayoutConfig as plain public
 * fields; bezierIntensity starts at 0 and is not range-checked here.
 */
package app.calendar.config;

public class WeekConfig extends BarLayoutConfig {
    public float cornerRadius;
    public boolean isFilled;
    public int gradientColor;
    public int strokeColor;
    public int shadowColor;
    public float shadowRadius;
    public boolean enableXAxisLabelDefault;
    public float bezierIntensity;
    public boolean enableBezierLineFill;
    public int bezierFillAlpha;
    public int bezierFillColor;
    public int bezierLinePaintColor;
    public float bezierLinePaintStrokeWidth;
}
