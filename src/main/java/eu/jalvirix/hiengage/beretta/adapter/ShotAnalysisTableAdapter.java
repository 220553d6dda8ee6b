package eu.jalvirix.hiengage.beretta.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.models.SchemaPlatformsRates;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.models.TrapPASpecialtyConfig;
import eu.jalvirix.hiengage.beretta.network.SchemaLocationsResponseModel;
import eu.jalvirix.hiengage.beretta.utils.MessageUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * The shot analysis table: one row per scheme (R.layout.shot_analysis_table_row) with the scheme
 * name and, for platforms 1 to 5, the hit rate of the analysed configuration where the scheme
 * throws it, colored like the performance assistant's table (red under RED_THRESHOLD, yellow
 * under YELLOW_THRESHOLD, green above); platforms where it is not thrown stay blank. Tapping the
 * scheme name lists the shooting grounds that have the scheme. The list passed in is the
 * screen's own list and is refilled in place, since the screen reads its size.
 */
public class ShotAnalysisTableAdapter extends RecyclerView.Adapter<ShotAnalysisTableAdapter.ViewHolder> {

    private final LinkedList<SchemaPlatformsRates> data;
    private final SpecialtyType specialtyType;

    public ShotAnalysisTableAdapter(LinkedList<SchemaPlatformsRates> data, SpecialtyType specialtyType) {
        this.data = data;
        this.specialtyType = specialtyType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shot_analysis_table_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final SchemaPlatformsRates schema = data.get(position);
        final Context context = holder.itemView.getContext();

        holder.schemaTextView.setText(schema.getSchemaText());
        holder.schemaTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LinkedList<SchemaLocationsResponseModel.TavInfo> locations = new LinkedList<>();
                if (schema.getSchemaLocation().getLocations() != null) {
                    locations.addAll(schema.getSchemaLocation().getLocations());
                }
                MessageUtils.createSchemaLocationDialog(context, SpecialtyType.getDisplayName(context, specialtyType),
                        schema.getSchemaText(), locations);
            }
        });

        for (int platform = 1; platform <= holder.platformTextViews.length; platform++) {
            TextView cell = holder.platformTextViews[platform - 1];
            SchemaPlatformsRates.PlatformRate rate = schema.getPlatform(platform);
            if (rate.getExist() && rate.getRate() != null) {
                cell.setText(rate.getRate() + "%");
                cell.setBackground(ContextCompat.getDrawable(context, backgroundOf(rate.getRate())));
            } else {
                cell.setText("");
                cell.setBackground(ContextCompat.getDrawable(context, R.drawable.table_border_white));
            }
        }
    }

    private static int backgroundOf(int rate) {
        if (rate < TrapPASpecialtyConfig.RED_THRESHOLD) {
            return R.drawable.table_border_red;
        }
        if (rate < TrapPASpecialtyConfig.YELLOW_THRESHOLD) {
            return R.drawable.table_border_yellow;
        }
        return R.drawable.table_border_green;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the rows with the given schemes.
     */
    public void updateData(LinkedList<SchemaPlatformsRates> schemes) {
        List<SchemaPlatformsRates> copy = new LinkedList<>(schemes);
        data.clear();
        data.addAll(copy);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView schemaTextView;
        public TextView[] platformTextViews;

        public ViewHolder(View itemView) {
            super(itemView);
            schemaTextView = itemView.findViewById(R.id.schemaTextView);
            platformTextViews = new TextView[]{
                    itemView.findViewById(R.id.platform1TextView),
                    itemView.findViewById(R.id.platform2TextView),
                    itemView.findViewById(R.id.platform3TextView),
                    itemView.findViewById(R.id.platform4TextView),
                    itemView.findViewById(R.id.platform5TextView)};
        }
    }
}
