/*
 * Runs the app against a local VideoServer: startServer launches it in its own JVM and routes the
 * app's HTTP through it as a proxy, launch plays the splash-to-main handoff, and waitFor pumps the
 * main looper while real threads work. The start test uses all three, then prints and draws the
 * first screen.
 */
package com.allefen.badanews;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allefen.badanews.Activity.BottomMainActivity;
import com.allefen.badanews.Activity.StartSplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the app as its host would: the stand-in server, then the launcher activity and the activity it
 * starts. Run alone (mvn -q test -Dtest=StartApp), it prints the rows of the first screen and saves
 * target/start.png; the tests use its helpers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Static so VideosTest can stop it; each startServer overwrites it.
     */
    static Process server;

    static void startServer(int pageSize) throws Exception {
        int port;
        // Binding port 0 gets a free port from the system; closing the socket frees it for the
        // server process to bind.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // Running the .java file directly uses the java launcher's single-file source mode;
        // inheritIO puts the server's output in the test log.
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/VideoServer.java",
                "" + port, "" + pageSize).inheritIO().start();
        // These JVM-wide proxy settings send the app's HttpURLConnection requests for its fixed
        // host to the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + port);
        // Polls until a connection is accepted, that is, until the server has bound its port.
        waitFor(() -> {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        });
    }

    /** Runs the main looper, letting its clock go on, until the condition holds or ten seconds pass. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms make the ten seconds; on timeout the loop just ends, and the
        // caller's next assertion reports the failure.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            // Idling runs the Volley callbacks posted to the main looper; the sleep gives the
            // network threads real time.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    /** Launches StartSplashActivity and the activity it starts. */
    static BottomMainActivity launch() {
        Activity splash = Robolectric.buildActivity(StartSplashActivity.class).setup().get();
        // setup() ran onCreate, whose startActivity Robolectric records here instead of starting
        // anything.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(BottomMainActivity.class, next).setup().get();
    }

    static RecyclerView list(Activity activity) {
        // The container's only child is the RecyclerView that VideosFragment returned.
        return (RecyclerView) ((android.view.ViewGroup) activity.findViewById(R.id.container)).getChildAt(0);
    }

    @After
    public void stopServer() {
        if (server != null) server.destroy();
    }

    @Test
    public void start() throws Exception {
        startServer(3);
        BottomMainActivity main = launch();
        RecyclerView list = list(main);
        // More than one item means the first page has replaced the lone loading footer.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        waitFor(() -> ((ImageView) list.getChildAt(0).findViewById(R.id.movie_poster)).getDrawable() != null);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = row.findViewById(R.id.videotitle);
            if (title == null) {
                System.out.println("footer");
                continue;
            }
            TextView views = row.findViewById(R.id.view_count);
            System.out.println(title.getText() + " | " + (views.getVisibility() == View.VISIBLE ? views.getText() : "(no views)")
                    + " | " + ((TextView) row.findViewById(R.id.like_count)).getText() + " likes");
        }
        View screen = main.getWindow().getDecorView();
        // NATIVE graphics mode makes this draw real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream png = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("saved target/start.png");
    }
}
