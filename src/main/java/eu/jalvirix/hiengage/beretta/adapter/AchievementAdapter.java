package eu.jalvirix.hiengage.beretta.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.models.Achievement;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The achievements of the loyalty programme (R.layout.achievement_row): the badge, the name, the
 * description and, for those obtained, the day they were obtained. Achievements not obtained yet
 * are shown faded. The list passed in is the screen's own list and is refilled in place, since
 * the screen reads its size for the empty state.
 */
public class AchievementAdapter extends RecyclerView.Adapter<AchievementAdapter.ViewHolder> {

    private static final float NOT_OBTAINED_ALPHA = 0.4f;

    private final List<Achievement> data;

    public AchievementAdapter(List<Achievement> data) {
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.achievement_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Achievement achievement = data.get(position);

        holder.nameTextView.setText(achievement.name);
        holder.descriptionTextView.setText(achievement.description);
        if (achievement.reward != null && achievement.reward.badgeImage != null) {
            holder.badgeImageView.setImageDrawable(achievement.reward.badgeImage);
        } else {
            holder.badgeImageView.setImageDrawable(null);
        }

        boolean obtained = achievement.date != null;
        holder.dateTextView.setText(obtained ? GenericUtils.getStandardDateFormat(achievement.date) : "");
        holder.dateTextView.setVisibility(obtained ? View.VISIBLE : View.GONE);
        holder.itemView.setAlpha(obtained ? 1f : NOT_OBTAINED_ALPHA);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the achievements shown.
     */
    public void updateData(List<Achievement> achievements) {
        List<Achievement> copy = new ArrayList<>(achievements);
        data.clear();
        data.addAll(copy);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView badgeImageView;
        public TextView nameTextView;
        public TextView descriptionTextView;
        public TextView dateTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            badgeImageView = itemView.findViewById(R.id.badgeImageView);
            nameTextView = itemView.findViewById(R.id.nameTextView);
            descriptionTextView = itemView.findViewById(R.id.descriptionTextView);
            dateTextView = itemView.findViewById(R.id.dateTextView);
        }
    }
}
