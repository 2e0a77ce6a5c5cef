/*
 * Turns chart x values into date labels. The value is taken as a count of hours, rounded, scaled
 * to milliseconds and printed with one shared SimpleDateFormat in the default locale and time
 * zone.
 */
package zentevia.weather.tidle_app.Utils;

import android.text.format.DateUtils;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Labels an x value, in hours since the epoch, with the date and time it stands for.
 */
public class HourAxisValueFormatter implements IAxisValueFormatter {
    /**
     * SimpleDateFormat isn't thread-safe, so one formatter instance belongs to one drawing thread.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM HH:mm");

    /**
     * The x values are whole hours since the epoch already, so the first hour isn't needed to
     * place them.
     */
    public HourAxisValueFormatter(long firstHour) {
    }

    /**
     * Example: 496999.97 rounds to 497000, which is multiplied by 3,600,000 ms an hour before
     * formatting.
     */
    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // A float can fall just short of its whole hour, so it is rounded, not truncated.
        return dateFormat.format(new Date(Math.round(value) * DateUtils.HOUR_IN_MILLIS));
    }
}
