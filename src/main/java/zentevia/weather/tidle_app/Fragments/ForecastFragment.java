/*
 * Renders a multi-day forecast from a JSON object that is assigned to forecastJson before the view
 * is created. onCreateView finds the views and calls parseForecast, which builds one row per
 * "list" element with its date, day temperature and icon. Tapping a row fills the single shared
 * detail panel with clouds, wind, humidity and pressure for that day. currentTempUnit must be set
 * before parsing, because every row and every tap compares it with "metric". The hosting activity
 * must implement OnFragmentInteractionListener.
 */
package zentevia.weather.tidle_app.Fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.tidestable.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ForecastFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Set in onAttach and cleared in onDetach, so it is null while the fragment is detached.
     */
    private OnFragmentInteractionListener mListener;
    LinearLayout forcastContainer;
    TextView forecastHumidity;
    TextView forecastClouds;
    TextView forecastPressure;
    TextView forecastWindSpeed;
    LinearLayout forecastDayDetails;
    ImageView forecastWeatherIcon;
    LayoutInflater inflater;
    /**
     * If this is null when parseForecast runs, the equals call throws; onCreateView catches that,
     * and the rows added before the throw stay.
     */
    public String currentTempUnit;

    Date date;
    /**
     * These fields are shared between the parsing loop and the row click handlers, and each tap
     * overwrites eachDayForecast.
     */
    JSONArray forecastData;
    JSONObject eachDayForecast;
    JSONObject eachDayTemp;
    JSONObject eachDayWeather;

    private String mParam1;
    private String mParam2;

    public static ForecastFragment newInstance(String param1, String param2) {
        ForecastFragment fragment = new ForecastFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ForecastFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Read once, in onCreateView; when it is null, parseForecast does nothing and the container
     * keeps its layout contents.
     */
    public JSONObject forecastJson;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forecast, container, false);
        forcastContainer = (LinearLayout) view.findViewById(R.id.forcast_container);
        forecastDayDetails = (LinearLayout) view.findViewById(R.id.forecase_day_details);
        forecastWeatherIcon = (ImageView) view.findViewById(R.id.forecast_icon);
        forecastWindSpeed = (TextView)view.findViewById(R.id.forecast_wind_speed);
        forecastPressure = (TextView)view.findViewById(R.id.forecast_pressure);
        forecastHumidity = (TextView)view.findViewById(R.id.forecast_humidity);
        forecastClouds = (TextView)view.findViewById(R.id.forecast_clouds);
        inflater = LayoutInflater.from(getActivity());
        // Errors from parsing, such as a missing key, are only logged, and the view is returned
        // with whatever rows were added before the failure.
        try {
            parseForecast(forecastJson);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public void parseForecast(JSONObject response) throws Exception {
        if (response != null) {
            forecastData = response.getJSONArray("list");
            // Old rows are removed only when the new list is non-empty, so an empty "list" leaves
            // the previous rows on screen.
            if (forecastData.length() > 0) {
                forcastContainer.removeAllViews();
                for (int i = 0; i < forecastData.length(); i++) {
                    eachDayForecast = forecastData.getJSONObject(i);
                    eachDayTemp = eachDayForecast.getJSONObject("temp");
                    // Only the first entry of each day's "weather" array decides the icon.
                    eachDayWeather = eachDayForecast.getJSONArray("weather").getJSONObject(0);
                    LinearLayout forecastDayView = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.forecast_day_item, forcastContainer, false);
                    // The row index is stored as the tag, so the click handler can look up its own
                    // day through v.getTag().
                    forecastDayView.setTag(i);
                    TextView dayDate = (TextView) forecastDayView.findViewById(R.id.day_date);
                    TextView dayTemp = (TextView) forecastDayView.findViewById(R.id.day_temp);
                    ImageView weatherIcon = (ImageView) forecastDayView.findViewById(R.id.day_icon);

                    // "dt" holds seconds since the epoch; getTimeFrom turns it into milliseconds.
                    dayDate.setText(getTimeFrom(eachDayForecast.getLong("dt"), "EEE dd MMM"));
                    // Any unit other than "metric", including "imperial", is labelled F.
                    if(currentTempUnit.equals("metric")) {
                        dayTemp.setText(eachDayTemp.getString("day") + " C");
                    }else{
                        dayTemp.setText(eachDayTemp.getString("day") + " F");
                    }
                    setWeatherIcon(eachDayWeather.getInt("id"), weatherIcon);

                    forecastDayView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // Parses the tag back into the index and fetches that day again
                                // from forecastData, overwriting the shared eachDayForecast field.
                                eachDayForecast = forecastData.getJSONObject(Integer.parseInt(v.getTag().toString()));
                                forecastClouds.setText("Clouds: " + eachDayForecast.getString("clouds") + " %");
                                setWeatherIcon(eachDayForecast.getJSONArray("weather").getJSONObject(0).getInt("id"), forecastWeatherIcon);
                                // The detail panel is made visible on a tap, once its clouds text
                                // and icon are set.
                                forecastDayDetails.setVisibility(View.VISIBLE);
                                if(currentTempUnit.equals("metric")) {
                                    // Metric data is labelled m/s; every other unit is labelled
                                    // mph.
                                    forecastWindSpeed.setText("Wind Speed: " + eachDayForecast.getString("speed") + " m/s");
                                }else{
                                    forecastWindSpeed.setText("Wind Speed: " + eachDayForecast.getString("speed") + " mph");
                                }
                                forecastHumidity.setText("Humidity: " + eachDayForecast.getString("humidity") + " %");
                                forecastPressure.setText("Pressure: " + eachDayForecast.getString("pressure") + " hpa");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    forcastContainer.addView(forecastDayView);
                }
            }
        }
    }

    /**
     * For example, 86400 seconds becomes 86,400,000 ms, which the pattern "EEE dd MMM" formats as
     * "Fri 02 Jan" in a UTC zone; the device's default zone applies.
     */
    private String getTimeFrom(long unixTimeStamp, String format){
        date = new Date(unixTimeStamp*1000L); // *1000 is to convert seconds to milliseconds
        SimpleDateFormat sdf = new SimpleDateFormat(format); // the format of your date
        return sdf.format(date);
    }

    public void setWeatherIcon(int actualId, ImageView imageView) {
        // Condition ids are grouped by their hundreds digit. 800 is checked first and gives sunny,
        // while 801–804 fall into group 8 and give partly cloudy. For example, 501 / 100 = 5 gives
        // rainy. Ids in groups without a case leave the image unchanged.
        int id = actualId / 100;
        if (actualId == 800) {
            setBackground(R.drawable.sunny, imageView);
        } else {
            switch (id) {
                case 2:
                    setBackground(R.drawable.thunder, imageView);
                    break;
                case 3:
                    setBackground(R.drawable.dizzle, imageView);
                    break;
                case 7:
                    setBackground(R.drawable.fogggy, imageView);
                    break;
                case 8:
                    setBackground(R.drawable.partial_couldy_day, imageView);
                    break;
                case 6:
                    setBackground(R.drawable.snow, imageView);
                    break;
                case 5:
                    setBackground(R.drawable.rainy, imageView);
                    break;
            }
        }
    }

    private void setBackground(int imgResource, ImageView imageView){
        Glide.with(getActivity())
                .load(imgResource)
                .into(imageView);

    }


    /**
     * The uri is passed to the host only while the fragment is attached.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface throws at once.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
