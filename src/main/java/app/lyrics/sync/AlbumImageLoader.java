/*
 * Defers loading one album cover. The constructor bundles the album's row data, list position and
 * dialog into an AlbumImageSaver. When run executes, Glide loads uri as a bitmap into that saver.
 */
package app.lyrics.sync;

import android.app.ProgressDialog;

import com.bumptech.glide.Glide;

import org.json.JSONArray;

import app.lyrics.db.LyricsDatabase;

// Task posted to the UI thread by fetchAlbums: loads one album's cover into an AlbumImageSaver.
public class AlbumImageLoader implements Runnable {

    private final String uri;
    private final AlbumImageSaver saver;

    public AlbumImageLoader(JsonRequest.ResponseCallback albumCallback, String uri, LyricsDatabase database, String albumId, String albumName, String versionId, String releaseDate, String popular, int position, JSONArray albums, ProgressDialog progressDialog) {
        this.uri = uri;
        this.saver = new AlbumImageSaver(albumCallback, database, albumId, albumName, versionId,
                releaseDate, popular, position, albums, progressDialog);
    }

    @Override
    public void run() {
        // The saver is the Glide target itself, so run needs only uri and the saver's dialog for a
        // context.
        Glide.with(saver.progressDialog.getContext()).asBitmap().load(uri).into(saver);
    }

}
