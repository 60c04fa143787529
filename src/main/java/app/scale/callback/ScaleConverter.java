/*
 * Converts values to and from a scaled form; int and float input both return float.
 */
package app.scale.callback;

public interface ScaleConverter {

    float scaleInt(int value);

    float scaleFloat(float value);

    float unscaleFloat(float value);
}
