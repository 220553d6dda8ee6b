/*
 * Shows one row per TavPrivacySettings, with the zone name and two switches for profiling and
 * marketing consent. The items are held in a SortedList ordered by id, and its callbacks turn each
 * insert, removal, move or change into the matching RecyclerView notification. A click on either
 * switch does not change the bound item; it calls activity.toggleTavPrivacySettings with the item
 * id and a string naming the field. What the switches show after a rebind comes from the items the
 * adapter currently holds, which updateData replaces.
 */
package eu.jalvirix.hiengage.beretta.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SortedList;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.activities.PrivacySettingsActivity;
import eu.jalvirix.hiengage.beretta.models.TavPrivacySettings;

import java.util.List;

public class TavPrivacySettingsAdapter extends RecyclerView.Adapter<TavPrivacySettingsAdapter.ViewHolder> {

    /**
     * Owned and created by the adapter itself; no caller list is kept, so content changes only
     * through updateData.
     */
    private final SortedList<TavPrivacySettings> data;
    private Context context;
    private PrivacySettingsActivity activity;

    public TavPrivacySettingsAdapter(PrivacySettingsActivity activity) {
        this.data = new SortedList<>(TavPrivacySettings.class, new SortedList.Callback<TavPrivacySettings>() {
            @Override
            public int compare(TavPrivacySettings o1, TavPrivacySettings o2) {
                // Orders rows by ascending id through subtraction: ids 3 and 7 give -4, so id 3
                // comes first.
                return o1.id.intValue() - o2.id.intValue();
            }

            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(position, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition, toPosition);
            }

            @Override
            public void onChanged(int position, int count) {
                notifyItemRangeChanged(position, count);
            }

            @Override
            public boolean areContentsTheSame(TavPrivacySettings oldItem, TavPrivacySettings newItem) {
                // Only zone_name decides whether an updated item counts as changed, so a
                // difference in the privacy flags alone does not raise onChanged.
                return oldItem.zone_name.equals(newItem.zone_name);
            }

            @Override
            public boolean areItemsTheSame(TavPrivacySettings item1, TavPrivacySettings item2) {
                // Two entries with equal ids count as the same item, so adding one with an id
                // already present updates the entry instead of adding a second row.
                return item1.id.equals(item2.id);
            }
        });
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        return new ViewHolder(layoutInflater.inflate(R.layout.tav_privacy_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Reads by the position argument, in SortedList order.
        TavPrivacySettings item = data.get(position);

        holder.tav_name.setText(item.zone_name);
        // setChecked does not fire OnClickListener, so restoring the switch states here triggers
        // no toggle calls; only user clicks do.
        holder.tav_privacy_profiling_switch.setChecked(item.privacy_profiling);
        holder.tav_privacy_marketing_switch.setChecked(item.privacy_marketing);

        // The field name is passed as a literal string key; the switch flips on screen by itself
        // while the bound item keeps its old value.
        holder.tav_privacy_profiling_switch.setOnClickListener(
                view -> activity.toggleTavPrivacySettings(item.id, "privacy_profiling")
        );
        holder.tav_privacy_marketing_switch.setOnClickListener(
                view -> activity.toggleTavPrivacySettings(item.id, "privacy_marketing")
        );
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    private void clear() {
        // SortedList.clear and addAll report their own changes through the callbacks above, so
        // these helpers already send removal and insertion notifications.
        data.clear();
    }

    private void addAll(List<TavPrivacySettings> list) {
        // A null or empty list is ignored.
        if (list == null || list.size() == 0) {
            return;
        }
        data.addAll(list);
    }

    /**
     * After the callbacks have already reported the removals and insertions, notifyDataSetChanged
     * refreshes every row again.
     */
    public void updateData(List<TavPrivacySettings> list) {
        clear();
        addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Throws for a position outside 0..size-1.
     */
    public TavPrivacySettings getItemAtPosition(int pos) {
        return data.get(pos);
    }

    /**
     * A static class, so it holds no reference to the adapter; all listeners are attached in
     * onBindViewHolder.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tav_name;
        public Switch tav_privacy_marketing_switch;
        public Switch tav_privacy_profiling_switch;
        public ViewHolder(View itemView) {
            super(itemView);
            tav_name = itemView.findViewById(R.id.tav_name);
            tav_privacy_marketing_switch = itemView.findViewById(R.id.tav_privacy_marketing_switch);
            tav_privacy_profiling_switch = itemView.findViewById(R.id.tav_privacy_profiling_switch);
        }
    }

}
