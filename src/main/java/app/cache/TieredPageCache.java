/*
 * Two-level DownloadState cache keyed by URL, with an in-memory map in front of preference
 * storage. Writes and removals go to both levels. Reads check memory first; on a miss, a hit from
 * storage is copied into memory so the next read of that URL skips storage.
 */
package app.cache;

import androidx.annotation.Nullable;

import app.download.DownloadState;

public class TieredPageCache implements PageCache {

    private final PageCache memoryCache;
    private final PageCache storageCache;

    public TieredPageCache() {
        this(new MemoryPageCache(), new SharedPrefPageCache());
    }

    private TieredPageCache(PageCache memoryCache, PageCache storageCache) {
        this.memoryCache = memoryCache;
        this.storageCache = storageCache;
    }

    @Override
    public @Nullable
    DownloadState get(String url) {
        DownloadState state = memoryCache.get(url);
        if (state == null) {
            state = storageCache.get(url);
            if (state != null) {
                memoryCache.put(state);
            }
        }
        return state;
    }

    @Override
    public void put(DownloadState state) {
        memoryCache.put(state);
        storageCache.put(state);
    }

    @Override
    public void remove(String url) {
        memoryCache.remove(url);
        storageCache.remove(url);
    }

}
