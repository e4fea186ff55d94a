/*
 * Tests the persons load end to end against the local server. It covers the list and cached photos
 * after a good load, and a failed load that keeps the loader until a resume retries. It also
 * covers a load ending while the activity is stopped, the no-network dialog and its two buttons,
 * ServerHandler's handling of methods, bodies and a 404, and the Utils helpers.
 */
package be.seldatec.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;

import be.seldatec.mobile.activities.MainActivity;
import be.seldatec.mobile.utils.HttpData;
import be.seldatec.mobile.utils.HttpRequestType;
import be.seldatec.mobile.utils.ResponseResult;
import be.seldatec.mobile.utils.ServerHandler;
import be.seldatec.mobile.utils.Utils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.Calendar;

public class PersonsTest extends AppTestBase {

    @Test
    public void listShowsOneRowPerPersonWithCachedPhotos() {
        MainActivity activity = startLoaded();
        assertNotNull(shown(activity, "main"));
        assertEquals("Vermiste personen", activity.getSupportActionBar().getTitle());
        ListView lv = (ListView) activity.findViewById(R.id.lv);
        // Three rows, one per person in the sample list.
        assertEquals(3, lv.getCount());
        TextView name = (TextView) lv.getAdapter().getView(1, null, lv).findViewById(R.id.tv_item_name);
        assertEquals("Tom Janssens", name.getText().toString());
        // The person with id "2" must have a non-empty cache file, since GetPersonsTask names each
        // photo file by id.
        assertTrue(new File(activity.getCacheDir(), "2").length() > 0);
    }

    @Test
    public void failedLoadKeepsLoaderAndResumeTriesAgain() throws Exception {
        // With the server stopped, the request fails, onFailed runs and the loader stays on
        // screen.
        server.stop(0);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        load();
        assertNotNull(shown(controller.get(), "loader"));

        server = startPersonsServer();
        // The test expects pausing and resuming to start a new load, which load() then runs
        // against the restarted server.
        controller.pause().resume();
        load();
        assertNotNull(shown(controller.get(), "main"));
    }

    @Test
    public void loadEndingWhileStoppedShowsListOnReturn() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().stop();
        // Exactly one task was queued. It finishes while the activity is stopped, and idle
        // delivers its result then.
        assertEquals(1, executor.runAll());
        idle();
        // After restart and resume the list must still show; load() runs whatever the return
        // queued before the check.
        controller.restart().resume();
        load();
        assertNotNull(shown(controller.get(), "main"));
    }

    @Test
    public void noNetworkDialogOpensSettingsOrRetries() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network the activity shows the no-data dialog instead of loading.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.nodata), shadowOf(dialog).getMessage().toString());

        // The positive button opens the wireless settings, and no list appears.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shown(activity, "main"));

        // Going through the whole lifecycle checks the network again, so a second dialog shows.
        controller.pause().stop().restart().resume();
        assertEquals(2, ShadowAlertDialog.getShownDialogs().size());
        // The network is restored before the negative button is pressed, and that button is
        // expected to start the load.
        shadowOf(cm).setActiveNetworkInfo(network);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        load();
        assertNotNull(shown(activity, "main"));
    }

    @Test
    public void serverHandlerGivesBodyOnlyFor200() throws Exception {
        String url = RuntimeEnvironment.getApplication().getString(R.string.persons_url);
        // A 200 answer carries the JSON array text as the body.
        ResponseResult get = ServerHandler.getRequest(new HttpData(url, HttpRequestType.GET));
        assertEquals(200, get.getStatusCode());
        assertTrue(get.getResultString().startsWith("[") && get.getResultString().contains("Lotte"));

        // The server answers any method with the file, so a POST gets the same body as the GET.
        ResponseResult post = ServerHandler.sendRequest(new HttpData(url, HttpRequestType.POST), "{}");
        assertEquals(get.getResultString(), post.getResultString());
        // This context sends back the request body unchanged, so the next check shows what
        // sendRequest actually sent.
        server.createContext("/echo", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        String message = "{\"naam\":\"Zo\u00eb L\u00e9a\"}";
        // The accented characters must survive the round trip, which shows the body goes out and
        // comes back in the same encoding. The replace swaps the file name in the url for the echo
        // path.
        assertEquals(message, ServerHandler.sendRequest(new HttpData(url.replace("persons.json", "echo"), HttpRequestType.PUT), message).getResultString());

        // A missing file gives a 404 with no body, which reads back as an empty string.
        ResponseResult missing = ServerHandler.getRequest(new HttpData(url + ".missing", HttpRequestType.GET));
        assertEquals(404, missing.getStatusCode());
        assertEquals("", missing.getResultString());
    }

    @Test
    public void utilsRules() {
        // A year long past is before today, and the first day of next year is not, whatever today
        // is.
        assertTrue(Utils.isBeforeToday(2000, 0, 1));
        Calendar today = Calendar.getInstance();
        assertFalse(Utils.isBeforeToday(today.get(Calendar.YEAR) + 1, 0, 1));
        assertTrue(Utils.isNullorEmpty(null) && Utils.isNullorEmpty(""));
        // A single space counts as not empty, so the check does no trimming.
        assertFalse(Utils.isNullorEmpty(" "));
        assertEquals("MainActivity", Utils.getClassName(Robolectric.buildActivity(MainActivity.class).get()));
        Utils.logException(new IllegalStateException("boom"), "while testing");
        // logException logs under the tag "Exception", with the given text as the message and the
        // exception attached.
        ShadowLog.LogItem item = ShadowLog.getLogsForTag("Exception").get(0);
        assertEquals("while testing", item.msg);
        assertEquals("boom", item.throwable.getMessage());
    }
}
