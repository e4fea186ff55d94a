package be.seldatec.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import be.seldatec.mobile.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Not a test: the host's part of starting the app (README). It starts MainActivity, lets the
 * persons load end once the activity shows, as on a device, and prints the title and each row.
 * The persons server stand-in must be running.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() {
        PausedExecutorService executor = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(executor);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println(activity.getSupportActionBar().getTitle());
        ListView lv = (ListView) activity.findViewById(R.id.lv);
        for (int i = 0; lv != null && i < lv.getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            System.out.println("  " + ((TextView) row.findViewById(R.id.tv_item_name)).getText()
                    + ", " + ((TextView) row.findViewById(R.id.tv_item_place)).getText());
        }
    }
}
