/* Stand-in for Google Places, which no registry here serves: it resolves typed "lat, lng" text. */
package com.google.android.gms.location.places.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.R;
import com.google.android.gms.maps.model.LatLng;

/**
 * A search field and button. On the keyboard's search or done action, or the button, the text is
 * resolved: "lat, lng" in decimal degrees gives a Place there, anything else calls onError.
 */
public class PlaceAutocompleteFragment extends Fragment {
    PlaceSelectionListener listener;
    EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.place_autocomplete_fragment, container, false);
        input = (EditText) view.findViewById(R.id.place_autocomplete_search_input);
        input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH && actionId != EditorInfo.IME_ACTION_DONE) return false;
                resolve();
                return true;
            }
        });
        view.findViewById(R.id.place_autocomplete_search_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resolve();
            }
        });
        return view;
    }

    public void setOnPlaceSelectedListener(PlaceSelectionListener listener) {
        this.listener = listener;
    }

    void resolve() {
        if (listener == null) return;
        String text = input.getText().toString();
        String[] parts = text.split(",");
        try {
            // parseDouble trims spaces, so "-33.9, 151.2" gives two numbers, while text with no
            // comma leaves no parts[1] and throws, which is caught below.
            final LatLng latLng = new LatLng(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]));
            // A third part, as in "1,2,3", parses but fails this check and falls through to
            // onError.
            if (parts.length == 2 && Math.abs(latLng.latitude) <= 90 && Math.abs(latLng.longitude) <= 180) {
                listener.onPlaceSelected(new Place() {
                    @Override
                    public LatLng getLatLng() {
                        return latLng;
                    }
                });
                return;
            }
        } catch (RuntimeException e) {
            // Not two numbers: no place.
        }
        listener.onError(new Status(CommonStatusCodes.ERROR, "No place found for \"" + text + "\"; type lat, lng"));
    }
}
