package app.fitness.profile;

import com.xiaomi.wear.common.fitness.data.profile.ProfileSnapshot;

import io.reactivex.i0;
import io.reactivex.m0;

public class ProfileClient {
    private final ProfileSource source;

    public ProfileClient(ProfileSource source) {
        this.source = source;
    }

    public ProfileSnapshot getProfile() {
        return source.getProfile();
    }

    /**
     * The source is read on each subscription, and the snapshot is dropped if the subscriber has
     * already disposed.
     */
    public i0<ProfileSnapshot> fetchProfile() {
        return i0.a((m0<ProfileSnapshot>) emitter -> {
            ProfileSnapshot snapshot = source.getProfile();
            if (!emitter.isDisposed()) {
                emitter.onSuccess(snapshot);
            }
        });
    }
}
