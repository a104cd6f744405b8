package app.lyrics;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;

/**
 * The song server stand-in for tests: serves stubs/songdata on a free port, with the image URLs
 * pointed at itself, or a test's own reply for a path, and points songdata.url at itself.
 */
public class SongServer {

    public final Map<String, String> replies = new HashMap<>();
    public final String origin;
    private final HttpServer server;

    public SongServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        origin = "http://127.0.0.1:" + server.getAddress().getPort();
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body = replies.containsKey(path) ? replies.get(path).getBytes(UTF_8)
                    : Files.readAllBytes(Paths.get("stubs/songdata", path));
            if (path.endsWith(".php")) {
                body = new String(body, UTF_8).replace("http://127.0.0.1:8000", origin).getBytes(UTF_8);
            }
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("songdata.url", origin);
    }

    public void stop() {
        server.stop(0);
    }

    /** Runs the main looper until every dialog shown is closed and the condition holds. */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing)
                    && condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

}
