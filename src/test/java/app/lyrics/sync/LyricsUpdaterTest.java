/*
 * Runs each fetch of LyricsUpdater against a SongServer on a local port, waiting with await until
 * the expected rows appear in LyricsDatabase. await also requires every shown dialog to be closed.
 * So a passing test shows that a fetch both stored its rows and dismissed its progress dialog. The
 * last two tests stop the server or replace its replies to check the error toasts.
 */
package app.lyrics.sync;

import static app.lyrics.SongServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.lyrics.SongServer;
import app.lyrics.db.Album;
import app.lyrics.db.App;
import app.lyrics.db.LyricsDatabase;
import app.lyrics.ui.MainActivity;
import noviaprims.gfriend.R;

@RunWith(RobolectricTestRunner.class)
public class LyricsUpdaterTest {

    private SongServer server;
    private MainActivity activity;
    private LyricsUpdater updater;
    private LyricsDatabase database;

    @Before
    public void setUp() throws Exception {
        // The server comes first so that songdata.url already points at its port before any
        // request is sent.
        server = new SongServer();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        updater = new LyricsUpdater(activity);
        database = new LyricsDatabase(activity);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private long rows(String table) {
        return DatabaseUtils.queryNumEntries(database.getReadableDatabase(), table);
    }

    @Test
    public void fetchStatusesFillsStatus() throws Exception {
        updater.fetchStatuses();
        assertTrue(await(() -> rows("status") == 2));
    }

    @Test
    public void fetchVersionsFillsVersion() throws Exception {
        updater.fetchVersions();
        assertTrue(await(() -> rows("version") == 2));
    }

    @Test
    public void fetchSongsFillsSongs() throws Exception {
        updater.fetchSongs();
        assertTrue(await(() -> database.getSongs().size() == 3));
        assertEquals("Paper Moon", database.getSongs().get(0).name);
    }

    @Test
    public void fetchSongAlbumsFillsTheLinks() throws Exception {
        updater.fetchSongAlbums();
        assertTrue(await(() -> rows("gf000_song_album") == 3));
    }

    @Test
    public void fetchAlbumsStoresEachCover() throws Exception {
        // Versions are fetched too because getAlbums keeps only albums whose version row exists.
        updater.fetchVersions();
        updater.fetchAlbums();
        assertTrue(await(() -> database.getAlbums().size() == 2));
        for (Album album : database.getAlbums()) {
            // A non-empty photo shows Glide reached the cover URL, which SongServer rewrites from
            // port 8000 to its own origin.
            assertTrue(album.photo.length > 0);
        }
    }

    @Test
    public void fetchAppsStoresEachIcon() throws Exception {
        updater.fetchApps();
        assertTrue(await(() -> database.getApps().size() == 2));
        for (App app : database.getApps()) {
            assertTrue(app.icon.length > 0);
        }
    }

    @Test
    public void noServerGivesTheToastAndClosesTheDialog() throws Exception {
        // With the server stopped the request fails, so the toast must come from the failure path,
        // and await also needs that fetch's dialog closed.
        server.stop();
        updater.fetchStatuses();
        assertTrue(await(() -> "No internet connection".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void badRepliesAreReportedAndCloseEveryDialog() throws Exception {
        server.replies.put("/json/status.php", "{}");
        server.replies.put("/json/version.php", "not json");
        server.replies.put("/json/gf000/all_song.php", "{}");
        // Unlike the other five replies, this one has its array, so it must still produce a toast
        // for the button's six fetches to reach six.
        server.replies.put("/json/gf000/album_song.php", "{\"album_song\": [{\"id_song_album\": \"1\","
                + " \"id_song\": \"S1\", \"id_album\": \"A1\", \"track\": \"\"}]}");
        server.replies.put("/json/gf000/all_album.php", "{}");
        server.replies.put("/json/app/more.php", "{}");
        activity.findViewById(R.id.btn_update).performClick();
        assertTrue(await(() -> ShadowToast.shownToastCount() == 6));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Json parsing error: "));

        // With empty arrays no image saver exists to reach the last position and dismiss the
        // dialog. await(() -> true) therefore passes only if these two fetches close their dialogs
        // some other way.
        server.replies.put("/json/gf000/all_album.php", "{\"album\": []}");
        server.replies.put("/json/app/more.php", "{\"app\": []}");
        updater.fetchAlbums();
        updater.fetchApps();
        assertTrue(await(() -> true));
    }

}
