/*
 * Base for the app's Robolectric tests. Before each test it routes AsyncTask work to a paused
 * executor and starts the local persons server on the port taken from persons_url; after each test
 * it stops both. Tests build the activity, then call load(), which runs the queued background work
 * and drains the main looper so onPostExecute is delivered.
 */
package be.seldatec.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;

import be.seldatec.mobile.activities.MainActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;

import server.PersonsServer;

/**
 * Runs the persons server stand-in on the port persons_url names, with its sample data, and
 * holds GetPersonsTask's background work until load() lets it end, as on a device: after the
 * activity shows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    HttpServer server;
    /**
     * Queued tasks run only when runAll is called, so each test decides when GetPersonsTask ends.
     */
    PausedExecutorService executor = new PausedExecutorService();

    @Before
    public void startServer() throws IOException {
        ShadowPausedAsyncTask.overrideExecutor(executor);
        server = startPersonsServer();
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, freeing the port for the next test's server.
        server.stop(0);
        executor.shutdownNow();
    }

    static HttpServer startPersonsServer() throws IOException {
        String url = RuntimeEnvironment.getApplication().getString(R.string.persons_url);
        // Uri.getPort gives -1 when the url names no port. The data folder path is relative to the
        // working directory.
        return PersonsServer.start(new File("stubs/server/data"), Uri.parse(url).getPort());
    }

    void load() {
        // Background work runs first and the looper after it, because onPostExecute is posted to
        // the main thread.
        executor.runAll();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    MainActivity startLoaded() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        load();
        return activity;
    }

    static Fragment shown(MainActivity activity, String tag) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null both for an absent fragment and for one not visible, so a non-null result
        // means that screen is the one showing.
        return fragment != null && fragment.isVisible() ? fragment : null;
    }
}
