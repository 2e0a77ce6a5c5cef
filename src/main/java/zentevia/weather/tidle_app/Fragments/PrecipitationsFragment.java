/*
 * A fragment with no layout or behaviour of its own; it only declares a callback interface for a
 * host.
 */
package zentevia.weather.tidle_app.Fragments;

import android.net.Uri;
import android.support.v4.app.Fragment;

public class PrecipitationsFragment extends Fragment {

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
