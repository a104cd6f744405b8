/*
 * Creates the local SQLite store gf000_lyrics and reads and writes its rows. onCreate builds seven
 * tables that the sync code fills from JSON, and the list methods turn rows into Song, Album and
 * App objects by reading cursor columns by position. Favorites sit in their own table under a
 * random id, so one song can have several favorite rows, and the favorite methods match them by
 * song id. A schema version change makes onUpgrade drop and rebuild every table, favorites
 * included.
 */
package app.lyrics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class LyricsDatabase extends SQLiteOpenHelper {

    /**
     * Columns are read by index, so indexes 0 to 7 follow the column order of gf000_song in
     * onCreate: index 2 is id_status and index 3 is id_version. An empty table gives an empty list
     * because moveToFirst returns false.
     */
    public List<Song> getSongs() {
        List<Song> modelList = new ArrayList<Song>();
        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT * FROM gf000_song";
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                Song song = new Song();
                song.id = cursor.getString(0);
                song.name = cursor.getString(1);
                song.statusId = cursor.getString(2);
                song.versionId = cursor.getString(3);
                song.hangeul = cursor.getString(4);
                song.romanization = cursor.getString(5);
                song.english = cursor.getString(6);
                song.popular = cursor.getString(7);
                modelList.add(song);
            } while(cursor.moveToNext());
        }
        cursor.close();

        return modelList;
    }

    /**
     * A file stored under a lower version than 2 runs onUpgrade on first open, which empties all
     * tables.
     */
    public LyricsDatabase(Context context) {
        super(context, "gf000_lyrics", null, 2);
    }

    public ArrayList<Album> getAlbums() {
        ArrayList<Album> modelList = new ArrayList<Album>();
        SQLiteDatabase db = getWritableDatabase();
        // Column 2 of each Album holds name_version from the joined version row, not the id, and
        // rows with no matching version are left out.
        String sql = "SELECT a.id_album, a.name_album, v.name_version, a.release_date, a.photo FROM gf000_album a,version v WHERE a.id_version = v.id_version ORDER BY a.release_date DESC";
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                Album album = new Album(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getString(3), cursor.getBlob(4));
                modelList.add(album);
            } while(cursor.moveToNext());
        }
        cursor.close();

        return modelList;
    }

    public ArrayList<App> getApps() {
        ArrayList<App> modelList = new ArrayList<App>();
        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT * FROM more ORDER BY name_app";
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                App app = new App(cursor.getString(0), cursor.getString(1),
                        cursor.getString(2), cursor.getBlob(3));
                modelList.add(app);
            } while(cursor.moveToNext());
        }
        cursor.close();

        return modelList;
    }

    public void removeFavorite(String id) {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every row for the song, so a song added twice is cleared in one call.
        db.execSQL("delete from gf000_fav where id_song=?", new Object[]{String.valueOf(id)});
        db.close();
    }

    public void addFavorite(String id_song) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // Each call gets a new random 36-character id that fits VARCHAR(36), so adding the same
        // song twice stores two rows instead of failing on the key.
        values.put("id_fav", UUID.randomUUID().toString());
        values.put("id_song", id_song);
        db.insert("gf000_fav", null, values);
        db.close();
    }

    public boolean isFavorite(String id_song) {
        String query = "SELECT * FROM gf000_fav WHERE id_song = ?";
        SQLiteDatabase db = getWritableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id_song)});
        // One or more matching rows counts as a favorite, and none, including for an unknown id,
        // gives false.
        int cnt = cursor.getCount();
        cursor.close();

        return cnt > 0;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE gf000_album(id_album VARCHAR(12) PRIMARY KEY, name_album VARCHAR(100), id_version VARCHAR(1), release_date date, photo BLOB, popular_album INT(1))");
        db.execSQL("CREATE TABLE gf000_song(id_song VARCHAR(10) PRIMARY KEY, name_song VARCHAR(100), id_status VARCHAR(4), id_version VARCHAR(1), hangeul TEXT, romanization TEXT, english TEXT, popular_song INT(1))");
        db.execSQL("CREATE TABLE gf000_song_album(id_song_album INT(10) PRIMARY KEY, id_song VARCHAR(10), id_album VARCHAR(12), track INT(2))");
        db.execSQL("CREATE TABLE gf000_fav(id_fav VARCHAR(36) PRIMARY KEY, id_song VARCHAR(10))");
        db.execSQL("CREATE TABLE status(id_status VARCHAR(4) PRIMARY KEY, name_status VARCHAR(30))");
        db.execSQL("CREATE TABLE version(id_version VARCHAR(1) PRIMARY KEY, name_version VARCHAR(10))");
        db.execSQL("CREATE TABLE more(id_app VARCHAR(9) PRIMARY KEY, name_app VARCHAR(100), link VARCHAR(100), icon_app BLOB)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS gf000_album");
        db.execSQL("DROP TABLE IF EXISTS gf000_song");
        db.execSQL("DROP TABLE IF EXISTS gf000_song_album");
        db.execSQL("DROP TABLE IF EXISTS gf000_fav");
        db.execSQL("DROP TABLE IF EXISTS status");
        db.execSQL("DROP TABLE IF EXISTS version");
        db.execSQL("DROP TABLE IF EXISTS more");
        // onCreate rebuilds the schema after the drops, so a table added there must also be
        // dropped here, or its CREATE TABLE fails on upgrade.
        onCreate(db);
    }

    public ArrayList<String> getFavoriteIds() {
        ArrayList<String> modelList = new ArrayList<>();
        SQLiteDatabase db = getWritableDatabase();
        String sql = "SELECT * FROM gf000_fav";
        Cursor cursor = db.rawQuery(sql, null);

        if (cursor.moveToFirst()) {
            do {
                // Column 1 of gf000_fav is id_song, so a song appears once per favorite row.
                modelList.add(cursor.getString(1));
            } while(cursor.moveToNext());
        }
        cursor.close();

        return modelList;
    }

}
