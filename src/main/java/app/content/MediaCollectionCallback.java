package app.content;

import com.app.limelightmediaapp.models.MediaContentCollection;

/**
 * Fills the playlist section from the reply; an empty collection leaves the list as it is.
 */
public class MediaCollectionCallback implements m.d_2<e.g.c.t>
{
    public final MusicFragment fragment;
    
    public MediaCollectionCallback(MusicFragment f)
    {
        fragment = f;
    }
    
    @Override
    public void a(m.b<e.g.c.t> call, m.c0<e.g.c.t> response)
    {
        int code = response.a.d;
        if (code == 200)
        {
            MediaContentCollection contentCollection = new e.g.c.k_2()
                    .b(response.b, MediaContentCollection.class);
            // A missing or empty collection changes nothing.
            if (contentCollection != null && contentCollection.Count > 0)
            {
                fragment.restoreList(fragment, contentCollection.Contents);
                // Scrolls back to the top so the restored playlist can be seen.
                fragment.recyclerView.m0(0);
            }
        }
    }

    @Override
    public void b(m.b<e.g.c.t> call, Throwable t)
    {
        // A cancelled call shows no error; only real failures do.
        if (!call.d())
        {
            fragment.showLoadError(fragment);
        }
    }
}
