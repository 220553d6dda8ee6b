/*
 * Backs a RecyclerView with a list of TavInfo entries. onCreateViewHolder inflates a row and
 * caches its two text views in a ViewHolder, onBindViewHolder fills them from the entry at the
 * given position, and updateData swaps the list's contents and asks for a full rebind.
 */
package eu.jalvirix.hiengage.beretta.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.network.SchemaLocationsResponseModel;

import java.util.LinkedList;
import java.util.List;

/**
 * The shooting grounds where a scheme can be shot, one row each with the ground's name and city
 * (R.layout.schema_location_row). Read-only.
 */
public class SchemaLocationAdapter extends RecyclerView.Adapter<SchemaLocationAdapter.ViewHolder> {

    /**
     * Held by reference and refilled in place by updateData, so a caller holding the same list
     * sees every change; getItemCount reads its size.
     */
    private final LinkedList<SchemaLocationsResponseModel.TavInfo> data;

    public SchemaLocationAdapter(LinkedList<SchemaLocationsResponseModel.TavInfo> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.schema_location_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SchemaLocationsResponseModel.TavInfo tav = data.get(position);
        holder.tavNameTextView.setText(tav.getName());
        holder.tavCityTextView.setText(tav.getCity());
        // Sets the city view back to VISIBLE whenever a city is present, because a recycled holder
        // may still have it GONE from an entry with a null or empty city.
        holder.tavCityTextView.setVisibility(tav.getCity() != null && !tav.getCity().isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the grounds shown; null empties the list.
     */
    public void updateData(LinkedList<SchemaLocationsResponseModel.TavInfo> locations) {
        // Copies first so that passing the adapter's own list does not empty it, since clear would
        // wipe the source before addAll read it.
        List<SchemaLocationsResponseModel.TavInfo> copy = locations != null
                ? new LinkedList<>(locations) : new LinkedList<SchemaLocationsResponseModel.TavInfo>();
        data.clear();
        data.addAll(copy);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tavNameTextView;
        public TextView tavCityTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            tavNameTextView = itemView.findViewById(R.id.tavNameTextView);
            tavCityTextView = itemView.findViewById(R.id.tavCityTextView);
        }
    }
}
