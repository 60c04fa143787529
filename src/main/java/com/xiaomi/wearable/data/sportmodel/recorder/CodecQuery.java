/*
 * Lists the encoders that accept a MIME type, and maps a profile name to a codec profile.
 * findEncodersByType runs the scan in an AsyncTask and passes the array to the callback from
 * onPostExecute, so the callback runs on the main thread. findEncoders does the same scan
 * directly, so it can be called from a thread the caller already has in the background.
 */
package com.xiaomi.wearable.data.sportmodel.recorder;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the device's video encoders.
 */
public class CodecQuery {

    public interface Callback {
        void onResult(MediaCodecInfo[] infos);
    }

    /**
     * Finds the encoders for mimeType off the main thread and hands them to callback on it.
     */
    public static void findEncodersByType(String mimeType, Callback callback) {
        new AsyncTask<Void, Void, MediaCodecInfo[]>() {
            @Override
            protected MediaCodecInfo[] doInBackground(Void... voids) {
                return findEncoders(mimeType);
            }

            @Override
            protected void onPostExecute(MediaCodecInfo[] infos) {
                callback.onResult(infos);
            }
        }.execute();
    }

    /**
     * Keeps every regular encoder that lists a type equal to mimeType, ignoring case. The break
     * stops a codec from being added twice when it lists the type more than once. When nothing
     * matches, the result is an empty array, not null.
     */
    static MediaCodecInfo[] findEncoders(String mimeType) {
        List<MediaCodecInfo> infos = new ArrayList<>();
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                if (type.equalsIgnoreCase(mimeType)) {
                    infos.add(info);
                    break;
                }
            }
        }
        return infos.toArray(new MediaCodecInfo[0]);
    }

    /**
     * The AVC profile of that name (e.g. "AVCProfileHigh"), or null for "Default" and unknown
     * names, which leaves the profile to the encoder.
     */
    public static MediaCodecInfo.CodecProfileLevel getProfileLevel(String name) {
        try {
            // Reads the public static int field of that name on CodecProfileLevel by reflection,
            // so the name must match a constant exactly, case included. Only profile is set on the
            // returned object; level keeps its int default.
            int profile = MediaCodecInfo.CodecProfileLevel.class.getField(name).getInt(null);
            MediaCodecInfo.CodecProfileLevel level = new MediaCodecInfo.CodecProfileLevel();
            level.profile = profile;
            return level;
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return null;
        }
    }
}
