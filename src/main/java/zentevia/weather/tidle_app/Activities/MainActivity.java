/*
 * Shows tide heights and extremes for a saved coordinate pair, fetched as JSON from the WorldTides
 * API through Volley and passed to two pager fragments. On start, a missing saved location sends
 * the user to a location picker; otherwise an interstitial ad load begins, and both its success
 * and its failure lead into the data fetch. A place search, a device location fix, or a returned
 * picker or settings screen writes the location into preferences and reruns the same fetch. That
 * fetch switches a shared set of views between loading, content and retry states. Request code
 * 1234 marks the picker and settings screens and 678 the system location settings, and
 * onActivityResult branches on them.
 */
package zentevia.weather.tidle_app.Activities;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.tidestable.app.R;

import zentevia.weather.tidle_app.Adapters.ViewPagerAdapter;
import zentevia.weather.tidle_app.Fragments.ForecastFragment;
import zentevia.weather.tidle_app.Fragments.PrecipitationsFragment;
import zentevia.weather.tidle_app.Fragments.TodayTempExtremeFragment;
import zentevia.weather.tidle_app.Fragments.TodayTempFragment;
import zentevia.weather.tidle_app.Preferences.PreferencesManager;

import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesProvider;

import java.util.Random;

import org.json.JSONObject;

/**
 * Implements LocationListener and four fragment callback interfaces; of those callbacks only
 * onLocationChanged has a body here.
 */
public class MainActivity extends AppCompatActivity implements LocationListener, ForecastFragment.OnFragmentInteractionListener, TodayTempFragment.OnFragmentInteractionListener, TodayTempExtremeFragment.OnFragmentInteractionListener, PrecipitationsFragment.OnFragmentInteractionListener {
    /**
     * Remote background image URLs filled in onCreate; randomlyChoose picks one entry from either
     * list.
     */
    String[] sunnyBackgrounds;
    String[] cloudyBackgrounds;

    LinearLayout mainContent;
    ProgressBar loadingProgressbar;
    ViewPager viewPager;
    Button retryBtn;
    ImageView background;
    TextView locationName;
    /**
     * Three indicator views gathered in init in layout order, dot_1 to dot_3.
     */
    View[] dots;

    AdView admobBanner;

    ForecastFragment forecastFragment;
    TodayTempFragment todayTempFragment;
    TodayTempExtremeFragment todayTempExtremeFragment;
    PrecipitationsFragment precipitationsFragment;

    /**
     * Point used by the most recent fetch, assigned just before its request is built.
     */
    LatLng latLng;

    PreferencesManager preferences;
    AlertDialog alertDialog;

    /**
     * Unit in effect when data was last requested; onActivityResult compares it with the stored
     * preference to decide whether to refetch.
     */
    String currentTempUnit;
    SmartLocation.LocationControl locationService;
    InterstitialAd mInterstitialAd;
    boolean showAd = false;
    RequestQueue requestQueue;

    /**
     * Starts true and is reset to true by every fetch; only a parsed response sets it false.
     */
    boolean failedToLoadData = true;

    /**
     * Holds the last response whose status field was 200; a fetch clears it first, so it stays
     * null after any failed fetch.
     */
    JSONObject weatherData = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        sunnyBackgrounds = new String[] {
                "http://backgrounds.example/weather_baby/sunny_1.jpg",
                "http://backgrounds.example/weather_baby/sunny_2.jpg",
                "http://backgrounds.example/weather_baby/sunny_3.jpg",
                "http://backgrounds.example/weather_baby/sunny_4.jpg",
        };

        cloudyBackgrounds = new String[] {
                "http://backgrounds.example/weather_baby/cloudy_1.jpeg",
                "http://backgrounds.example/weather_baby/cloudy_2.jpeg",
                "http://backgrounds.example/weather_baby/cloudy_3.jpeg",
                "http://backgrounds.example/weather_baby/cloudy_4.jpeg"
        };

        // init must run before the loading views are toggled below, because it is what looks those
        // views up.
        init();

        todayTempFragment = new TodayTempFragment();
        todayTempExtremeFragment = new TodayTempExtremeFragment();
        precipitationsFragment = new PrecipitationsFragment();
        forecastFragment = new ForecastFragment();

        // Only the heights and extremes fragments become pager pages.
        setupViewPager();

        loadingProgressbar.setVisibility(View.VISIBLE);
        mainContent.setVisibility(View.GONE);

