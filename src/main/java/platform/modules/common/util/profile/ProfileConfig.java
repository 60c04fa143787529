/*
 * Holds one process-wide mutable value in a static field.
 */
package platform.modules.common.util.profile;

/**
 * Page size for profile lists; 0 means not set yet, and RegionHelper then uses its regional
 * default.
 */
public class ProfileConfig {
    public static int pageSize;
}
