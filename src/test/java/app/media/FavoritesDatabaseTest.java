/*
 * Runs FavoritesDatabase against a Robolectric application context and walks through adding two
 * channels, listing them, looking one up by creator, removing one, and replacing the whole set.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.app.limelightmediaapp.models.MediaContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritesDatabaseTest {

    /**
     * Only Creator and ChannelName are set, because those are the only two fields the assertions
     * read.
     */
    private static MediaContent channel(String creator, String name) {
        MediaContent content = new MediaContent();
        content.Creator = creator;
        content.ChannelName = name;
        return content;
    }

    @Test
    public void addLookUpRemoveAndReplace() {
        FavoritesDatabase db = new FavoritesDatabase(RuntimeEnvironment.getApplication());
        db.addFavorite(channel("c1", "News One"));
        db.addFavorite(channel("c2", "Music Two"));

        List<MediaContent> all = db.getFavorites();
        assertEquals(2, all.size());
        // c2 was added last yet is listed first, so the test expects the newest favourite at the
        // top.
        assertEquals("c2", all.get(0).Creator);
        assertEquals("News One", db.getFavoritesByCreator("c1").get(0).ChannelName);

        db.removeFavorite("c1");
        assertTrue(db.getFavoritesByCreator("c1").isEmpty());
        assertEquals(1, db.getFavorites().size());

        // After the replace, c2 is gone and c4 is listed before c3: the old rows are dropped and
        // the new list comes back in reverse of the order it was given.
        db.replaceFavorites(Arrays.asList(channel("c3", "Films"), channel("c4", "Kids")));
        List<MediaContent> replaced = db.getFavorites();
        assertEquals(2, replaced.size());
        assertEquals("c4", replaced.get(0).Creator);
        assertEquals("c3", replaced.get(1).Creator);
        assertTrue(db.getFavoritesByCreator("c2").isEmpty());
    }
}
