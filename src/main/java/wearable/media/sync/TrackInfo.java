/*
 * Holds the per-track snapshot that MusicSyncManager fills from session callbacks and reads when
 * building an HMMusicControl. The fields are plain, with no checks. Title and artist stay null
 * until metadata arrives, and state is the raw PlaybackState value, starting at 0. Position
 * together with updateTime lets the reader extrapolate the current position while playing.
 */
package wearable.media.sync;

import org.jetbrains.annotations.Nullable;

/**
 * Playback snapshot used for Normezo devices. Duration is in whole seconds, position is in ms, and
 * updateTime is in elapsedRealtime ms.
 */
public final class TrackInfo {
    @Nullable
    private String artist;
    private int duration;
    private long positionMs;
    private int state;
    private long updateTime;
    @Nullable
    private String title;

    @Nullable
    public final String getArtist() {
        return artist;
    }

    public final int getDuration() {
        return duration;
    }

    public final long getPosition() {
        return positionMs;
    }

    public final int getState() {
        return state;
    }

    public final long getUpdateTime() {
        return updateTime;
    }

    @Nullable
    public final String getTitle() {
        return title;
    }

    public final void setArtist(@Nullable String artist) {
        this.artist = artist;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public final void setPosition(long position) {
        positionMs = position;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public final void setTitle(@Nullable String title) {
        this.title = title;
    }
}
