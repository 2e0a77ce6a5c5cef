/*
 * Wraps one private SharedPreferences file that holds the chosen coordinates and the temperature
 * unit. Every instance opened on the same application reads and writes the same file. So a value
 * saved by one screen is seen by another, and the tests use their own instance to set up and check
 * state. Coordinates are stored as strings and parsed back into doubles.
 */
package zentevia.weather.tidle_app.Preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.maps.model.LatLng;

/**
 * The saved place and temperature unit, kept in the app's SharedPreferences.
 */
public class PreferencesManager {
    private static final String LATITUDE = "latitude";
    private static final String LONGITUDE = "longitude";
    private static final String TEMPERATURE_UNIT = "temperature_unit";

    SharedPreferences preferences;

    public PreferencesManager(Context context) {
        preferences = context.getSharedPreferences("tides_table", Context.MODE_PRIVATE);
    }

    /**
     * Null until a place is saved.
     */
    public LatLng getLatLng() {
        // Both keys must be present; a half-written pair counts as no place.
        if (!preferences.contains(LATITUDE) || !preferences.contains(LONGITUDE)) {
            return null;
        }
        // String.valueOf keeps every digit a double needs, so 51.5 is stored as "51.5" and parses
        // back to exactly 51.5.
        return new LatLng(Double.parseDouble(preferences.getString(LATITUDE, null)), Double.parseDouble(preferences.getString(LONGITUDE, null)));
    }

    public void setLatLng(double latitude, double longitude) {
        // apply writes to disk in the background but updates memory at once, so an immediate
        // getLatLng sees the new place.
        preferences.edit().putString(LATITUDE, String.valueOf(latitude)).putString(LONGITUDE, String.valueOf(longitude)).apply();
    }

    public void setLatLng(LatLng latLng) {
        // A null LatLng throws here.
        setLatLng(latLng.latitude, latLng.longitude);
    }

    /**
     * "metric" until another unit is saved.
     */
    public String getTemperatureUnit() {
        return preferences.getString(TEMPERATURE_UNIT, "metric");
    }

    public void setTemperatureUnit(String unit) {
        preferences.edit().putString(TEMPERATURE_UNIT, unit).apply();
    }
}
