package unnamed;

/** A band device that reports realtime steps (MiliBleDevice, on connect). */
public interface StepDataSupport {
}
