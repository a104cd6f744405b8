/*
 * Refreshes the local lyrics store from remote JSON, one table per public method. Each method
 * shows a progress dialog and sends one request. In its response callback it parses the body,
 * empties the matching table and inserts one row per array item, closing the dialog at the end, on
 * a parse error or on a network failure. Status, version, song and song-album rows are inserted
 * directly, while album and app items are handed to tasks posted with runOnUiThread. The methods
 * run independently, though getAlbums lists only albums whose version rows are already stored.
 */
package app.lyrics.sync;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import okhttp3.Response;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.lyrics.db.LyricsDatabase;

public class LyricsUpdater
{
    /**
     * Supplies the context for each dialog, toast and LyricsDatabase the callbacks create, and the
     * callbacks keep it reachable until the response or failure arrives.
     */
    public AppCompatActivity activity;

    public LyricsUpdater(AppCompatActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Replaces every row of status with the server's list, whose ids match the id_status column of
     * gf000_song.
     */
    public void fetchStatuses()
    {
        // The dialog is dismissed on network failure, on a parse error or after the last row has
        // been inserted.
        ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Updating Lyrics . . .");

        JsonRequest request = new JsonRequest(new JsonRequest.ResponseCallback()
        {
            @Override
            public void onFailure(IOException e)
            {
                progressDialog.dismiss();
                // A failure before any response leaves the status table unchanged, since the
                // delete runs only in onResponse.
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Response response) throws IOException
            {
                try
                {
                    // A body that isn't a JSON object, or one with no status array, throws
                    // JSONException and goes to the catch.
                    JSONObject dataObj = new JSONObject(response.body().string());
                    JSONArray statuses = dataObj.getJSONArray("status");
                    SQLiteOpenHelper dbHelper = new LyricsDatabase(activity);

                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // The table is cleared before any item is parsed, so a parse error at item i
                    // leaves at most items 0 to i-1; for example, an error on the fourth item
                    // leaves three rows.
                    db.execSQL("delete from status");
                    db.close();

                    for (int i = 0; i < statuses.length(); i++)
                    {
                        JSONObject statusObj = statuses.getJSONObject(i);
                        String id_status = statusObj.getString("id_status");
                        String name_status = statusObj.getString("name_status");

                        // Each row reopens the helper's database and closes it after the insert,
                        // so no handle stays open between iterations or after the loop.
                        db = dbHelper.getWritableDatabase();

                        ContentValues values = new ContentValues();
                        values.put("id_status", id_status);
                        values.put("name_status", name_status);
                        // insert returns -1 rather than throwing on a repeated id_status, so
                        // duplicates in the array keep the first row and the loop goes on.
                        db.insert("status",null, values);
                        db.close();
                    }
                    progressDialog.dismiss();

                } catch (JSONException e)
                {
                    Toast.makeText(activity.getApplicationContext(), "Json parsing error: " +
                            e.getMessage(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }
        });

        request.send("https://songdata.example/json/status.php", null, 0);
    }

    /**
     * Replaces the version table; gf000_album and gf000_song both keep an id_version column,
     * declared VARCHAR(1), that matches these ids.
     */
    public void fetchVersions()
    {
        ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Updating Lyrics . . .");

        JsonRequest request = new JsonRequest(new JsonRequest.ResponseCallback()
        {
            @Override
            public void onFailure(IOException e)
            {
                progressDialog.dismiss();
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Response response) throws IOException
            {
                try
                {
                    // An OkHttp body can be consumed only once, so everything below parses this
                    // single string.
                    JSONObject dataObj = new JSONObject(response.body().string());
                    // getAlbums joins on this table, so albums whose id_version is missing here
                    // drop out of the album list.
                    JSONArray versions = dataObj.getJSONArray("version");
                    SQLiteOpenHelper dbHelper = new LyricsDatabase(activity);

                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // The delete and the inserts are separate statements, so a reader between them
                    // can see an empty or partly filled table.
                    db.execSQL("delete from version");
                    db.close();

                    for (int i = 0; i < versions.length(); i++)
                    {
                        JSONObject versionObj = versions.getJSONObject(i);
                        String id_version = versionObj.getString("id_version");
                        String name_version = versionObj.getString("name_version");

                        db = dbHelper.getWritableDatabase();

                        ContentValues values = new ContentValues();
                        values.put("id_version", id_version);
                        values.put("name_version", name_version);
                        db.insert("version",null, values);
                        db.close();
                    }
                    progressDialog.dismiss();

                } catch (JSONException e)
                {
                    Toast.makeText(activity.getApplicationContext(), "Json parsing error: " +
                            e.getMessage(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }
        });

        request.send("https://songdata.example/json/version.php", null, 0);
    }

    public void fetchAlbums()
    {
        ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Updating Lyrics . . .");

        JsonRequest request = new JsonRequest(new JsonRequest.ResponseCallback()
        {
            @Override
            public void onFailure(IOException e)
            {
                progressDialog.dismiss();
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Response response) throws IOException
            {
                try
                {
                    JSONObject dataObj = new JSONObject(response.body().string());
                    // The key is album, and each item needs all six fields read below, including
                    // photo, which is read as a string and passed on as uri.
                    JSONArray albums = dataObj.getJSONArray("album");
                    // Typed as LyricsDatabase, and this one helper instance is shared by every
                    // task posted for this response.
                    LyricsDatabase dbHelper = new LyricsDatabase(activity);

                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    // The loop below inserts nothing itself. Each posted task gets one item's
                    // fields, its index and the whole array, and the dialog is left open here for
                    // those tasks unless there are none.
                    db.execSQL("delete from gf000_album");
                    db.close();

                    for (int i = 0; i < albums.length(); i++)
                    {
                        JSONObject albumObj = albums.getJSONObject(i);
                        Log.i("data", String.valueOf(albumObj));
                        // Every key must be present; a missing one throws JSONException and ends
                        // the loop, and tasks already posted for earlier items are not withdrawn
                        // while the catch closes the dialog.
                        final String id_album = albumObj.getString("id_album");
                        final String name_album = albumObj.getString("name_album");
                        final String id_version = albumObj.getString("id_version");
                        final String release_date = albumObj.getString("release_date");
                        final String uri = albumObj.getString("photo");
                        final String popular_album = albumObj.getString("popular_album");

                        // runOnUiThread runs the task at once when already on the main thread and
                        // otherwise queues it there, in loop order.
                        activity.runOnUiThread(new AlbumImageLoader(this, uri,
                                dbHelper, id_album, name_album, id_version,
                                release_date, popular_album, i,
                                albums, progressDialog
                        ));
                    }
                    // An empty array posts no task, so this is the only place the dialog closes on
                    // success; with 3 albums it stays open here.
                    if (albums.length() == 0) { progressDialog.dismiss(); }
                } catch (JSONException e)
                {
                    // Parse errors here are logged and shown in a toast.
                    Log.e(getClass().getSimpleName(), e.getLocalizedMessage());
                    Toast.makeText(activity.getApplicationContext(), "Json parsing error: " +
                            e.getMessage(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }
        });

        request.send("https://songdata.example/json/gf000/all_album.php", null, 0);
    }

    /**
     * Replaces the more table that getApps lists by name_app; icon_app in the JSON is read as a
     * string and passed on as uri, not stored in this loop.
     */
    public void fetchApps()
    {
        ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Updating Lyrics . . .");

        JsonRequest request = new JsonRequest(new JsonRequest.ResponseCallback()
        {
            @Override
            public void onFailure(IOException e)
            {
                progressDialog.dismiss();
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Response response) throws IOException
            {
                try
                {
                    // getJSONArray runs before the delete, so a body with no app array throws here
                    // and the old rows of more are kept.
                    JSONObject dataObj = new JSONObject(response.body().string());
                    JSONArray apps = dataObj.getJSONArray("app");
                    LyricsDatabase dbHelper = new LyricsDatabase(activity);

                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.execSQL("delete from more");
                    db.close();

                    for (int i = 0; i < apps.length(); i++)
                    {
                        JSONObject appObj = apps.getJSONObject(i);
                        Log.i("data", String.valueOf(appObj));

                        final String id_app = appObj.getString("id_app");
                        final String name_app = appObj.getString("name_app");
                        final String link = appObj.getString("link");
                        final String uri = appObj.getString("icon_app");

                        // As on the album path, each app item goes to a posted AppImageSaver task
                        // with its index, the array and the dialog, and this loop inserts no row.
                        activity.runOnUiThread(new AppImageSaver(this, uri,
                                dbHelper, id_app, name_app, link,
                                i, apps, progressDialog
                        ));
                    }
                    // Covers the empty array, where no posted task exists to close the dialog.
                    if (apps.length() == 0) { progressDialog.dismiss(); }
                } catch (JSONException e)
                {
                    Log.e(getClass().getSimpleName(), e.getLocalizedMessage());
                    Toast.makeText(activity.getApplicationContext(), "Json parsing error: " +
                            e.getMessage(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }
        });

        request.send("https://songdata.example/json/app/more.php", null, 0);
    }

    /**
     * Replaces gf000_song, whose rows getSongs reads back by column position.
     */
    public void fetchSongs()
    {
        ProgressDialog progressDialog = ProgressDialog.show(activity, "", "Updating Lyrics . . .");

        JsonRequest request = new JsonRequest(new JsonRequest.ResponseCallback()
        {
            @Override
            public void onFailure(IOException e)
            {
                progressDialog.dismiss();
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Response response) throws IOException
            {
                try
                {
                    JSONObject dataObj = new JSONObject(response.body().string());
                    JSONArray songs = dataObj.getJSONArray("song");
                    // A new helper per response, and getWritableDatabase creates or upgrades the
                    // store first if needed, so onCreate or onUpgrade can run here.
                    SQLiteOpenHelper dbHelper = new LyricsDatabase(activity);

                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.execSQL("delete from gf000_song");
                    db.close();

                    for (int i = 0; i < songs.length(); i++)
                    {
                        JSONObject songObj = songs.getJSONObject(i);
                        // The fields are read in a different order from the table columns, but
                        // ContentValues match by name, so the order of the put calls doesn't
                        // matter.
                        String id_song = songObj.getString("id_song");
                        String name_song = songObj.getString("name_song");
                        String id_version = songObj.getString("id_version");
                        String hangeul = songObj.getString("hangeul");
                        String romanization = songObj.getString("romanization");
                        String english = songObj.getString("english");
                        String id_status = songObj.getString("id_status");
                        String popular_song = songObj.getString("popular_song");

                        db = dbHelper.getWritableDatabase();

                        ContentValues values = new ContentValues();
                        values.put("id_song", id_song);
                        values.put("name_song", name_song);
                        values.put("id_status", id_status);
                        values.put("hangeul", hangeul);
                        values.put("romanization", romanization);
                        values.put("english", english);
                        values.put("id_version", id_version);
                        // popular_song arrives as a string and goes into an INT(1) column, whose
                        // integer affinity lets SQLite store a numeric string such as "1" as the
                        // number 1.
                        values.put("popular_song", popular_song);

                        db.insert("gf000_song",null, values);
                        // Each song row is written as its own statement between an open and a
                        // close of the database.
                        db.close();
                    }
                    progressDialog.dismiss();

                }
                catch (JSONException e)
                {
                    Log.e(getClass().getSimpleName(), e.getLocalizedMessage());
                    Toast.makeText(activity.getApplicationContext(), "Json parsing error: " +
                            e.getMessage(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }
        });

        request.send("https://songdata.example/json/gf000/all_song.php", null, 0);
    }

    /**
     * Replaces gf000_song_album, converting the id and track fields from strings to ints before
     * each insert.
     */
    public void fetchSongAlbums()
    {
        ProgressDialog progressDialog = ProgressDialog.show
                (activity, "", "Updating Lyrics . . .");

        JsonRequest request = new JsonRequest(new JsonRequest.ResponseCallback()
        {
            @Override
            public void onFailure(IOException e)
            {
                progressDialog.dismiss();
                Toast.makeText(activity, "No internet connection", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Response response) throws IOException
            {
                try
                {
                    JSONObject dataObj = new JSONObject(response.body().string());
                    // The array key is album_song while the table is gf000_song_album; each item
                    // links one song to one album with a track number.
                    JSONArray song_album = dataObj.getJSONArray("album_song");
                    SQLiteOpenHelper dbHelper = new LyricsDatabase(activity);

                    SQLiteDatabase db = dbHelper.getWritableDatabase();
                    db.execSQL("delete from gf000_song_album");
                    db.close();

                    for (int i =0; i < song_album.length(); i++)
                    {
                        JSONObject songAlbObj = song_album.getJSONObject(i);
                        String id_song_album = songAlbObj.getString("id_song_album");
                        String id_song = songAlbObj.getString("id_song");
                        String id_album= songAlbObj.getString("id_album");
                        String track = songAlbObj.getString("track");

                        // id_song_album and track arrive as strings. A non-numeric value throws
                        // NumberFormatException, which is caught below with the JSON errors.
                        int songAlbumId = Integer.parseInt(id_song_album);
                        // For example, track "3" becomes 3, and a value above 2147483647 also
                        // throws NumberFormatException.
                        int trackNumber = Integer.parseInt(track);

                        db = dbHelper.getWritableDatabase();

                        ContentValues values = new ContentValues();
                        // id_song_album is the primary key, so a repeated value makes insert
                        // return -1 and keeps the first row.
                        values.put("id_song_album", songAlbumId);
                        values.put("id_song", id_song);
                        values.put("id_album", id_album);
                        values.put("track", trackNumber);

                        db.insert("gf000_song_album",null, values);
                        db.close();
                    }
                    progressDialog.dismiss();

                } catch (JSONException | NumberFormatException e)
                {
                    // Rows inserted before the failing item stay in the table, since the delete
                    // has already run and nothing is rolled back.
                    Log.e(getClass().getSimpleName(), e.getLocalizedMessage());
                    Toast.makeText(activity.getApplicationContext(), "Json parsing error: " +
                            e.getMessage(), Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                }
            }
        });

        request.send("https://songdata.example/json/gf000/album_song.php", null, 0);
    }
}
