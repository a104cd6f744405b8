/*
 * Lists the names of the songs stored in LyricsDatabase, starts a full sync from the update
 * button, and shows a chosen song's three lyric texts in three fragments. loadSongs rebuilds songs
 * and the adapter together, so a tapped position always indexes the list the names came from. The
 * chosen texts are put into the CurrentLyrics singleton before the fragment transaction is
 * committed.
 */
package app.lyrics.ui;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import app.lyrics.db.CurrentLyrics;
import app.lyrics.db.LyricsDatabase;
import app.lyrics.db.Song;
import app.lyrics.sync.LyricsUpdater;
import noviaprims.gfriend.R;

/**
 * The launcher screen: "Update Lyrics" syncs every table from the server, the list shows the
 * songs' names, and choosing one shows its lyrics below it.
 */
public class MainActivity extends AppCompatActivity {

    private List<Song> songs = new ArrayList<>();
    private ListView listSongs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        listSongs = findViewById(R.id.list_songs);

        // The fetches are only started here and finish later, which is why loadSongs runs again on
        // resume and on regained focus.
        findViewById(R.id.btn_update).setOnClickListener(v -> {
            LyricsUpdater updater = new LyricsUpdater(this);
            updater.fetchStatuses();
            updater.fetchVersions();
            updater.fetchSongs();
            updater.fetchSongAlbums();
            updater.fetchAlbums();
            updater.fetchApps();
        });

        listSongs.setOnItemClickListener((parent, view, position, id) -> {
            // The adapter was built from this same list in the same order, so tapping the second
            // name (position 1) picks songs.get(1).
            Song song = songs.get(position);
            CurrentLyrics cr = CurrentLyrics.getInstance();
            cr.hangeul = song.hangeul;
            cr.romanization = song.romanization;
            cr.english = song.english;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_han, new HangeulFragment())
                    .replace(R.id.frame_rom, new RomanizationFragment())
                    .replace(R.id.frame_eng, new EnglishFragment())
                    .commit();
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadSongs();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus comes back when a dialog over the screen closes, such as an update's progress
        // dialog, so the list refreshes without leaving the screen.
        if (hasFocus) {
            loadSongs();
        }
    }

    // Reloaded when the screen comes back, so that the songs of a finished update show.
    private void loadSongs() {
        songs = new LyricsDatabase(this).getSongs();
        List<String> names = new ArrayList<>();
        for (Song song : songs) {
            names.add(song.name);
        }
        listSongs.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

}
