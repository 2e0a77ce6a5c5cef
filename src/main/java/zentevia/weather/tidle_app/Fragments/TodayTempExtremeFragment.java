/*
 * Shows current weather text, plus a chart and a table of tide extremes, on the
 * fragment_today_temp layout with its map hidden. The caller sets the public weather strings and
 * calls showData with a response. showData parses the array named by dataKey into three parallel
 * lists. After a 500 ms delay it configures the LineChart and attaches a DataTableAdapter that
 * shares those lists. The host must implement TodayTempFragment.OnFragmentInteractionListener.
 */
package zentevia.weather.tidle_app.Fragments;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.google.android.gms.maps.model.LatLng;
import com.tidestable.app.R;

import zentevia.weather.tidle_app.Adapters.DataTableAdapter;
import zentevia.weather.tidle_app.Utils.HourAxisValueFormatter;
import zentevia.weather.tidle_app.Utils.MyMarkerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TodayTempExtremeFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The public strings are set by the caller and copied to the views by showWeather.
     */
    public String weatherDescription;
    public String temperatureMinMax;
    public String locationName;
    public String weatherTemperature;
    private String mParam1;
    private String mParam2;
    /**
     * The listener type comes from TodayTempFragment, and onAttach checks the host against that
     * interface, not against the one nested here.
     */
    private TodayTempFragment.OnFragmentInteractionListener mListener;
    TextView weatherLocation;
    TextView weatherDescr;
    TextView weatherTemp;
    TextView tempMinMax;
    LineChart dataChart;
    RecyclerView dataTable;
    View view;
    /**
     * These three lists run in parallel: index i in each describes the same reading, and every
     * call to showData replaces all three.
     */
    List<Entry> dataEntries;
    List<Long> dataTime;
    List<String> tideHeight;
    private final int white = Color.WHITE;
    /**
     * The response's array that this page charts. TodayTempFragment reads "heights" instead.
     */
    String dataKey = "extremes";

    public TodayTempExtremeFragment() {
        // At construction no arguments exist yet, so only super.onCreate takes effect; the
        // framework calls onCreate again once the fragment is added.
        onCreate(null);
    }

    public static TodayTempExtremeFragment newInstance(String param1, String param2) {
        TodayTempExtremeFragment fragment = new TodayTempExtremeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_today_temp, container, false);
        weatherLocation = (TextView) view.findViewById(R.id.location);
        weatherDescr = (TextView) view.findViewById(R.id.weather_description);
        weatherTemp = (TextView) view.findViewById(R.id.weather_temprature);
        tempMinMax = (TextView) view.findViewById(R.id.min_max_temp);
        dataChart = (LineChart) view.findViewById(R.id.data_chart);
        dataTable = (RecyclerView) view.findViewById(R.id.data_table);
        dataTable.setLayoutManager(new LinearLayoutManager(getContext()));
        // The shared layout's map view is hidden, because this page shows no map.
        view.findViewById(R.id.mapView).setVisibility(View.GONE);

        return view;
    }

    public void showWeather() {
        // Writes to the views only when they exist and a temperature has been set. It runs from
        // onViewCreated, so values assigned later need another call.
        if (weatherTemp != null && weatherTemperature != null) {
            weatherLocation.setText(locationName);
            weatherTemp.setText(weatherTemperature);
            weatherDescr.setText(weatherDescription);
            tempMinMax.setText(temperatureMinMax);
        }
    }

    public void showData(JSONObject response, LatLng latLng) throws Exception{
        // Throws if the response has no array under dataKey, and the caller receives the
        // exception.
        JSONArray tideData = response.getJSONArray(dataKey);
        dataEntries = new ArrayList<>();
        dataTime = new ArrayList<>();
        tideHeight = new ArrayList<>();
        for (int i =0; i < tideData.length(); i++){
            JSONObject reading = tideData.getJSONObject(i);
            double height = reading.getDouble("height");
            // Integer division floors the time to whole hours; for example, dt 5400 gives 1 and dt
            // 7200 gives 2. That hour is used as the chart's x value and as the table's time.
            long dateTimeInHour = (reading.getLong("dt") / 3600);
            dataTime.add(dateTimeInHour);
            dataEntries.add(new Entry(dateTimeInHour, (float)height ));
            tideHeight.add(String.valueOf(height));
        }

        // new Handler() binds to the calling thread's Looper, so showData must run on a thread
        // that has one. If a view is still null after the 500 ms delay, that part is skipped and
        // is not retried.
        new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        if(dataChart != null) {
                            setupDataChart();
                        }
                        if(dataTable != null) {
                            setTableData();
                        }
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }

                }
            }, 500);
    }

    private void setupDataChart() throws Exception{
        dataChart.getDescription().setEnabled(false);

        // enable touch gestures
        dataChart.setTouchEnabled(true);

        // enable scaling and dragging
        dataChart.setDragEnabled(true);
        dataChart.setScaleEnabled(true);

        dataChart.setDrawGridBackground(false);

        IMarker marker = new MyMarkerView(getContext(), R.layout.layout_marker);
        dataChart.setMarker(marker);

        XAxis xAxis = dataChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisLineColor(white);
        xAxis.setTextColor(white);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(true);

        // The first reading's hour is the formatter's reference. An empty extremes array makes
        // get(0) throw, so the chart and the table both stay empty.
        IAxisValueFormatter xAxisFormatter = new HourAxisValueFormatter(dataTime.get(0));


        xAxis.setValueFormatter(xAxisFormatter);

        YAxis leftAxis = dataChart.getAxisLeft();
        leftAxis.setAxisLineColor(white);
        leftAxis.setTextColor(white);

        YAxis rightAxis = dataChart.getAxisRight();
        rightAxis.setAxisLineColor(white);
        rightAxis.setTextColor(white);

        // create a dataset and give it a type
        LineDataSet dataSet = new LineDataSet(dataEntries , "");

        dataSet.setColor(getResources().getColor(R.color.white));
        dataSet.setLineWidth(2f);
        dataSet.setValueTextColor(getResources().getColor(R.color.white));


        // Cubic Bézier mode draws smooth curves between the extreme points, without circles or
        // value labels.
        dataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSet.setDrawFilled(true);
        dataSet.setDrawValues(false);
        dataSet.setDrawCircles(false);

        // create a data object with the datasets
        LineData chartData = new LineData(dataSet);

        // set data
        dataChart.setData(chartData);
        // invalidate redraws with the new data, and animateX then draws the line over 750 ms.
        dataChart.invalidate();
        dataChart.animateX(750);
        Legend legend = dataChart.getLegend();
        legend.setEnabled(false);
    }

    private void setTableData(){
        // The adapter holds the same list objects, so it only sees new data when showData builds
        // new lists and the table is set again.
        DataTableAdapter dataTableAdp = new DataTableAdapter(getContext(), dataEntries, dataTime, tideHeight);
        dataTable.setAdapter(dataTableAdp);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills the text views as soon as they exist, using any weather strings already assigned.
        showWeather();
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TodayTempFragment.OnFragmentInteractionListener) {
            mListener = (TodayTempFragment.OnFragmentInteractionListener) context;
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


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
