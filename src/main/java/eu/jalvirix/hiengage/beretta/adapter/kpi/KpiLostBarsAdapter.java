/*
 * Binds each KpiPercentLost item to a column of two bar views and sets each bar's height in pixels
 * from its percentage. setBar does this for both bars of a column. The adapter owns its list,
 * which changes only through updateData or clear, each followed by a full rebind.
 */
package eu.jalvirix.hiengage.beretta.adapter.kpi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.models.kpi.KpiPercentLost;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Bar chart of the lost-clay percentages of the KPI screen, one column per item
 * (R.layout.kpi_lost_bar_row): a red bar for the current period beside a grey one for the
 * previous period, both growing up from the bottom of a column BAR_MAX_HEIGHT_DP tall, where
 * 100% fills the column. A period without data has no bar.
 */
public class KpiLostBarsAdapter extends RecyclerView.Adapter<KpiLostBarsAdapter.ViewHolder> {

    /**
     * Height of a full bar in dp, converted to pixels on every setBar call.
     */
    static final int BAR_MAX_HEIGHT_DP = 80;

    private final Context context;
    /**
     * Owned by the adapter and never shared with callers; updateData copies the given items into
     * it.
     */
    private final List<KpiPercentLost> data = new ArrayList<>();

    public KpiLostBarsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.kpi_lost_bar_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        KpiPercentLost item = data.get(position);
        setBar(holder.currentBar, item.current_percentage, R.color.colorRed);
        setBar(holder.previousBar, item.previous_percentage, R.color.colorLightGray);
    }

    private void setBar(View bar, Float percentage, int colorRes) {
        float maxHeight = GenericUtils.getPixelFromDip(context, BAR_MAX_HEIGHT_DP);
        // Clamps the percentage to 0..100 and scales it to 0..1, with null giving 0. For example,
        // 42.5 gives 0.425, so if 80 dp converts to 160 px the bar is round(68.0) = 68 px; 130
        // gives a full column and -5 gives zero.
        float share = percentage == null ? 0f : Math.max(0f, Math.min(100f, percentage)) / 100f;
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        params.height = Math.round(maxHeight * share);
        bar.setLayoutParams(params);
        bar.setBackgroundColor(ContextCompat.getColor(context, colorRes));
        // Height and color are set even for null so a recycled view keeps no stale bar; INVISIBLE
        // rather than GONE keeps the bar's space in the layout.
        bar.setVisibility(percentage == null ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * A null list leaves the chart empty instead of throwing.
     */
    public void updateData(List<KpiPercentLost> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public View currentBar;
        public View previousBar;

        public ViewHolder(View itemView) {
            super(itemView);
            currentBar = itemView.findViewById(R.id.kpiCurrentBar);
            previousBar = itemView.findViewById(R.id.kpiPreviousBar);
        }
    }
}
