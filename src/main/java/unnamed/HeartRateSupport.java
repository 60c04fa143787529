package unnamed;

/** A band device that measures heart rate (MiliBleDevice: openSession, sendCommand, sendRequest, stopSession). */
public interface HeartRateSupport {
}
