/*
 * Drives MainActivity under Robolectric. Two tests put songs into the database before the activity
 * starts, then check the list and the three lyric texts. A third runs a whole update against a
 * SongServer and checks that the list picks up the new songs after a pause and resume.
 */
package app.lyrics.ui;

import static app.lyrics.SongServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.lyrics.SongServer;
import app.lyrics.db.LyricsDatabase;
import noviaprims.gfriend.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> start() {
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    private static void insertSongs() {
        // The rows go in before start so that the first loadSongs already sees them; each song has
        // its own texts so the test can tell which one a click picked.
        new LyricsDatabase(RuntimeEnvironment.getApplication()).getWritableDatabase().execSQL(
                "INSERT INTO gf000_song VALUES ('S1', 'First', 'REL', 'K', 'han 1', 'rom 1', 'eng 1', 1),"
                        + " ('S2', 'Second', 'REL', 'K', 'han 2', 'rom 2', 'eng 2', 0)");
    }

    @Test
    public void theScreenListsTheSongsInTheDatabase() {
        insertSongs();
        ListView list = start().get().findViewById(R.id.list_songs);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Second", list.getAdapter().getItem(1));
    }

    @Test
    public void choosingASongShowsItsThreeTexts() {
        insertSongs();
        MainActivity activity = start().get();
        shadowOf((ListView) activity.findViewById(R.id.list_songs)).performItemClick(1);
        // A fragment transaction commit runs later on the main looper, so the looper is idled
        // before the text views can be read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("han 2", ((TextView) activity.findViewById(R.id.txt_han)).getText().toString());
        assertEquals("rom 2", ((TextView) activity.findViewById(R.id.txt_rom)).getText().toString());
        assertEquals("eng 2", ((TextView) activity.findViewById(R.id.txt_eng)).getText().toString());
    }

    @Test
    public void updateLyricsFillsTheList() throws Exception {
        SongServer server = new SongServer();
        ActivityController<MainActivity> controller = start();
        ListView list = controller.get().findViewById(R.id.list_songs);
        controller.get().findViewById(R.id.btn_update).performClick();
        LyricsDatabase database = new LyricsDatabase(controller.get());
        // Apps and albums being stored, with every dialog closed, is taken as the end of the whole
        // update.
        assertTrue(await(() -> database.getApps().size() == 2 && database.getAlbums().size() == 2));
        server.stop();
        // The adapter built at start had no songs. Pausing and resuming runs loadSongs, which must
        // now find the server's three songs.
        controller.pause().resume();
        assertEquals(3, list.getAdapter().getCount());
    }

}
