/*
 * Exercises MainActivity end to end against the local tide server that Tides runs. Every test gets
 * a fresh Glide and a fresh server, and saves a place through PreferencesManager before starting
 * the activity when it wants a fetch. It then drives the main looper with Tides.waitFor until the
 * screen reaches the expected state. The helpers read rows out of the pager's tables, count Volley
 * dispatcher threads and sample a view's centre pixel. So the checks cover request counts, toasts,
 * texts and what is actually drawn. Without a saved place the activity asks for one instead of
 * fetching.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.bumptech.glide.Glide;
import com.tidestable.app.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;

import zentevia.weather.tidle_app.Activities.AddLocationActivity;
import zentevia.weather.tidle_app.Activities.MainActivity;
import zentevia.weather.tidle_app.Activities.SettingsActivity;
import zentevia.weather.tidle_app.Fragments.ForecastFragment;
import zentevia.weather.tidle_app.Preferences.PreferencesManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /**
     * Colours sampled by shows: the rainy background after a load, the blank background while
     * settings are open, and the sunny forecast icon.
     */
    static final int RAINY_1 = 0xff2b4560;
    static final int EMPTY_BG = 0xff101418;
    static final int SUNNY = 0xfff5c518;

    /**
     * Opens the same preferences file as the app, so values set here are what the activity reads
     * on start.
     */
    final PreferencesManager preferences = new PreferencesManager(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() throws Exception {
        // Glide's singleton outlives each test's main looper, so a load that a test left running
        // would never finish in the next one: every test starts with a new Glide.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // Port 0 lets the system choose a free port. start also zeroes the request count and
        // clears any fixed answer.
        Tides.start(0);
    }

    @After
    public void stopServer() {
        // Each test ends with a running server, including the one that stops and restarts it, so
        // stop always has one to close.
        Tides.stop();
    }

    MainActivity start() {
        // setup takes the activity through create, start and resume before returning it.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static RecyclerView table(ViewPager pager, int page) {
        // getItem returns the fragment the adapter holds for that page, and that fragment's view
        // must already exist for the table to be found.
        return (RecyclerView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.data_table);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Whether the middle of the view shows the colour, give or take the decoder's rounding. */
    static long dispatchers() {
        // Each started Volley RequestQueue runs its own NetworkDispatcher threads, so this count
        // grows if a fetch builds a new queue.
        return Thread.getAllStackTraces().keySet().stream().filter(thread -> thread instanceof NetworkDispatcher).count();
    }

    /**
     * Returns false before layout, since a zero-width bitmap can't be made. Alpha is ignored and
     * the three channel differences are summed. For example, a pixel of 0xff12161a against
     * EMPTY_BG differs by 2 + 2 + 2 = 6, well under the limit of 24.
     */
    static boolean shows(View view, int colour) {
        if (view.getWidth() == 0) return false;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int pixel = bitmap.getPixel(view.getWidth() / 2, view.getHeight() / 2);
        return Math.abs(Color.red(pixel) - Color.red(colour)) + Math.abs(Color.green(pixel) - Color.green(colour)) + Math.abs(Color.blue(pixel) - Color.blue(colour)) < 24;
    }

    @Test
    public void tidePagesShowHeightsAndExtremes() throws Exception {
        // A saved place makes the activity fetch at once instead of asking for one.
        preferences.setLatLng(51.5, -0.1);
        MainActivity activity = start();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        // The content becomes visible once the fetch has been handled.
        Tides.waitFor(() -> activity.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
        assertEquals(1, Tides.requests.get());
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Heights", pager.getAdapter().getPageTitle(0));
        assertEquals("Extremes", pager.getAdapter().getPageTitle(1));
        // RecyclerView binds rows only on a layout pass, which the looper runs, so the first row
        // is waited for as well.
        Tides.waitFor(() -> table(pager, 0).getAdapter() != null && table(pager, 1).getAdapter() != null
                && table(pager, 0).findViewHolderForAdapterPosition(0) != null);

        // Two weeks of half-hourly heights, and far fewer highs and lows.
        assertEquals(672, table(pager, 0).getAdapter().getItemCount());
        // 672 is 14 days × 48 half-hours. The number of extremes is only checked against a loose
        // range, not an exact count.
        int extremes = table(pager, 1).getAdapter().getItemCount();
        assertTrue(extremes > 40 && extremes < 70);
        View row = table(pager, 0).findViewHolderForAdapterPosition(0).itemView;
        // Times print as dd MMM HH:mm, and half-hourly steps leave only :00 or :30 as minutes.
        assertTrue(text(row, R.id.time).matches("\\d\\d \\w{3} \\d\\d:[03]0"));
        // Heights are plain decimals and may be negative.
        assertTrue(text(row, R.id.height).matches("-?\\d+\\.\\d+"));
    }

    @Test
    public void fetchFailuresShowTheirMessagesAndRetryFetchesAgain() throws Exception {
        preferences.setLatLng(51.5, -0.1);
        // The port is kept so the server can come back at the same address the activity was
        // started with.
        int port = Tides.server.getAddress().getPort();
        // With the server down, the first fetch fails at the connection. That gives the "Unable to
        // get data" toast and shows retry.
        Tides.stop();
        MainActivity activity = start();
        View retry = activity.findViewById(R.id.retry_btn);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        Tides.waitFor(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals("Unable to get data", ShadowToast.getTextOfLatestToast());
        // Dispatcher threads after the first fetch; the last assertion compares against this
        // baseline.
        long dispatchers = dispatchers();

        Tides.start(port);
        // This must follow start, which clears the fixed answer and zeroes the count.
        Tides.fixedCode = 200;
        // An HTTP 200 whose JSON carries status 503 is rejected as an invalid response, and retry
        // stays available.
        Tides.fixedBody = "{\"status\":503}";
        retry.performClick();
        Tides.waitFor(() -> "Invalid response".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, retry.getVisibility());

        // A well-formed answer with no heights gives the parse error instead.
        Tides.fixedBody = "{\"heights\":[]}";
        retry.performClick();
        Tides.waitFor(() -> "Unable to parse data".equals(ShadowToast.getTextOfLatestToast()));

        // A 400 with an error message means no data for the place. The pages are removed and retry
        // is hidden, so only a new search can recover.
        Tides.fixedCode = 400;
        Tides.fixedBody = "{\"status\":400,\"error\":\"No location found\"}";
        // The search bar's input field inside the activity; Tides.search types into it and presses
        // search.
        EditText search = (EditText) activity.findViewById(R.id.place_autocomplete_search_input);
        Tides.search(search, "10, 100");
        Tides.waitFor(() -> "No data for this location".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, pager.getAdapter().getCount());
        assertEquals(View.GONE, retry.getVisibility());

        // Back to the normal tide answer, so the next search loads both pages.
        Tides.fixedBody = null;
        Tides.search(search, "10, 100");
        Tides.waitFor(() -> pager.getAdapter().getCount() == 2);
        // Four requests since the restart: the 503, the empty heights, the 400 and the final good
        // load. The first failed fetch happened before the count was reset.
        assertEquals(4, Tides.requests.get());
        assertEquals("every fetch uses the same request queue", dispatchers, dispatchers());
    }

    @Test
    public void searchBarSavesThePlaceAndReloads() throws Exception {
        preferences.setLatLng(51.5, -0.1);
        MainActivity activity = start();
        View content = activity.findViewById(R.id.main_content);
        Tides.waitFor(() -> content.getVisibility() == View.VISIBLE);

        EditText search = (EditText) activity.findViewById(R.id.place_autocomplete_search_input);
        // Text of the form "lat, lng" is taken as a place. It is saved, the field is cleared and
        // the tides load again, which makes the second request.
        Tides.search(search, "-33.9, 18.4");
        assertEquals("", search.getText().toString());
        assertEquals(-33.9, preferences.getLatLng().latitude, 1e-9);
        assertEquals(18.4, preferences.getLatLng().longitude, 1e-9);
        Tides.waitFor(() -> Tides.requests.get() == 2 && content.getVisibility() == View.VISIBLE);

        // Text that isn't a coordinate pair gives an error toast and leaves the saved place as it
        // was.
        Tides.search(search, "Atlantis");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("An error occurred: "));
        assertEquals(-33.9, preferences.getLatLng().latitude, 1e-9);
    }

    @Test
    public void settingsSaveTheUnitWhileTheBackgroundIsBlank() throws Exception {
        preferences.setLatLng(51.5, -0.1);
        MainActivity activity = start();
        ImageView background = (ImageView) activity.findViewById(R.id.background_img);
        // The colour appears only after loading and drawing, hence the wait.
        Tides.waitFor(() -> shows(background, RAINY_1));

        activity.findViewById(R.id.setting_option).performClick();
        // Robolectric records the start instead of launching it, so the test builds and drives
        // SettingsActivity itself.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        Tides.assertStarted(SettingsActivity.class, settings.intent);
        assertEquals(1234, settings.requestCode);
        // While settings are open, the background is drawn blank.
        Tides.waitFor(() -> shows(background, EMPTY_BG));

        SettingsActivity settingsActivity = Robolectric.buildActivity(SettingsActivity.class, settings.intent).setup().get();
        settingsActivity.findViewById(R.id.temp_unit_option).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Choosing Fahrenheit stores "imperial" and closes the dialog.
        dialog.findViewById(R.id.fahrenheit_radio_btn).performClick();
        assertEquals("imperial", preferences.getTemperatureUnit());
        assertFalse(dialog.isShowing());
        // SettingsActivity never sets a result, so leaving it reports RESULT_CANCELED.
        settingsActivity.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(settingsActivity).getResultCode());

        // Results must be handed back by hand. Even a cancel makes the activity restore the
        // background and fetch again, which is the second request.
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        Tides.waitFor(() -> shows(background, RAINY_1));
        Tides.waitFor(() -> Tides.requests.get() == 2);
    }

    @Test
    public void backButtonClosesTheScreen() {
        // No place is saved here, so the button works before any fetch.
        MainActivity activity = start();
        activity.findViewById(R.id.back_btn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pickResultsForRequest1234() throws Exception {
        // With no place saved, the activity opens AddLocationActivity for request 1234 straight
        // away.
        MainActivity activity = start();
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        Tides.assertStarted(AddLocationActivity.class, pick.intent);
        assertEquals(1234, pick.requestCode);

        // A place is saved first, so any result that triggers a fetch has somewhere to load.
        preferences.setLatLng(10, 100);
        shadow.receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        // Half a second gives a wrongly started fetch time to reach the server before the count is
        // checked.
        Thread.sleep(500);
        assertEquals("a cancel, and an OK with data, fetch nothing", 0, Tides.requests.get());

        // An OK with no data, which is what AddLocationActivity sends, reloads the saved place.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, null);
        Tides.waitFor(() -> activity.findViewById(R.id.main_content).getVisibility() == View.VISIBLE);
        assertEquals(1, Tides.requests.get());

        // An OK whose data holds exit = true closes the main screen.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("exit", true));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forecastFragmentShowsARowPerDay() throws Exception {
        MainActivity activity = start();
        // The fragment's fields are filled before it is added, so its view is built from them.
        ForecastFragment forecast = new ForecastFragment();
        forecast.currentTempUnit = "imperial";
        // Two days: weather id 800 with no clouds, and id 501 with 90 % clouds and a speed of 7.5.
        forecast.forecastJson = new JSONObject("{\"list\":["
                + "{\"dt\":1797336000,\"temp\":{\"day\":21.5},\"weather\":[{\"id\":800}],\"clouds\":0,\"speed\":3,\"humidity\":60,\"pressure\":1015},"
                + "{\"dt\":1797422400,\"temp\":{\"day\":18},\"weather\":[{\"id\":501}],\"clouds\":90,\"speed\":7.5,\"humidity\":85,\"pressure\":1003}]}");
        // commitNow creates the view synchronously, so the rows exist on the next line.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, forecast).commitNow();

        View view = forecast.getView();
        LinearLayout rows = (LinearLayout) view.findViewById(R.id.forcast_container);
        assertEquals(2, rows.getChildCount());
        // The expected date uses the same pattern and default zone, from the dt seconds times
        // 1000.
        assertEquals(new SimpleDateFormat("EEE dd MMM").format(new Date(1797336000000L)), text(rows.getChildAt(0), R.id.day_date));
        // In imperial units the temperature prints as given, with an F suffix.
        assertEquals("21.5 F", text(rows.getChildAt(0), R.id.day_temp));
        // Details stay hidden until a row is tapped.
        assertEquals(View.GONE, view.findViewById(R.id.forecase_day_details).getVisibility());
        // The icon loads asynchronously; id 800 draws in the sunny colour.
        Tides.waitFor(() -> shows(rows.getChildAt(0).findViewById(R.id.day_icon), SUNNY));

        // Tapping the second row shows that day's details: the speed in mph and the cloud
        // percentage.
        rows.getChildAt(1).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.forecase_day_details).getVisibility());
        assertEquals("Wind Speed: 7.5 mph", text(view, R.id.forecast_wind_speed));
        assertEquals("Clouds: 90 %", text(view, R.id.forecast_clouds));
        // Pressure is only checked to be filled, not for its format.
        assertNotEquals("", text(view, R.id.forecast_pressure));
    }
}
