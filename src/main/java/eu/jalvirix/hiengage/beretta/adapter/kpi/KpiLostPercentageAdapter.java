package eu.jalvirix.hiengage.beretta.adapter.kpi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.models.kpi.KpiPercentLost;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The lost-clay percentages of the KPI screen, one cell per platform (KPI 2) or per shot of the
 * round (KPI 3), in list order (R.layout.kpi_lost_percentage_row): the platform ("P1".."P5") or
 * shot number ("1".."25"), the percentage lost in the current period and in the previous one.
 * Percentages under 10 keep one decimal, as on the rest of the screen; a period without data
 * shows "-".
 */
public class KpiLostPercentageAdapter extends RecyclerView.Adapter<KpiLostPercentageAdapter.ViewHolder> {

    private final Context context;
    private final boolean platforms;
    private final List<KpiPercentLost> data = new ArrayList<>();

    /**
     * @param platforms true when the rows are the platforms, false when they are the shots
     */
    public KpiLostPercentageAdapter(Context context, boolean platforms) {
        this.context = context;
        this.platforms = platforms;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.kpi_lost_percentage_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        KpiPercentLost item = data.get(position);
        holder.labelTextView.setText((platforms ? "P" : "") + (position + 1));
        holder.currentTextView.setText(format(item.current_percentage));
        holder.previousTextView.setText(format(item.previous_percentage));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    public void updateData(List<KpiPercentLost> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    static String format(Float value) {
        if (value == null) {
            return "-";
        }
        String number = value < 10f ? GenericUtils.getOneDecimalsValue(value) : GenericUtils.getZeroDecimalsValue(value);
        return number + "%";
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView labelTextView;
        public TextView currentTextView;
        public TextView previousTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            labelTextView = itemView.findViewById(R.id.kpiLabelTextView);
            currentTextView = itemView.findViewById(R.id.kpiCurrentTextView);
            previousTextView = itemView.findViewById(R.id.kpiPreviousTextView);
        }
    }
}
