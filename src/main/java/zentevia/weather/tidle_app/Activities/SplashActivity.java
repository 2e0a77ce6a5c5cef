/*
 * Entry screen that goes straight to MainActivity when a location is already saved, and otherwise
 * lets the user get one by GPS or by the search picker. A GPS button press requests updates from
 * the system LocationManager. A reported fix is saved to preferences, then MainActivity starts and
 * this screen finishes. A picker result of RESULT_OK under code 1234 also starts MainActivity.
 */
package zentevia.weather.tidle_app.Activities;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tidestable.app.R;

import zentevia.weather.tidle_app.Preferences.PreferencesManager;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener, LocationListener {

    PreferencesManager preferences;

    Button gpsBtn;
    Button searchBtn;
    /**
     * Minimum time between GPS updates in milliseconds: 1000 × 60 = 60000, one minute; the minimum
     * distance passed with it is 0.
     */
    private final int LOCATION_INTERVAL = 1000 * 60;
    private final String MY_TAG = "mytag";
    ProgressBar progressBar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        preferences = new PreferencesManager(this);

        // A saved location skips this screen; onCreate still runs to its end after finish, so the
        // views below are still bound.
        if(preferences.getLatLng() != null) {
            startMainActivity();
        }

        gpsBtn = (Button)findViewById(R.id.gps_btn);
        searchBtn = (Button)findViewById(R.id.search_btn);
        progressBar = (ProgressBar)findViewById(R.id.progress_bar);

        gpsBtn.setOnClickListener(this);
        searchBtn.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // The buttons are told apart by identity against the bound fields.
        if (v == gpsBtn) {
            setLocationManager();
        }else if(v == searchBtn) {
            startActivityForResult(new Intent(this, AddLocationActivity.class), 1234);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed pick moves on; a cancelled picker leaves this screen as it was.
        if(resultCode == RESULT_OK && requestCode == 1234) {
            startMainActivity();
        }
    }

    /**
     * Without location permission a press does nothing; otherwise the button stays disabled and
     * dimmed while the GPS request is pending.
     */
    private void setLocationManager() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            gpsBtn.setEnabled(false);
            gpsBtn.setBackgroundColor(Color.parseColor("#a12283c1"));
            progressBar.setVisibility(View.VISIBLE);

            LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean is_GPS_Enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            // Only the GPS provider is used; when it is off, a toast asks for it and the button
            // and spinner are restored.
            if(is_GPS_Enabled)
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, LOCATION_INTERVAL, 0, this);
            else {
                print("Unable to get location, Please turn ON your GPS");
                gpsBtn.setEnabled(true);
                gpsBtn.setBackgroundColor(Color.parseColor("#2283c1"));
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The point is saved before MainActivity starts, since MainActivity reads it from preferences
     * in onCreate.
     */
    @Override
    public void onLocationChanged(Location location) {
        preferences.setLatLng(location.getLatitude(), location.getLongitude());
        startMainActivity();
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {
        Log.d(MY_TAG, "SplashActivity :: onStatusChanged");
    }

    @Override
    public void onProviderEnabled(String s) {
        Log.d(MY_TAG, "SplashActivity :: onProviderEnabled");
    }

    @Override
    public void onProviderDisabled(String s) {
        Log.d(MY_TAG, "SplashActivity :: onProviderDisabled");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the updates that the GPS button asked for, so a closed splash hears no later fix.
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    private void startMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void print(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


}
