/*
 * Checks LyricsDatabase against Robolectric's SQLite. Each test writes rows straight into a table
 * with SQL, then reads them back through the database's own getters or through row counts. The
 * inserts give values in column order, so they also pin the column order of gf000_song,
 * gf000_album and more.
 */
package app.lyrics.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LyricsDatabaseTest {

    /**
     * Robolectric gives each test a fresh application, so every table starts empty and one test's
     * rows never reach another.
     */
    private final LyricsDatabase database = new LyricsDatabase(RuntimeEnvironment.getApplication());
    private final SQLiteDatabase db = database.getWritableDatabase();

    @Test
    public void getSongsMapsEachColumnToItsField() {
        // popular is inserted as the integer 1 but must come back as the string "1", since Song
        // keeps every field as a String.
        db.execSQL("INSERT INTO gf000_song VALUES ('S1', 'Song', 'REL', 'K', 'han', 'rom', 'eng', 1)");
        Song song = database.getSongs().get(0);
        assertEquals(Arrays.asList("S1", "Song", "REL", "K", "han", "rom", "eng", "1"),
                Arrays.asList(song.id, song.name, song.statusId, song.versionId, song.hangeul,
                        song.romanization, song.english, song.popular));
    }

    @Test
    public void getAlbumsJoinsTheVersionNewestFirst() {
        db.execSQL("INSERT INTO version VALUES ('K', 'Korean')");
        db.execSQL("INSERT INTO gf000_album VALUES ('A1', 'Old', 'K', '2020-01-01', x'0102', 0)");
        db.execSQL("INSERT INTO gf000_album VALUES ('A2', 'New', 'K', '2024-01-01', x'03', 1)");
        // Version Z has no version row, so the join drops A3 even though it is the newest: two
        // albums, not three.
        db.execSQL("INSERT INTO gf000_album VALUES ('A3', 'Lost', 'Z', '2025-01-01', x'04', 0)");
        List<Album> albums = database.getAlbums();
        assertEquals(2, albums.size());
        assertEquals("New", albums.get(0).name);
        // Index 1 is A1 of 2020, after A2 of 2024; its x'0102' blob must come back as bytes 1 and
        // 2.
        assertEquals("Korean", albums.get(1).version);
        assertArrayEquals(new byte[]{1, 2}, albums.get(1).photo);
    }

    @Test
    public void getAppsComesByNameWithTheIcon() {
        db.execSQL("INSERT INTO more VALUES ('P2', 'Zither', 'z', x'02')");
        // Inserted after Zither so that the order of the result proves sorting by name rather than
        // by insertion.
        db.execSQL("INSERT INTO more VALUES ('P1', 'Atlas', 'a', x'01')");
        List<App> apps = database.getApps();
        assertEquals("Atlas", apps.get(0).name);
        assertArrayEquals(new byte[]{1}, apps.get(0).icon);
        assertEquals("P2", apps.get(1).id);
    }

    @Test
    public void favoritesAreAddedListedAndRemoved() {
        database.addFavorite("S1");
        // Adding the same id twice gives two rows, and one removeFavorite must still leave none
        // for it.
        database.addFavorite("S1");
        assertTrue(database.isFavorite("S1"));
        assertFalse(database.isFavorite("S2"));
        assertEquals(Arrays.asList("S1", "S1"), database.getFavoriteIds());
        database.removeFavorite("S1");
        assertFalse(database.isFavorite("S1"));
    }

    @Test
    public void upgradeDropsAndRecreatesEveryTable() {
        String[] tables = {"gf000_album", "gf000_song", "gf000_song_album", "gf000_fav", "status", "version", "more"};
        db.execSQL("INSERT INTO gf000_fav VALUES ('F1', 'S1')");
        db.execSQL("INSERT INTO status VALUES ('REL', 'Released')");
        // The rows put into gf000_fav and status beforehand must be gone afterwards, along with
        // every other table.
        database.onUpgrade(db, 2, 3);
        for (String table : tables) {
            assertEquals(0, DatabaseUtils.queryNumEntries(db, table));
        }
    }

}
