/*
 * Wraps a marker layout that must contain marker_text. Each time the chart highlights an entry,
 * the text is rewritten before MarkerView refreshes.
 */
package zentevia.weather.tidle_app.Utils;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.tidestable.app.R;

/**
 * Shows the touched entry's height.
 */
public class MyMarkerView extends MarkerView {
    TextView markerText;

    public MyMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);
        markerText = (TextView) findViewById(R.id.marker_text);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // Two decimals in the default locale: a y of 1.234 shows as "1.23 m", and some locales
        // print a comma.
        markerText.setText(String.format("%.2f m", e.getY()));
        super.refreshContent(e, highlight);
    }
}
