/*
 * Hosts three action-bar tabs in the content area: alert list, about and settings. It also fetches
 * the person list in the background. When no list has loaded yet, onStart and onResume start a
 * GetPersonsTask if a network is connected. If none is, they show a dialog that offers the
 * wireless settings. The task's listener copies the result into personList, hands it to
 * mainFragment as arguments and swaps out the loader fragment. The flags isRunning, isStarting and
 * isLoaded are set by the lifecycle methods and decide whether a fetch starts and whether a result
 * counts as loaded. The chosen language lives in "CommonPrefs" under "Language" and is applied to
 * the resources here.
 */
package be.seldatec.mobile.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;

import be.seldatec.mobile.R;
import be.seldatec.mobile.interfaces.IGetPersonsTaskListener;
import be.seldatec.mobile.models.Person;
import be.seldatec.mobile.tasks.GetPersonsTask;
import be.seldatec.mobile.utils.PushReceiver;
import be.seldatec.mobile.utils.ResponseResult;

import com.google.analytics.tracking.android.EasyTracker;
import com.urbanairship.push.PushManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MainActivity extends ActionBarActivity {

    /**
     * Each fragment instance is created once in onCreate and reused by the tab listeners and the
     * back handling.
     */
    AboutFragment aboutFragment;
    DetailFragment detailFragment;
    MainFragment mainFragment;
    SettingsFragment settingsFragment;
    LoaderFragment loaderFragment;
    /**
     * One list is reused across loads: it is cleared and refilled, then put into mainFragment's
     * arguments.
     */
    ArrayList<Person> personList;
    FragmentManager fragmentManager;
    boolean isLoaded;
    ActionBar actionBar;
    /**
     * True between onStart/onResume and onStop. A result that arrives while this is false does not
     * swap fragments and does not mark the list as loaded.
     */
    boolean isRunning;
    // True from onStart until onPause, so the onResume that follows onStart does not load again.
    boolean isStarting;
    PushReceiver pushReceiver;

    /**
     * The locale last applied by changeLang.
     */
    Locale myLocale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Applies the saved language before any tab fragment inflates its views, so their strings
        // resolve in that language.
        loadLocale();

        aboutFragment = new AboutFragment();
        detailFragment = new DetailFragment();
        mainFragment = new MainFragment();
        settingsFragment = new SettingsFragment();
        loaderFragment = new LoaderFragment();
        // Stays false until a non-null list arrives while the activity runs. onStart, and an
        // onResume that follows only onPause, fetch again while it is false.
        isLoaded = false;

        actionBar = getSupportActionBar();

        pushReceiver = new PushReceiver();
        // Paired with the unregisterReceiver call in onDestroy.
        registerReceiver(pushReceiver, new IntentFilter());

        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

        // Add tab 1
        actionBar.addTab(actionBar.newTab()
                .setIcon(R.drawable.tabicon_missing)
                .setTabListener(new ActionBar.TabListener() {
                    @Override
                    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                        // Check if mainFragment is already loaded.
                        // If not, show loaderFragment first.
                        if (mainFragment.getArguments() != null) {
                            // The action bar commits this transaction after the callback returns,
                            // so the listener does not call commit itself.
                            fragmentTransaction.replace(android.R.id.content, mainFragment, "main");
                        }
                        else {
                            fragmentTransaction.replace(android.R.id.content, loaderFragment, "loader");
                        }
                    }
                    @Override
                    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {}

                    @Override
                    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                        // In case we were clicking on the tab while we were having enlarged the image, make sure to remove this fragment.
                        if(fragmentManager.findFragmentByTag("image") != null && fragmentManager.findFragmentByTag("image").isVisible())
                        {
                            // The removal goes into the same transaction as the replace below, so
                            // both take effect together.
                            fragmentTransaction.remove(fragmentManager.findFragmentByTag("image"));
                        }
                        // Check if mainFragment is already loaded.
                        // If not, show loaderFragment first.
                        if (mainFragment.getArguments() != null) {
                            fragmentTransaction.replace(android.R.id.content, mainFragment, "main");
                        }
                        else {
                            fragmentTransaction.replace(android.R.id.content, loaderFragment, "loader");
                        }
                    }
                }));

        // Add tab 2
        actionBar.addTab(actionBar.newTab()
                .setIcon(R.drawable.tabicon_childfocus)
                .setTabListener(new ActionBar.TabListener() {
                    @Override
                    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                        if(fragmentManager.findFragmentByTag("image") != null && fragmentManager.findFragmentByTag("image").isVisible())
                        {
                            fragmentTransaction.remove(fragmentManager.findFragmentByTag("image"));
                        }
                        // Added without a tag. onBackPressed's "image" and "detail" checks never
                        // match it, so pressing back here finishes the activity.
                        fragmentTransaction.replace(android.R.id.content, aboutFragment);
                    }
                    @Override
                    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {}

                    // Reselecting the about or settings tab does nothing, even when an image
                    // fragment is showing.
                    @Override
                    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

                    }
                }));

        // Add tab 3
        actionBar.addTab(actionBar.newTab()
                .setIcon(R.drawable.tabicon_settings)
                .setTabListener(new ActionBar.TabListener() {
                    @Override
                    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
                        if(fragmentManager.findFragmentByTag("image") != null && fragmentManager.findFragmentByTag("image").isVisible())
                        {
                            fragmentTransaction.remove(fragmentManager.findFragmentByTag("image"));
                        }
                        // Also untagged, so pressing back on settings finishes the activity as
                        // well.
                        fragmentTransaction.replace(android.R.id.content, settingsFragment);
                    }
                    @Override
                    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {}

                    @Override
                    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

                    }
                }));

        personList = new ArrayList<Person>();
        // Assigned only after the tabs are added. The tab 2 and tab 3 handlers and the tab 1
        // reselect handler all dereference it, so any of them firing before this line would hit
        // null.
        fragmentManager = getSupportFragmentManager();

        PushManager.enablePush();
    }

    /**
     * Only checks whether the active network reports itself connected; no request reaches the
     * server. A null active network counts as offline.
     */
    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public void changeLang(String lang) {
        // An empty code is ignored, so with no saved language the device locale stays in effect.
        if (lang.equalsIgnoreCase(""))
            return;
        myLocale = new Locale(lang);
        // Saving on every call means loadLocale writes back the value it just read; that is
        // harmless.
        saveLocale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        // Changes the configuration for resources loaded from now on. Views that are already
        // inflated keep their text until they are inflated again.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    public void saveLocale(String lang) {
        String langPref = "Language";
        // The same file and key are read by DetailFragment and SettingsFragment.
        SharedPreferences prefs = getSharedPreferences("CommonPrefs",
                Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(langPref, lang);
        // commit writes synchronously, so the value is on disk before changeLang goes on to update
        // the configuration.
        editor.commit();
    }

    public void loadLocale() {
        String langPref = "Language";
        SharedPreferences prefs = getSharedPreferences("CommonPrefs", Activity.MODE_PRIVATE);
        // The empty default makes changeLang return early when nothing has been saved.
        String language = prefs.getString(langPref, "");
        changeLang(language);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EasyTracker.getInstance(this).activityStart(this);
        isRunning = true;
        isStarting = true;
        // We will load the new persons and perform onFinish in the GetPersonTask

        if (!isLoaded) {
            // Only connectivity is checked. The request can still fail; onFailed then does nothing
            // and isLoaded stays false.
            if (isNetworkAvailable()) {
                Log.d("TASK", "network is available");
                GetPersonsTask getPersonsTask = new GetPersonsTask(this.getApplicationContext(), new GetPersonsTaskListener());
                // The request URL comes from the string resources.
                getPersonsTask.execute(this.getResources().getString(R.string.persons_url));
            }
            else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.nodata)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The load is not retried here. When the user returns, onStart
                                // runs again with isLoaded still false.
                                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // "No" retries only if a network has come up in the meantime.
                                // Otherwise nothing loads until a later onStart or onResume.
                                if (isNetworkAvailable()) {
                                    GetPersonsTask getPersonsTask = new GetPersonsTask(getApplicationContext(), new GetPersonsTaskListener());
                                    getPersonsTask.execute(getResources().getString(R.string.persons_url));
                                }
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing this lets a later onResume fetch. That covers the case where the activity was
        // only paused and onStart did not run again.
        isStarting = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
        // From here on, results coming in neither swap fragments nor set isLoaded.
        isRunning = false;
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, mirroring the registration in onCreate.
        unregisterReceiver(pushReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Check if user clicked the back button while imageFragment is visible.
        // In that case, rather remove the imageFragment.
        if(fragmentManager.findFragmentByTag("image") != null && fragmentManager.findFragmentByTag("image").isVisible())
        {
            // Only the image is removed; the detail fragment it was added over becomes visible
            // again.
            fragmentManager.beginTransaction().remove(fragmentManager.findFragmentByTag("image")).commit();
        }
        // Check if user clicked the back button while we weren't on the mainFragment (but detailFragment instead).
        // In that case, we load the mainFragment instead.
        else if(fragmentManager.findFragmentByTag("detail") != null && fragmentManager.findFragmentByTag("detail").isVisible()){
            // There is no back stack, so back from the detail screen is done by hand. It reuses
            // the same mainFragment instance and the arguments it already has.
            fragmentManager.beginTransaction().replace(android.R.id.content, mainFragment, "main").commit();
        }
        else
            finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;

        // Example: normal start runs onStart (isStarting=true) then onResume, which skips here. If
        // something only partly covers the activity, onPause (isStarting=false) then onResume
        // runs, and this branch fetches when nothing has loaded yet.
        if (!isLoaded && !isStarting) {
            if (isNetworkAvailable()) {
                Log.d("TASK", "network is available");
                GetPersonsTask getPersonsTask = new GetPersonsTask(this.getApplicationContext(), new GetPersonsTaskListener());
                getPersonsTask.execute(this.getResources().getString(R.string.persons_url));
            }
            else {
                new AlertDialog.Builder(this)
                        .setTitle(R.string.app_name)
                        .setMessage(R.string.nodata)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (isNetworkAvailable()) {
                                    GetPersonsTask getPersonsTask = new GetPersonsTask(getApplicationContext(), new GetPersonsTaskListener());
                                    getPersonsTask.execute(getResources().getString(R.string.persons_url));
                                }
                                dialog.dismiss();
                            }
                        })
                        .create()
                        .show();
            }
        }
    }

    /**
     * Receives the result of every GetPersonsTask started by this activity, from onStart, onResume
     * or the dialog buttons.
     */
    private class GetPersonsTaskListener implements IGetPersonsTaskListener {
        @Override
        public void onFinish(List<Person> personsList) {
            // A null list, or one that arrives while the activity is stopped, leaves isLoaded false,
            // so the next onStart or onResume tries again.
            if(personsList != null) {
                // Clearing first keeps repeated loads from piling up duplicate entries.
                personList.clear();
                personList.addAll(personsList);
                Bundle bundle = new Bundle();
                // A parcelable list of persons.
                bundle.putParcelableArrayList("personList", personList);
                // Only hand the list to the mainFragment if it hasn't been added yet.
                if (fragmentManager.findFragmentByTag("main") == null) {
                    mainFragment.setArguments(bundle);
                }
                // If we are still on the loaderFragment and the activity is running, load the mainFragment instead.
                if(fragmentManager.findFragmentByTag("loader") != null && fragmentManager.findFragmentByTag("loader").isVisible() && isRunning)
                {
                    fragmentManager.beginTransaction().replace(android.R.id.content, mainFragment, "main").commit();
                }
                isLoaded = isRunning;
            }
        }

        @Override
        public void onFailed(ResponseResult result) {
        }
    }

}
