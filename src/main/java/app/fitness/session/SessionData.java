/*
 * Groups the data points of one activity under integer keys in a SparseArray, alongside the
 * activity's source builder and a replaceable profile snapshot. The nested Builder creates each
 * key's list on its first add and hands its SparseArray to the new object without copying. The
 * lookup methods return null when a key is absent or its list is empty, and the type filters match
 * DataType by equality while keeping list order.
 */
package app.fitness.session;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.xiaomi.wear.common.fitness.data.ActivityBuilder;
import com.xiaomi.wear.common.fitness.data.DataPoint;
import com.xiaomi.wear.common.fitness.data.DataType;
import com.xiaomi.wear.common.fitness.data.profile.ProfileSnapshot;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SessionData {

    private final ActivityBuilder source;
    private final SparseArray<List<DataPoint>> sessionsByType;
    private ProfileSnapshot profile;

    public SessionData(ActivityBuilder source, SparseArray<List<DataPoint>> sessionsByType, ProfileSnapshot profile) {
        this.source = source;
        this.sessionsByType = sessionsByType;
        this.profile = profile;
    }

    public void setProfile(ProfileSnapshot profile) {
        this.profile = profile;
    }

    public ProfileSnapshot getProfile() {
        return profile;
    }

    @Nullable
    public List<DataPoint> getSessions(int index) {
        // Returns the stored list itself, or null for an unknown key; changes made to that list
        // show in this object.
        return sessionsByType.get(index);
    }

    @Nullable
    public List<DataPoint> getSessionsOfType(int index, DataType dataType) {
        // Returns null for a missing or empty list but a new empty list when points exist and none
        // match; key 2 holding [heart A, step B, heart C] filtered by heart gives [A, C].
        List<DataPoint> sessions = sessionsByType.get(index);
        if (sessions == null || sessions.isEmpty()) {
            return null;
        }
        List<DataPoint> sessionCollection = new LinkedList<>();
        for (DataPoint session : sessions) {
            if (session.getDataType().equals(dataType)) {
                sessionCollection.add(session);
            }
        }
        return sessionCollection;
    }

    @Nullable
    public DataPoint getFirstSession(int index) {
        List<DataPoint> sessions = sessionsByType.get(index);
        if (sessions == null || sessions.isEmpty()) {
            return null;
        }
        // The first point in insertion order whatever its type, so [A, B, C] under a key gives A.
        return sessions.get(0);
    }

    @Nullable
    public DataPoint getFirstSessionOfType(int index, DataType dataType) {
        List<DataPoint> sessions = sessionsByType.get(index);
        if (sessions == null || sessions.isEmpty()) {
            return null;
        }
        // Returns the first match in list order; null means either no list or no match, and
        // callers cannot tell which.
        for (DataPoint session : sessions) {
            if (session.getDataType().equals(dataType)) {
                return session;
            }
        }
        return null;
    }

    public SparseArray<List<DataPoint>> getSessionsByType() {
        return sessionsByType;
    }

    public ActivityBuilder getSource() {
        return source;
    }

    public static final class Builder {
        /**
         * Starts with capacity 0; the SparseArray grows as keys are added.
         */
        private final SparseArray<List<DataPoint>> sessionsByType = new SparseArray<>(0);
        private ActivityBuilder source;
        private ProfileSnapshot profile;

        public Builder addSession(int index, DataPoint data) {
            getSessions(index).add(data);
            return this;
        }

        public Builder addSessions(int index, List<DataPoint> session) {
            getSessions(index).addAll(session);
            return this;
        }

        private List<DataPoint> getSessions(int index) {
            List<DataPoint> sessions = sessionsByType.get(index);
            if (sessions == null) {
                // Capacity 1 suits a single point; the list is registered before it is returned,
                // so addSession and addSessions append to the stored list.
                sessions = new ArrayList<>(1);
                sessionsByType.put(index, sessions);
            }
            return sessions;
        }

        public Builder setSource(ActivityBuilder source) {
            this.source = source;
            return this;
        }

        public Builder setProfile(ProfileSnapshot profile) {
            this.profile = profile;
            return this;
        }

        public SessionData build() {
            // Passes this builder's SparseArray itself, so later adds through the same builder
            // change the built object; source and profile may still be null.
            return new SessionData(source, sessionsByType, profile);
        }
    }
}
