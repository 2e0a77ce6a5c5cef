/*
 * Drives SplashActivity through its three ways forward. If a place is saved already, it goes
 * straight on to MainActivity. The GPS button saves the first fix once permission is granted and
 * GPS is on. The search button hands off to AddLocationActivity and acts on its result. Each check
 * reads the shared preferences and the intents Robolectric records, since no activity is really
 * launched. AddLocationActivity is built from the recorded intent, and its result is fed back by
 * hand.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;

import com.tidestable.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import zentevia.weather.tidle_app.Activities.AddLocationActivity;
import zentevia.weather.tidle_app.Activities.MainActivity;
import zentevia.weather.tidle_app.Activities.SplashActivity;
import zentevia.weather.tidle_app.Preferences.PreferencesManager;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /**
     * Same preferences file the activities use.
     */
    final PreferencesManager preferences = new PreferencesManager(RuntimeEnvironment.getApplication());

    SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void startShowsButtonsUntilAPlaceIsSaved() {
        // No place saved: both buttons show and nothing is started.
        SplashActivity splash = start();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.gps_btn).getVisibility());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.search_btn).getVisibility());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Once a place is saved, a new splash starts MainActivity itself and finishes.
        preferences.setLatLng(51.5, -0.1);
        splash = start();
        Tides.assertStarted(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void gpsPickSavesTheFirstFixOrAsksForGps() {
        // The controller is kept so the activity can be destroyed at the end.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        View gps = splash.findViewById(R.id.gps_btn);
        // Without the location permission a tap does nothing: no toast, and the button stays
        // enabled.
        gps.performClick();
        assertTrue("no permission: nothing happens", gps.isEnabled());
        assertNull(ShadowToast.getLatestToast());

        // Robolectric grants permissions on the application; from here the tap reaches the
        // location manager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) splash.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadowLocationManager = shadowOf(locationManager);
        // With GPS off, the tap only warns and leaves the button usable for another try.
        shadowLocationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        gps.performClick();
        assertEquals("Unable to get location, Please turn ON your GPS", ShadowToast.getTextOfLatestToast());
        assertTrue(gps.isEnabled());

        shadowLocationManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        gps.performClick();
        // With GPS on, the button is disabled and the progress bar shown while waiting for a fix.
        assertFalse(gps.isEnabled());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.progress_bar).getVisibility());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-33.9);
        fix.setLongitude(18.4);
        // The fix goes to the registered listener, and idling the main looper runs whatever the
        // activity posts from it.
        shadowLocationManager.simulateLocation(fix);
        shadowOf(splash.getMainLooper()).idle();
        // The fix's coordinates are saved and MainActivity is started.
        assertEquals(-33.9, preferences.getLatLng().latitude, 1e-9);
        assertEquals(18.4, preferences.getLatLng().longitude, 1e-9);
        Tides.assertStarted(MainActivity.class, shadowOf(splash).getNextStartedActivity());
        // Destroying the splash must remove its location listener, so a later fix can't start
        // anything.
        controller.destroy();
        assertTrue("the closed splash hears no later fix", shadowLocationManager.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void searchPickSavesThePlaceAndBackCancels() {
        SplashActivity splash = start();
        ShadowActivity shadowSplash = shadowOf(splash);

        // The search button asks AddLocationActivity for a result under request 1234.
        splash.findViewById(R.id.search_btn).performClick();
        ShadowActivity.IntentForResult pick = shadowSplash.getNextStartedActivityForResult();
        Tides.assertStarted(AddLocationActivity.class, pick.intent);
        assertEquals(1234, pick.requestCode);
        // Cleared so that later reads show only what the results cause.
        shadowSplash.clearNextStartedActivities();
        AddLocationActivity search = Robolectric.buildActivity(AddLocationActivity.class, pick.intent).setup().get();
        // Back leaves RESULT_CANCELED and saves nothing. Fed to the splash, a cancel starts
        // nothing.
        search.onBackPressed();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(search).getResultCode());
        assertNull(preferences.getLatLng());
        shadowSplash.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowSplash.getNextStartedActivity());

        // A fresh search screen for the second pick.
        search = Robolectric.buildActivity(AddLocationActivity.class, pick.intent).setup().get();
        // Typing "48.85, 2.35" and searching picks that place, as in the main screen's search bar.
        Tides.search((EditText) search.findViewById(R.id.place_autocomplete_search_input), "48.85, 2.35");
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // The result carries only RESULT_OK, with no data intent.
        assertNull(shadowOf(search).getResultIntent());
        assertEquals(48.85, preferences.getLatLng().latitude, 1e-9);
        assertEquals(2.35, preferences.getLatLng().longitude, 1e-9);
        // Fed the OK, the splash moves on to MainActivity.
        shadowSplash.receiveResult(pick.intent, Activity.RESULT_OK, null);
        Tides.assertStarted(MainActivity.class, shadowSplash.getNextStartedActivity());
    }
}
