/*
 * Persists only each state's download id under its key through PrefsUtils, and rebuilds a
 * DownloadState from the URL and that id on read.
 */
package app.cache;

import androidx.annotation.Nullable;

import app.download.DownloadState;

import com.xiaomi.common.util.PrefsUtils;

class SharedPrefPageCache implements PageCache {

    @Override
    public @Nullable
    DownloadState get(String url) {
        long id = PrefsUtils.getLong(url, 0L);
        // Ids of zero or below count as absent, which is why remove stores 0 instead of deleting
        // the key.
        if (id > 0) {
            return new DownloadState(url, id);
        }
        return null;
    }

    @Override
    public void put(DownloadState state) {
        PrefsUtils.putLong(state.key, state.downloadId);
    }

    @Override
    public void remove(String url) {
        PrefsUtils.putLong(url, 0L);
    }

}
