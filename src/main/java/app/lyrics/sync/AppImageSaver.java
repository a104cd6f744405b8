/*
 * Downloads one app icon with Glide, then stores it once the bitmap arrives. The icon is encoded
 * as PNG and inserted with the app's id, name and link as a row of the more table. Only the saver
 * whose position is the last index of the apps array closes the shared progress dialog. So the
 * dialog stays up until that particular icon is stored, whatever order the loads finish in.
 */
package app.lyrics.sync;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;

import app.lyrics.db.LyricsDatabase;

// Task posted to the UI thread by fetchApps: loads one app's icon and stores its row in more.
public class AppImageSaver implements Runnable {

    public final String uri;
    public final LyricsDatabase database;
    public final String appId, appName, link;
    /**
     * Index of this app in apps, compared with apps.length() - 1 to decide whether this save
     * closes the dialog; with five apps only position 4 dismisses it.
     */
    public final int position;
    public final JSONArray apps;
    public final ProgressDialog progressDialog;

    public AppImageSaver(JsonRequest.ResponseCallback appCallback, String uri, LyricsDatabase database, String appId, String appName, String link, int position, JSONArray apps, ProgressDialog progressDialog) {
        this.uri = uri;
        this.database = database;
        this.appId = appId;
        this.appName = appName;
        this.link = link;
        this.position = position;
        this.apps = apps;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        Glide.with(progressDialog.getContext()).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // PNG is lossless, so the quality of 100 has no effect; these bytes are what
                // getApps later returns as icon.
                resource.compress(Bitmap.CompressFormat.PNG, 100, stream);
                // Each icon opens its own writable handle and closes it right after its single
                // insert.
                SQLiteDatabase db = database.getWritableDatabase();

                ContentValues values = new ContentValues();
                values.put("id_app", appId);
                values.put("name_app", appName);
                values.put("link", link);
                values.put("icon_app", stream.toByteArray());
                db.insert("more", null, values);
                db.close();

                // the last app of the list has been stored
                if (position == apps.length() - 1) { progressDialog.dismiss(); }
            }
        });
    }

}
