/*
 * Lookup, store and delete of DownloadState entries, addressed by URL.
 */
package app.cache;

import androidx.annotation.Nullable;

import app.download.DownloadState;

public interface PageCache {

    @Nullable
    DownloadState get(String url);

    void put(DownloadState state);

    void remove(String url);

}
