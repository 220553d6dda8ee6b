package eu.jalvirix.hiengage.beretta.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.fragments.GlassesDetailFragment;
import eu.jalvirix.hiengage.beretta.models.Lens;

import java.util.ArrayList;
import java.util.List;

/**
 * The lenses of a pair of glasses (R.layout.lens_row): the lens name, a star marking the default
 * lens and a delete button. Tapping the star makes that lens the only default one; deleting the
 * default lens passes the default on to the first remaining one. Every change is reported to the
 * fragment as a lens edit. The list passed in is the fragment's own lens list and is changed in
 * place, since the fragment saves and counts that list.
 */
public class LensAdapter extends RecyclerView.Adapter<LensAdapter.ViewHolder> {

    private final List<Lens> data;
    private final GlassesDetailFragment fragment;

    public LensAdapter(GlassesDetailFragment fragment, List<Lens> data) {
        this.fragment = fragment;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lens_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Lens lens = data.get(position);

        holder.lensTextView.setText(lens.getCustom_lens_name());
        holder.starImageView.setImageDrawable(ContextCompat.getDrawable(holder.itemView.getContext(),
                lens.isDefault() ? R.drawable.ic_star_big2 : R.drawable.ic_star_border));

        holder.starContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setDefault(holder.getAdapterPosition());
            }
        });

        holder.deleteContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                remove(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the lenses with the given ones; null empties the list.
     */
    public void updateData(List<Lens> lenses) {
        List<Lens> copy = lenses != null ? new ArrayList<>(lenses) : new ArrayList<Lens>();
        data.clear();
        data.addAll(copy);
        notifyDataSetChanged();
    }

    private void setDefault(int position) {
        if (position < 0 || position >= data.size() || data.get(position).isDefault()) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setDefault(i == position);
        }
        notifyDataSetChanged();
        fragment.setLensEdited();
    }

    private void remove(int position) {
        if (position < 0 || position >= data.size()) {
            return;
        }
        Lens removed = data.remove(position);
        notifyItemRemoved(position);
        if (removed.isDefault() && !data.isEmpty()) {
            data.get(0).setDefault(true);
            notifyItemChanged(0);
        }
        fragment.setLensEdited();
        fragment.checkForEmptyLens();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView lensTextView;
        public RelativeLayout starContainer;
        public ImageView starImageView;
        public RelativeLayout deleteContainer;

        public ViewHolder(View itemView) {
            super(itemView);
            lensTextView = itemView.findViewById(R.id.lensTextView);
            starContainer = itemView.findViewById(R.id.starContainer);
            starImageView = itemView.findViewById(R.id.starImageView);
            deleteContainer = itemView.findViewById(R.id.deleteContainer);
        }
    }
}
