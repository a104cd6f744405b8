package app.lyrics.sync;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Calls a URL with OkHttp off the UI thread, reads the body there and hands the answer to its
 * callback on the main thread. The system property songdata.url, when set, takes the place of
 * the origin https://songdata.example.
 */
public class JsonRequest {

    public interface ResponseCallback {
        void onFailure(IOException e);

        void onResponse(Response response) throws IOException;
    }

    private static final OkHttpClient client = new OkHttpClient();

    private final ResponseCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public JsonRequest(ResponseCallback callback) {
        this.callback = callback;
    }

    /** method 0 is GET, 1 is POST of body. */
    public void send(String url, RequestBody body, int method) {
        String origin = System.getProperty("songdata.url");
        if (origin != null) {
            url = url.replace("https://songdata.example", origin);
        }
        Request.Builder request = new Request.Builder().url(url);
        if (method == 1) {
            request.post(body);
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                handler.post(() -> callback.onFailure(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                Response read;
                try (ResponseBody responseBody = response.body()) {
                    read = response.newBuilder()
                            .body(ResponseBody.create(responseBody.bytes(), responseBody.contentType()))
                            .build();
                } catch (IOException e) {
                    onFailure(call, e);
                    return;
                }
                handler.post(() -> {
                    try {
                        callback.onResponse(read);
                    } catch (IOException e) {
                        callback.onFailure(e);
                    }
                });
            }
        });
    }

}
