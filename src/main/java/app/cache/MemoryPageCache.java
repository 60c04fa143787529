/*
 * Process-lifetime PageCache held in an ArrayMap under each state's key, which get and remove
 * treat as the URL; entries are lost when the process ends.
 */
package app.cache;

import androidx.annotation.Nullable;

import app.download.DownloadState;

class MemoryPageCache implements PageCache {

    private final androidx.collection.ArrayMap<String, DownloadState> pages = new androidx.collection.ArrayMap<>();

    @Override
    public @Nullable
    DownloadState get(String url) {
        return pages.get(url);
    }

    @Override
    public void put(DownloadState state) {
        pages.put(state.key, state);
    }

    @Override
    public void remove(String url) {
        pages.remove(url);
    }

}
