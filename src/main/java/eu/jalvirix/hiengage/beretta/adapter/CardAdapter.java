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
 * The account's shooting cards (R.layout.card_row), one row per card with its code. The list
 * passed in is the account screen's own list and is refilled in place, since the screen reads
 * its size for the empty state.
 */
public class CardAdapter extends RecyclerView.Adapter<CardAdapter.ViewHolder> {

    private final LinkedList<Card> data;

    public CardAdapter(LinkedList<Card> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Card card = data.get(position);
        holder.cardCodeTextView.setText(card.getNfc_code());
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

        public TextView cardCodeTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            cardCodeTextView = itemView.findViewById(R.id.cardCodeTextView);
        }
    }
}
