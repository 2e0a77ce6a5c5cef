/*
 * Subclasses TodayTempExtremeFragment and changes only which response array it reads.
 */
package zentevia.weather.tidle_app.Fragments;

import android.net.Uri;

/**
 * The "Heights" page: the same chart and table as TodayTempExtremeFragment, over the response's
 * heights.
 */
public class TodayTempFragment extends TodayTempExtremeFragment {

    public TodayTempFragment() {
        // Set in the constructor, before the fragment is attached, so the parent sees "heights"
        // whenever it reads the key.
        dataKey = "heights";
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
