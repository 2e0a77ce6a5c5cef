/*
 * Checks three small rules under Robolectric: axis labels round to the nearest hour, preferences
 * have their defaults before anything is saved, and the marker prints the height to two decimals.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.text.format.DateUtils;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.tidestable.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import zentevia.weather.tidle_app.Preferences.PreferencesManager;
import zentevia.weather.tidle_app.Utils.HourAxisValueFormatter;
import zentevia.weather.tidle_app.Utils.MyMarkerView;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void axisLabelRoundsToTheNearestHour() {
        long hour = 497000;
        String expected = new SimpleDateFormat("dd MMM HH:mm").format(new Date(hour * DateUtils.HOUR_IN_MILLIS));
        HourAxisValueFormatter formatter = new HourAxisValueFormatter(hour);
        // 497000 fits a float exactly, and the next float down, 497000 − 1/32, still rounds to
        // 497000.
        assertEquals(expected, formatter.getFormattedValue(Math.nextDown((float) hour), null));
        // 497000 − 0.4 is stored as about 496999.59 and rounds up to the same hour, so truncating
        // would fail here.
        assertEquals(expected, formatter.getFormattedValue(hour - 0.4f, null));
    }

    @Test
    public void preferencesBeforeAnythingIsSaved() {
        // Robolectric gives each test a fresh application, so nothing has been saved.
        PreferencesManager preferences = new PreferencesManager(RuntimeEnvironment.getApplication());
        assertNull(preferences.getLatLng());
        assertEquals("metric", preferences.getTemperatureUnit());
    }

    @Test
    public void markerShowsTheTouchedHeight() {
        MyMarkerView marker = new MyMarkerView(RuntimeEnvironment.getApplication(), R.layout.layout_marker);
        // 1.234 printed with %.2f gives 1.23.
        marker.refreshContent(new Entry(497000, 1.234f), null);
        assertEquals("1.23 m", ((TextView) marker.findViewById(R.id.marker_text)).getText().toString());
    }
}
