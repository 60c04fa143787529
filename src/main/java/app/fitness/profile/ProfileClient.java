/*
 * Gives callers a profile snapshot from the wrapped ProfileSource, either read at once on the
 * calling thread or delivered through a Single.
 */
package app.fitness.profile;

import com.xiaomi.wear.common.fitness.data.profile.ProfileSnapshot;

import io.reactivex.Single;
import io.reactivex.SingleOnSubscribe;

public class ProfileClient {
    private final ProfileSource source;

    public ProfileClient(ProfileSource source) {
        this.source = source;
    }

    public ProfileSnapshot getProfile() {
        return source.getProfile();
    }

    public Single<ProfileSnapshot> fetchProfile() {
        // The source is called anew on each subscription, on the subscribing thread, and a
        // subscriber that has already disposed receives no value.
        return Single.create((SingleOnSubscribe<ProfileSnapshot>) emitter -> {
            ProfileSnapshot snapshot = source.getProfile();
            if (!emitter.isDisposed()) {
                emitter.onSuccess(snapshot);
            }
        });
    }
}
