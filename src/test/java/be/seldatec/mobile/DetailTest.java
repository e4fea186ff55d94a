/*
 * Checks the detail screen. A list row click opens a "detail" fragment filled from that person,
 * and the found state and a French language setting change what it shows. The phone icon starts a
 * dial intent, and the photo opens an "image" fragment that back presses leave one level at a
 * time.
 */
package be.seldatec.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import be.seldatec.mobile.activities.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DetailTest extends AppTestBase {

    static View openPerson(MainActivity activity, int position) {
        ListView lv = (ListView) activity.findViewById(R.id.lv);
        // Passing a null view still fires the list's item listener with that position and id.
        lv.performItemClick(null, position, position);
        // The fragment transaction runs on the main looper, so it is drained before the tag is
        // looked up.
        idle();
        return shown(activity, "detail").getView();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void rowOpensDetailWithCachedPhotoAndPhone() {
        MainActivity activity = startLoaded();
        View detail = openPerson(activity, 0);
        assertEquals("Lotte Peeters", text(detail, R.id.tv_alert_name));
        assertEquals("14 jaar", text(detail, R.id.tv_alert_age));
        assertEquals("Draagt een rode jas en een blauwe rugzak.", text(detail, R.id.tv_alert_desc));
        assertEquals("Gent", text(detail, R.id.tv_alert_place));
        assertEquals("02/12/2026", text(detail, R.id.tv_alert_since));
        assertEquals("1m62", text(detail, R.id.tv_alert_size));
        // Row 0 is not marked found, so the found label is gone and the photo shows.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_detail_found_label).getVisibility());
        // A drawable here means the photo file written to the cache by the load was decoded.
        assertNotNull(((ImageView) detail.findViewById(R.id.iv_alert_image)).getDrawable());

        detail.findViewById(R.id.iv_alert_phone).performClick();
        // The started intent is only recorded, so the test can inspect it without any dialer
        // running.
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:116000", dial.getDataString());
    }

    @Test
    public void foundPersonInFrenchShowsLabelInsteadOfPhoto() {
        // Saved before startLoaded, so the activity reads French from CommonPrefs when it is
        // created.
        RuntimeEnvironment.getApplication().getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).edit().putString("Language", "fr").commit();
        View detail = openPerson(startLoaded(), 2);
        assertEquals("Longs cheveux noirs.", text(detail, R.id.tv_alert_desc));
        assertEquals("12 ans", text(detail, R.id.tv_alert_age));
        // For a found person the label shows and the photo is hidden.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_detail_found_label).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.iv_alert_image).getVisibility());
    }

    @Test
    public void photoEnlargesAndBackStepsOut() {
        MainActivity activity = startLoaded();
        openPerson(activity, 1).findViewById(R.id.iv_alert_image).performClick();
        idle();
        ImageView enlarged = (ImageView) shown(activity, "image").getView().findViewById(R.id.iv_image);
        assertNotNull(enlarged.getDrawable());

        // Each back press pops one level: image back to detail, then detail back to main. With
        // nothing left to pop, the activity finishes.
        activity.onBackPressed();
        idle();
        assertNull(shown(activity, "image"));
        assertNotNull(shown(activity, "detail"));
        activity.onBackPressed();
        idle();
        assertNotNull(shown(activity, "main"));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
