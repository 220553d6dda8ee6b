package eu.jalvirix.hiengage.beretta.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.models.Card;

import java.util.LinkedList;
import java.util.List;

/**
 * The NFC tags associated with the account (R.layout.tag_row), one row per tag with its code.
 * The list passed in is the account screen's own list and is refilled in place.
 */
public class TagAdapter extends RecyclerView.Adapter<TagAdapter.ViewHolder> {

    private final LinkedList<Card> data;

    public TagAdapter(LinkedList<Card> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tag_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Card tag = data.get(position);
        holder.tagCodeTextView.setText(tag.getNfc_code());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void updateData(LinkedList<Card> cards) {
        List<Card> copy = new LinkedList<>(cards);
        data.clear();
        data.addAll(copy);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tagCodeTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            tagCodeTextView = itemView.findViewById(R.id.tagCodeTextView);
        }
    }
}
