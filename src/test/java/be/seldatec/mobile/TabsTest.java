/*
 * Checks the action bar's three tabs. The first shows the loader before any load, and the about
 * tab sets its title and text. The settings tab's language spinner saves the choice to
 * CommonPrefs, where the next activity uses it for titles and for the spinner's position.
 */
package be.seldatec.mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.support.v7.app.ActionBar;
import android.widget.Spinner;
import android.widget.TextView;

import be.seldatec.mobile.activities.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class TabsTest extends AppTestBase {

    static void selectTab(MainActivity activity, int position) {
        ActionBar actionBar = activity.getSupportActionBar();
        // Selecting a tab swaps fragments through a transaction, so the looper is drained
        // afterwards.
        actionBar.selectTab(actionBar.getTabAt(position));
        idle();
    }

    @Test
    public void startsWithThreeTabsAndTheLoader() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, activity.getSupportActionBar().getTabCount());
        // The third tab is expected to carry an icon.
        assertNotNull(activity.getSupportActionBar().getTabAt(2).getIcon());
        assertNotNull(shown(activity, "loader"));
    }

    @Test
    public void aboutTabShowsItsTextAndTitle() {
        MainActivity activity = startLoaded();
        selectTab(activity, 1);
        assertEquals("Over", activity.getSupportActionBar().getTitle());
        // The about fragment's root view is the TextView itself, found as the fragment in the
        // content container.
        TextView about = (TextView) activity.getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        assertEquals(activity.getString(R.string.about_text), about.getText().toString());
    }

    @Test
    public void choosingFrenchIsSavedAndUsedOnNextStart() {
        MainActivity activity = startLoaded();
        selectTab(activity, 2);
        assertEquals("Instellingen", activity.getSupportActionBar().getTitle());
        Spinner spinner = (Spinner) activity.findViewById(R.id.s_language);
        assertEquals(2, spinner.getCount());
        // Position 0 is the default when nothing is saved; position 1 is French, saved as "fr".
        assertEquals(0, spinner.getSelectedItemPosition());
        spinner.setSelection(1);
        idle();
        assertEquals("fr", RuntimeEnvironment.getApplication().getSharedPreferences("CommonPrefs", Context.MODE_PRIVATE).getString("Language", ""));

        // A second activity in the same test reads the saved language at start, so its titles come
        // out in French.
        MainActivity again = startLoaded();
        assertEquals("Personnes disparues", again.getSupportActionBar().getTitle());
        selectTab(again, 2);
        assertEquals("Paramètres", again.getSupportActionBar().getTitle());
        assertEquals(1, ((Spinner) again.findViewById(R.id.s_language)).getSelectedItemPosition());
    }
}
