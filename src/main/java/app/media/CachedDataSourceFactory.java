/*
 * Supplies ExoPlayer with data sources that serve media through one on-disk cache shared by all
 * instances in the process. The constructor prepares an upstream factory for local and HTTP URIs.
 * Each createDataSource call then joins a new upstream source to the shared cache, a file reader
 * and a cache sink.
 */
package app.media;

import android.content.Context;

import com.app.limelightmediaapp.R;

import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

public class CachedDataSourceFactory implements DataSource.Factory {
    public static SimpleCache sharedCache;
    public final Context context;
    public final DefaultDataSourceFactory dataSourceFactory;

    public CachedDataSourceFactory(Context context, long maxCacheSize, long maxFileSize) {
        this.context = context;
        String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        dataSourceFactory = new DefaultDataSourceFactory(context,bandwidthMeter,new DefaultHttpDataSourceFactory(userAgent,bandwidthMeter));
    }

    @Override
    public DataSource createDataSource() {
        // Limits the cache to 1 GiB (1024*1024*1024 bytes) and evicts the least recently used data
        // first; only the evictor from the first call reaches the cache.
        LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(1024 * 1024 * 1024);

        Context c = context;
        SimpleCache cache;
        // The class lock keeps concurrent callers from building two caches over the same
        // directory.
        synchronized (CachedDataSourceFactory.class){
            if (sharedCache == null){
                final File file = new File(c.getCacheDir(),"LimelightMedia");
                sharedCache = new SimpleCache(file, evictor);
            }
            cache = sharedCache;
        }
        com.google.android.exoplayer2.upstream.DefaultDataSource upstream = dataSourceFactory.createDataSource();

        FileDataSource cacheReadSource = new FileDataSource();
        // Fetched bytes are stored in cache files of at most 100 MiB each.
        com.google.android.exoplayer2.upstream.cache.CacheDataSink cacheSink = new com.google.android.exoplayer2.upstream.cache.CacheDataSink(cache, 100 * 1024 * 1024);
        // With FLAG_IGNORE_CACHE_ON_ERROR, a cache error makes reads bypass the cache and go to
        // upstream.
        return new com.google.android.exoplayer2.upstream.cache.CacheDataSource(
                cache,
                upstream,
                cacheReadSource,
                cacheSink,
                com.google.android.exoplayer2.upstream.cache.CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
    }
}
