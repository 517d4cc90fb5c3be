package app.media;

import android.content.Context;

import com.karumi.dexter.R;

import e.g.a.b.m1.g0;
import e.g.a.b.m1.i0.q;
import e.g.a.b.m1.i0.s;
import e.g.a.b.m1.k_2;
import e.g.a.b.m1.p;
import e.g.a.b.m1.r;
import e.g.a.b.m1.t;
import e.g.a.b.m1.v;
import e.g.a.b.n1.b0;

import java.io.File;

public class CachedDataSourceFactory implements k_2.a {
    public static s sharedCache;
    public final Context context;
    public final r dataSourceFactory;

    public CachedDataSourceFactory(Context context, long maxCacheSize, long maxFileSize) {
        this.context = context;
        String userAgent = b0.u(context, context.getString(R.string.app_name));
        p bandwidthMeter = new p();
        dataSourceFactory = new r(context,bandwidthMeter,new t(userAgent,bandwidthMeter));
    }

    @Override
    public k_2 a() {
        q evictor = new q(1024 * 1024 * 1024);

        Context c = context;
        s s_dataSource;
        synchronized (CachedDataSourceFactory.class){
            if (sharedCache == null){
                Object sharedState = s.j;
                final File file = new File(c.getCacheDir(),"LimelightMedia");
                sharedCache = new s(file, evictor);
            }
            s_dataSource = sharedCache;
        }
        r _cacheDataSource = dataSourceFactory;
        Context context = _cacheDataSource.a;
        e.g.a.b.m1.q __dataSource = new e.g.a.b.m1.q(context,_cacheDataSource.c.a());

        g0 transferListener = _cacheDataSource.b;
        if (transferListener != null) {
            __dataSource.c(transferListener);
        }

        v cacheReadSource = new v();
        e.g.a.b.m1.i0.d_2 background = new e.g.a.b.m1.i0.d_2(s_dataSource, 100 * 1024 * 1024);
        return new e.g.a.b.m1.i0.e_2(
                s_dataSource,
                __dataSource,
                cacheReadSource,
                background,
                2, null);
    }
}
