package unnamed;

/** Marks a device profile class of the band SDK. */
public interface ProfileContract {
}