        preferences = new PreferencesManager(this);
        currentTempUnit = preferences.getTemperatureUnit();

        // With no saved coordinates the picker opens under code 1234 and the fetch waits for its
        // result; otherwise the interstitial load starts the ad-then-fetch chain.
        if(preferences.getLatLng() == null) {
            startActivityForResult(new Intent(this, AddLocationActivity.class), 1234);
            setBackground(R.drawable.empty_bg);
        }else {
            setupInterstitial();
        }

        // A maps initialization failure is printed and ignored so the screen still opens.
        try {
            MapsInitializer.initialize(this);
        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds the views and wires the settings, back and retry buttons; retry reruns the fetch with
     * the coordinates already saved.
     */
    private void init() {
        loadingProgressbar = (ProgressBar) findViewById(R.id.loading_bar);
        mainContent = (LinearLayout) findViewById(R.id.main_content);
        retryBtn = (Button) findViewById(R.id.retry_btn);
        background =  (ImageView) findViewById(R.id.background_img);
        setBackground(R.drawable.rainy_1);
        locationName = (TextView) findViewById(R.id.location);

        View dot_1 = findViewById(R.id.dot_1);
        View dot_2 = findViewById(R.id.dot_2);
        View dot_3 = findViewById(R.id.dot_3);

        dots = new View[] { dot_1, dot_2, dot_3 };

        ImageButton settingOption = (ImageButton) findViewById(R.id.setting_option);
        settingOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Settings share request code 1234 with the picker, so their return goes through
               // the same branch of onActivityResult; the blank background is replaced there.
               startActivityForResult(new Intent(MainActivity.this, SettingsActivity.class), 1234);
                setBackground(R.drawable.empty_bg);
            }
        });

        ImageButton backBtn = (ImageButton) findViewById(R.id.back_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               onBackPressed();
            }
        });

        retryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCurrentWeatherData();
            }
        });

        setupSearchbar();
    }

    /**
     * Restyles the autocomplete input and hides its search icon; a picked place saves its
     * coordinates and restarts the ad-then-fetch chain.
     */
    private void setupSearchbar() {
        PlaceAutocompleteFragment autocompleteFragment = (PlaceAutocompleteFragment) getFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);

        // These views are found by the Places library's own view ids, so this code depends on that
        // library's layout.
        final EditText autoFillEditText = (EditText)autocompleteFragment.getView().findViewById(R.id.place_autocomplete_search_input);

        View view = autocompleteFragment.getView().findViewById(R.id.place_autocomplete_search_button);
        view.setVisibility(View.GONE);


        autoFillEditText.setTextColor(getResources().getColor(R.color.white));
        autoFillEditText.setHintTextColor(getResources().getColor(R.color.white));
        autoFillEditText.setHint("Search Location");

        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                // The coordinates must be stored before setupInterstitial, because the fetch it
                // leads to reads them back from preferences.
                preferences.setLatLng(place.getLatLng());
                setupInterstitial();
                autoFillEditText.setText("");
            }

            @Override
            public void onError(Status status) {
                // A search error only shows a toast; the data on screen is left as it is.
                print("An error occurred: " + status);
            }
        });


    }

    /**
     * Shows the loading state and loads an interstitial; the fetch runs from the ad listener, not
     * from here, so the request waits until the ad loads or fails.
     */
    private void setupInterstitial() {
        loadingProgressbar.setVisibility(View.VISIBLE);
        mainContent.setVisibility(View.GONE);
        retryBtn.setVisibility(View.GONE);

        // The ad object and its listener are created once and reused; later calls only issue a new
        // load.
        if(mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(this);
            mInterstitialAd.setAdUnitId(getAdID());

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    showAd(false);
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    showAd(true);
                }
            });
        }

        AdRequest adRequest  = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the ad only if it loaded, then calls the fetch either way, right after show.
     */
    private void showAd(boolean adOk) {
        if(adOk)
            mInterstitialAd.show();

        getCurrentWeatherData();
    }

    private String getAdID() {
        return getString(R.string.insterstial_ad_id);
    }

    /**
     * Builds a fresh adapter on each call; each status-200 response calls this again before the
     * fragments receive data.
     */
    private void setupViewPager() {
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFrag(todayTempFragment, "Heights");
        adapter.addFrag(todayTempExtremeFragment, "Extremes");

        viewPager.setAdapter(adapter);
    }

    /**
     * Resets the view state and result fields, then queues one GET for tide heights and extremes
     * at the saved point; the listeners below set the final view state.
     */
    private void getCurrentWeatherData() {
        try {
            loadingProgressbar.setVisibility(View.VISIBLE);
            mainContent.setVisibility(View.GONE);
            retryBtn.setVisibility(View.GONE);

            showAd = false;
            failedToLoadData = true;
            weatherData = null;

            // With no saved location, reading latitude below throws and the outer catch shows the
            // generic toast.
            LatLng latLng = preferences.getLatLng();

            // The base URL can be overridden by the worldtides.url system property. length is in
            // seconds: 1209600 / 86400 = 14 days of data.
            final String requestUrl =  System.getProperty("worldtides.url", "https://www.worldtides.info/api") + "?heights&extremes&length=1209600&maxcalls=5&key=YOUR_WORLDTIDES_API_KEY&lat=" + latLng.latitude + "&lon=" + latLng.longitude;
            this.latLng = latLng;
            // the request URL carries the API key, so only the coordinates are logged
            Log.d("response", "lat=" + latLng.latitude + "&lon=" + latLng.longitude);

            JsonObjectRequest weatherRequest = new JsonObjectRequest(Request.Method.GET, requestUrl, new JSONObject(), new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    try {
                        Log.d("response",response.toString());

                        // Success is decided by the status field inside the JSON body, not by the
                        // HTTP code; a parsed body with any other status shows the retry button.
                        if (response.getInt("status") == 200) {
                            // A new adapter is attached before the fragments are filled, so each
                            // successful response gets freshly bound pages.
                            setupViewPager();
                            todayTempFragment.showData(response, latLng);
                            todayTempExtremeFragment.showData(response, latLng);

                            weatherData = response;

                            mainContent.setVisibility(View.VISIBLE);
                        } else {
                            Toast.makeText(MainActivity.this, "Invalid response", Toast.LENGTH_SHORT).show();
                            retryBtn.setVisibility(View.VISIBLE);
                        }

                        // Reached after either status branch, so false here means a body was
                        // parsed, not that data is shown.
                        failedToLoadData = false;
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(MainActivity.this, "Unable to parse data", Toast.LENGTH_SHORT).show();
                        failedToLoadData = true;
                    }finally {
                        loadingProgressbar.setVisibility(View.GONE);
                        showAdmobBanner();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                    NetworkResponse response = error.networkResponse;

                    failedToLoadData = true;

                    // HTTP 400 counts as no data for the point: content shows with an empty
                    // adapter instead of retry. Any other error, including a timeout with no
                    // response, offers retry.
                    if(response != null && response.statusCode == 400) {
                        Toast.makeText(MainActivity.this, "No data for this location", Toast.LENGTH_SHORT).show();
                        mainContent.setVisibility(View.VISIBLE);
                        viewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
                    }else {
                        Toast.makeText(MainActivity.this, "Unable to get data", Toast.LENGTH_SHORT).show();
                        retryBtn.setVisibility(View.VISIBLE);
                    }

                    loadingProgressbar.setVisibility(View.GONE);
                }
            });

            // A 10 second timeout with 0 retries, so a slow server goes to the error listener
            // after one attempt.
            weatherRequest.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    0,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

            // One request queue serves every fetch of this screen. onDestroy stops it.
            if(requestQueue == null)
                requestQueue = Volley.newRequestQueue(this);
            requestQueue.add(weatherRequest);
        }catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, "Something went wrong, Please try later", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Picks an index from 0 to length - 1; an empty array makes nextInt throw
     * IllegalArgumentException.
     */
    private void randomlyChoose(String[] backgroundResources) {
        Random rnd = new Random();
        int i = rnd.nextInt(backgroundResources.length);
        setBackground(backgroundResources[i]);
    }

    /**
     * Both overloads fall back to the bundled rainy drawable if Glide fails to load the image.
     */
    private void setBackground(String imgResource) {
        Glide.with(this).load(imgResource).error(R.drawable.rainy_1).into(background);
    }

    private void setBackground(int imgResource) {
        Glide.with(this).load(imgResource).error(R.drawable.rainy_1).into(background);
    }

    /**
     * Does nothing unless fine or coarse location permission is already granted, and it does not
     * request permission. With GPS on, the listener saves each reported point and refetches; with
     * GPS off the dialog offers settings or search.
     */
    private void setLocationManager() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if(isGpsEnabled()) {
                loadingProgressbar.setVisibility(View.VISIBLE);
                mainContent.setVisibility(View.GONE);

                LocationGooglePlayServicesProvider provider = new LocationGooglePlayServicesProvider();
                provider.setCheckLocationSettings(true);

                SmartLocation smartLocation = new SmartLocation.Builder(this).logging(true).build();

                smartLocation.location(provider)
                    .start(new OnLocationUpdatedListener() {
                        @Override
                        public void onLocationUpdated(Location location) {
                            print("lat-lng: " + location.getLatitude() + ", " + location.getLongitude());

                            preferences.setLatLng(location.getLatitude(), location.getLongitude());

                            getCurrentWeatherData();
                        }
                });
            }else {
               showDailog();
            }

        }
    }

    /**
     * Builds a dialog whose buttons open system location settings (code 678) or the picker (code
     * 1234); keeping it in alertDialog lets onActivityResult hide or reshow it.
     */
    public void showDailog(){

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        final Intent settingActivity = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        alertDialogBuilder.setMessage("Unable to get current location.");
        alertDialogBuilder.setPositiveButton("Enable GPS",
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface arg0, int arg1) {
                        startActivityForResult(settingActivity, 678);
                        setBackground(R.drawable.empty_bg);
                    }
                }).setNegativeButton("Search Location", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivityForResult(new Intent(MainActivity.this, AddLocationActivity.class), 1234);
                setBackground(R.drawable.empty_bg);
            }
        });


        alertDialog =  alertDialogBuilder.create();
        // With both flags off, only a button or code can close the dialog.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Reports whether SmartLocation's location state sees the GPS provider as available.
     */
    private boolean isGpsEnabled() {
        return SmartLocation.with(this).location().state().isGpsAvailable();
    }

    /**
     * Stops location updates, the request queue and the dialog; an exception in one step is
     * printed and skips the steps after it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            SmartLocation.with(this).location().stop();

            if(locationService != null)
                locationService.stop();

            if(requestQueue != null)
                requestQueue.stop();

            if(alertDialog!= null)
                alertDialog.dismiss();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves before fetching, because the fetch reads the point back from preferences.
     */
    @Override
    public void onLocationChanged(Location location) {
        preferences.setLatLng(location.getLatitude(), location.getLongitude());
        getCurrentWeatherData();
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    private void print(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Branch order matters: any RESULT_OK with data is handled by the first branch, which only
     * checks the exit flag, so such results never reach the request-code branches.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A returning screen can set the boolean extra exit to close this activity too.
        if(resultCode == RESULT_OK && data != null) {
            if (data.getBooleanExtra("exit", false)) {
                finish();
                return;
            }
        }else if(requestCode == 1234){
            // The unit may have changed while this screen was covered. A change refetches, as a
            // pick does.
            boolean unitChanged = !currentTempUnit.equals(preferences.getTemperatureUnit());
            currentTempUnit = preferences.getTemperatureUnit();

            // A cancelled pick with the unit unchanged, or still no saved location, brings the
            // location dialog back if one exists.
            if((resultCode == RESULT_OK || unitChanged) && preferences.getLatLng() != null) {
                if(alertDialog != null) alertDialog.hide();
                getCurrentWeatherData();
            }else{
                if(alertDialog != null) alertDialog.show();
            }
        }else if(requestCode == 678) {
            if (isGpsEnabled()) {
                if(alertDialog != null) alertDialog.hide();
                setLocationManager();
            }else {
                if(alertDialog != null) alertDialog.show();
            }
        }else if(!currentTempUnit.equals(preferences.getTemperatureUnit())) {
            currentTempUnit = preferences.getTemperatureUnit();
            getCurrentWeatherData();
        }

        // Each path that does not finish restores the default background, undoing the blank image
        // set when the other screen opened.
        setBackground(R.drawable.rainy_1);
    }

    /**
     * Initializes Mobile Ads and loads the banner once; the null check keeps later calls from
     * reloading it.
     */
    private void showAdmobBanner() {
        if(admobBanner == null) {
            MobileAds.initialize(getApplicationContext(), getString(R.string.banner_ad_unit_id));
            admobBanner = (AdView) findViewById(R.id.admob_banner);
            AdRequest adRequest = new AdRequest.Builder().build();
            admobBanner.loadAd(adRequest);
            admobBanner.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
