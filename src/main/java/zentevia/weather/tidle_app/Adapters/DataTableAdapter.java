/*
 * Binds tide readings to the rows of a RecyclerView, where each row shows a formatted time and the
 * height text at the same index. Times arrive as whole hours since the epoch and are turned back
 * into milliseconds for display, while heightData only limits the row count.
 */
package zentevia.weather.tidle_app.Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.tidestable.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DataTableAdapter extends RecyclerView.Adapter<DataTableAdapter.Holder> {

    Context context;
    List<Entry> heightData;
    List<Long> dataTime;
    List<String> tideHeight;
    SimpleDateFormat dateFormat;

    public DataTableAdapter(Context context, List<Entry> heightData, List<Long> dataTime, List<String> tideHeight) {
        this.context = context;
        this.heightData = heightData;
        this.dataTime = dataTime;
        this.tideHeight = tideHeight;
        // The pattern uses the device's default locale and time zone, so the same hour value can
        // show different text on different devices.
        dateFormat = new SimpleDateFormat("dd MMM HH:mm");
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.data_table_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        try {
            long hours = dataTime.get(position);
            // Converts hours back to milliseconds in long arithmetic; for example, hour 1 becomes
            // 3,600,000 ms, which is 01:00 on 01 Jan 1970 in UTC.
            Date date = new Date(hours * 60 * 60 * 1000);
            String dateText = dateFormat.format(date);
            holder.time.setText(dateText);
            holder.height.setText(tideHeight.get(position));
            // The extreme column is always set to a single space, which clears any text a recycled
            // row view still held.
            holder.extreme.setText(" ");
        }catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the shorter of heightData and dataTime; tideHeight is not counted here,
        // so an index past its end lands in the catch in onBindViewHolder.
        return Math.min(heightData.size(), dataTime.size());
    }

    class Holder extends RecyclerView.ViewHolder {
        TextView time;
        TextView height;
        TextView extreme;

        public Holder(View itemView) {
            super(itemView);
            time = (TextView) itemView.findViewById(R.id.time);
            height = (TextView) itemView.findViewById(R.id.height);
            extreme = (TextView) itemView.findViewById(R.id.extreme);
        }
    }

}
