/*
 * A dialog with two radio buttons for the temperature unit. It pre-checks the option that matches
 * the stored preference, and a tap writes "imperial" or "metric" through PreferencesManager and
 * then hides the dialog.
 */
package zentevia.weather.tidle_app.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RadioButton;

import com.tidestable.app.R;

import zentevia.weather.tidle_app.Preferences.PreferencesManager;

public class SelectTemperatureDialog extends Dialog{

    public SelectTemperatureDialog(@NonNull final Context context) {
        super(context);
        setContentView(R.layout.temp_unit_dailog_layout);
        final RadioButton fahrenheitOption = (RadioButton) findViewById(R.id.fahrenheit_radio_btn);
        final RadioButton celsiusOption = (RadioButton) findViewById(R.id.celsius_radio_btn);
        final PreferencesManager prefernces = new PreferencesManager(context);
        // Any stored value other than "imperial" leads to celsius being pre-checked.
        if(prefernces.getTemperatureUnit().equals("imperial")){
            fahrenheitOption.setChecked(true);
        }else{
            celsiusOption.setChecked(true);
        }
        fahrenheitOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other option is cleared by hand here, so both buttons never show as checked
                // together.
                celsiusOption.setChecked(false);
                prefernces.setTemperatureUnit("imperial");
                // hide() only hides the window and does not dismiss the dialog, so the same
                // instance can be shown again.
                SelectTemperatureDialog.this.hide();
            }
        });
        celsiusOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fahrenheitOption.setChecked(false);
                prefernces.setTemperatureUnit("metric");
                SelectTemperatureDialog.this.hide();
            }
        });
    }
}
