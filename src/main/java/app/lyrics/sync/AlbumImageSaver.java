/*
 * Receives a loaded cover Bitmap, encodes it as PNG bytes and inserts it with the album's other
 * fields as one gf000_album row. It then closes the progress dialog if this album is the last one
 * in the array. The album fields, the array and the dialog are all fixed at construction and used
 * only inside onResourceReady.
 */
package app.lyrics.sync;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.lyrics.db.LyricsDatabase;

// Image target that stores an album row together with its loaded cover.
public class AlbumImageSaver extends SimpleTarget<Bitmap> {

    public final LyricsDatabase database;
    public final String albumId, albumName, versionId, releaseDate, popular;
    public final int position;
    public final JSONArray albums;
    public final ProgressDialog progressDialog;

    public AlbumImageSaver(JsonRequest.ResponseCallback albumCallback, LyricsDatabase database, String albumId, String albumName, String versionId, String releaseDate, String popular, int position, JSONArray albums, ProgressDialog progressDialog) {
        this.database = database;
        this.albumId = albumId;
        this.albumName = albumName;
        this.versionId = versionId;
        this.releaseDate = releaseDate;
        this.popular = popular;
        this.position = position;
        this.albums = albums;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
        resource.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] byteArray = stream.toByteArray();
        SQLiteDatabase db = database.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put("id_album", albumId);
        values.put("name_album", albumName);
        values.put("id_version", versionId);
        values.put("release_date", releaseDate);
        values.put("photo", byteArray);
        values.put("popular_album", popular);
        // insert returns -1 instead of throwing when the row can't be stored, so a repeated
        // id_album keeps the first row and this call still returns normally.
        db.insert("gf000_album", null, values);
        db.close();

        // the last album of the list has been stored
        if (position == albums.length() - 1) { progressDialog.dismiss(); }
    }

}
