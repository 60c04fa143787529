/*
 * Supplies the profile snapshot that ProfileClient reads on demand.
 */
package app.fitness.profile;

import com.xiaomi.wear.common.fitness.data.profile.ProfileSnapshot;

public interface ProfileSource {
    ProfileSnapshot getProfile();
}
