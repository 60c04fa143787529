package app.cache;

import androidx.annotation.Nullable;

import app.download.DownloadState;

import com.xiaomi.wearable.common.util.PreferenceUtils;

/**
 * Keeps only the download id under the url key. An id of 0 or less reads back as no entry, which
 * is why remove writes 0.
 */
class SharedPrefPageCache implements PageCache {

    @Override
    public @Nullable
    DownloadState get(String url) {
        long id = PreferenceUtils.getInstance().getLongOrDefault(url);
        if (id > 0) {
            return new DownloadState(url, id);
        }
        return null;
    }

    @Override
    public void put(DownloadState state) {
        PreferenceUtils.getInstance().putLong(state.key, state.downloadId);
    }

    @Override
    public void remove(String url) {
        PreferenceUtils.getInstance().putLong(url, 0L);
    }

}
