/*
 * Lets the user pick a place and stores its coordinates for other screens to read. The layout's
 * PlaceAutocompleteFragment does the searching, and this activity only attaches a listener to it.
 * A selection goes straight into PreferencesManager, and then the screen closes with RESULT_OK. An
 * error shows a toast and leaves the search open for another try.
 */
package zentevia.weather.tidle_app.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocompleteFragment;
import com.google.android.gms.location.places.ui.PlaceSelectionListener;
import com.tidestable.app.R;

import zentevia.weather.tidle_app.Preferences.PreferencesManager;

/**
 * Picks a place through the Places search. A picked place is saved and the screen returns
 * RESULT_OK with no data. Back cancels.
 */
public class AddLocationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_location);

        final PreferencesManager preferences = new PreferencesManager(this);
        // The platform FragmentManager is used because this autocomplete fragment is a framework
        // fragment. The layout must declare it under this id, or the listener call below fails on
        // null.
        PlaceAutocompleteFragment autocompleteFragment = (PlaceAutocompleteFragment) getFragmentManager().findFragmentById(R.id.place_autocomplete_fragment);
        autocompleteFragment.setOnPlaceSelectedListener(new PlaceSelectionListener() {
            @Override
            public void onPlaceSelected(Place place) {
                // The place is saved before the result is set, so a caller that reads the
                // preferences on RESULT_OK already finds it.
                preferences.setLatLng(place.getLatLng());
                // No data intent is attached, because callers treat an OK that carries data
                // differently.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onError(Status status) {
                Toast.makeText(AddLocationActivity.this, "An error occurred: " + status, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
