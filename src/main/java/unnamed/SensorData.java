/*
 * An abstract base; each subclass returns a fixed SensorType, as PressureSample returns PRESSURE.
 */
package unnamed;

/**
 * One sample of a raw sensor stream; the subclass tells which sensor it came from.
 */
public abstract class SensorData {
    public abstract SensorType getType();
}
