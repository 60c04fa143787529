package unnamed;

/** The band's media (music) link of a MiliBleDevice; none is opened on the older bands. */
public class MediaHandler {
}
