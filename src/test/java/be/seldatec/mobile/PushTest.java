/*
 * Sends the notification-opened broadcast with an alert text and checks that PushReceiver starts
 * MainActivity with that text in "newAlert". It then checks that the activity, once the list has
 * loaded, opens the detail of the person the alert names.
 */
package be.seldatec.mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import be.seldatec.mobile.activities.MainActivity;

import com.urbanairship.push.PushManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestBase {

    @Test
    public void openedNotificationShowsTheNamedPerson() {
        Application application = RuntimeEnvironment.getApplication();
        // The name in the alert is in mixed case, yet the detail is expected to show "Tom
        // Janssens", so the match ignores case.
        application.sendBroadcast(new Intent(PushManager.ACTION_NOTIFICATION_OPENED)
                .putExtra(PushManager.EXTRA_ALERT, "Vermist: tom JANSSENS (16) uit Antwerpen"));
        idle();
        Intent started = shadowOf(application).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Vermist: tom JANSSENS (16) uit Antwerpen", started.getStringExtra("newAlert"));

        // The started intent builds the activity, as the system would do on a tap.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        load();
        TextView name = (TextView) shown(activity, "detail").getView().findViewById(R.id.tv_alert_name);
        assertEquals("Tom Janssens", name.getText().toString());
    }
}
