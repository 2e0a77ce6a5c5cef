/*
 * Shows the settings layout and opens the temperature-unit dialog when its option is tapped.
 * Choosing a unit in that dialog saves it and closes the dialog. This screen never calls
 * setResult, so its caller always gets RESULT_CANCELED.
 */
package zentevia.weather.tidle_app.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.tidestable.app.R;

import zentevia.weather.tidle_app.Dialogs.SelectTemperatureDialog;

/**
 * One option, the temperature unit. It sets no result.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        findViewById(R.id.temp_unit_option).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new SelectTemperatureDialog(SettingsActivity.this).show();
            }
        });
    }
}
