/*
 * Keeps the user's favorite creators in a local SQLite table of id, creatorId and channelName.
 * Each write opens the writable database and closes it before returning. Reads rebuild
 * MediaContent objects that hold only Creator and ChannelName. The table has no uniqueness rule,
 * so one creator can be stored more than once.
 */
package app.media;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.limelightmediaapp.models.MediaContent;

import java.util.ArrayList;
import java.util.List;

/*
 * Local Database for Favorites
 */

public class FavoritesDatabase extends SQLiteOpenHelper {
    public FavoritesDatabase(Context context) {
        super(context, "db_limelight_media_app", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String CREATE_TABLE_FAVORITE = "CREATE TABLE tbl_favorite("
                + "id INTEGER PRIMARY KEY," + "creatorId TEXT,"
                + "channelName TEXT"+")";
        sqLiteDatabase.execSQL(CREATE_TABLE_FAVORITE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        // Any version change discards all favorites: the table is dropped and recreated empty.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tbl_favorite");
        onCreate(sqLiteDatabase);
    }

    public void addFavorite(MediaContent content){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("creatorId",content.Creator);
        values.put("channelName",content.ChannelName);
        sqLiteDatabase.insert("tbl_favorite",null,values);
        sqLiteDatabase.close();
    }

    public void removeFavorite(String creatorId){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // Deletes every row with this creatorId, duplicates included.
        sqLiteDatabase.delete("tbl_favorite","creatorId = ?", new String[]{creatorId});
        sqLiteDatabase.close();
    }

    public ArrayList<MediaContent> getFavorites(){
        ArrayList<MediaContent> favorites = new ArrayList<>();

        // id is an INTEGER PRIMARY KEY assigned on insert, so descending id lists the most
        // recently added favorite first.
        String selectQuery = "SELECT  * FROM tbl_favorite ORDER BY id DESC";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                MediaContent content = new MediaContent();
                // Column 1 is creatorId and column 2 is channelName, following the CREATE TABLE
                // order that SELECT * returns.
                content.Creator = c.getString(1);
                content.ChannelName = c.getString(2);
                favorites.add(content);
            } while (c.moveToNext());
        }
        c.close();
        return favorites;
    }

    public List<MediaContent> getFavoritesByCreator(String creatorId){
        List<MediaContent> favorites = new ArrayList<>();
        String selectQuery = "SELECT  * FROM tbl_favorite WHERE creatorId=?";
        SQLiteDatabase db = this.getWritableDatabase();
        // A null creatorId becomes the string "null" here, so it matches only rows holding that
        // text.
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(creatorId)});

        if (c.moveToFirst()) {
            do {
                MediaContent content = new MediaContent();
                content.Creator = c.getString(1);
                content.ChannelName = c.getString(2);
                favorites.add(content);
            } while (c.moveToNext());
        }
        c.close();
        return favorites;
    }

    public void replaceFavorites(List<MediaContent> val){
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        // All rows are deleted first, then each item is added in list order; a list of A, B, C is
        // later read back by getFavorites as C, B, A.
        sqLiteDatabase.delete("tbl_favorite",null,null);
        sqLiteDatabase.close();
        for(int i=0; i<val.size();i++){
            addFavorite(val.get(i));
        }
    }
}
