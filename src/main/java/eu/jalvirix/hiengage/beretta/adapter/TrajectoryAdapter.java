/*
 * Binds each ShotTrajectoryHitsLossesViewsModel to a trajectory row. The ViewHolder caches the
 * row's views. onBindViewHolder sets the shot number, then fills the configuration block through
 * PerformanceAssistantUtils.setupShotInfoView and setShooterIcon, then redraws the LineChart with
 * a new SeriesDetailTrajectoryChart over the shot's hits, losses and coordinate map. Rows are
 * recycled, so the hiding branches and the drawing branch each set the visibility of the views
 * they touch. updateData replaces the list's contents and rebinds every row.
 */
package eu.jalvirix.hiengage.beretta.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.LineChart;

import eu.jalvirix.hiengage.beretta.R;
import eu.jalvirix.hiengage.beretta.models.ShotInfo;
import eu.jalvirix.hiengage.beretta.models.trajectory.ShotTrajectoryHitsLossesViewsModel;
import eu.jalvirix.hiengage.beretta.network.trajectories.Configuration;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoryConfiguration;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoryCoordinate;
import eu.jalvirix.hiengage.beretta.utils.PerformanceAssistantUtils;
import eu.jalvirix.hiengage.beretta.utils.chart.trajectory.SeriesDetailTrajectoryChart;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The trajectory sequence of a series, one row per shot (R.layout.trajectory_row): the shot
 * number, the clay configuration (direction arrow, degrees, height, length, shooter icon) and the
 * plot seen from above with the clay's path and the points where it was hit or lost, drawn like
 * the series screen draws the selected shot. A shot without a recorded trajectory (a null item)
 * shows its number and no plot.
 */
public class TrajectoryAdapter extends RecyclerView.Adapter<TrajectoryAdapter.ViewHolder> {

    /**
     * Used to inflate rows and resolve the shooter drawables, instead of the parent's context.
     */
    private final Context context;
    /**
     * Held by reference and refilled in place by updateData; items may be null.
     */
    private final List<ShotTrajectoryHitsLossesViewsModel> data;

    public TrajectoryAdapter(Context context, List<ShotTrajectoryHitsLossesViewsModel> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.trajectory_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShotTrajectoryHitsLossesViewsModel shot = data.get(position);
        // A null item shows position + 1, so a null third item shows 3; otherwise the shot's pull
        // id is shown, which need not match the position.
        holder.shotNumberTextView.setText(String.valueOf(shot != null ? shot.getPullId() : position + 1));

        TrajectoryConfiguration trajectoryConfiguration = shot != null ? shot.getTrajectoryConfiguration() : null;
        // INVISIBLE keeps the info block and icon's space in the row, while GONE lets the chart
        // collapse; returning here skips all chart work.
        if (trajectoryConfiguration == null) {
            holder.shotInfoView.setVisibility(View.INVISIBLE);
            holder.shooterIcon.setVisibility(View.INVISIBLE);
            holder.trajectoryChart.setVisibility(View.GONE);
            return;
        }

        Configuration configuration = trajectoryConfiguration.getConfiguration();
        if (configuration != null) {
            // Builds a ShotInfo from the configuration's direction, degrees, height and length,
            // with 0 as the first argument, for the shared shot-info setup.
            PerformanceAssistantUtils.setupShotInfoView(context,
                    new ShotInfo(0, configuration.direction, configuration.degrees, configuration.height, configuration.length),
                    holder.shotInfoView, holder.shotInfoTypeImageView, holder.shotInfoDegreeTextView,
                    holder.shotInfoHeightTextView, holder.shotInfoLengthTextView);
            // An unrecognised direction hides only the icon; the info block is still filled above.
            setShooterIcon(holder.shooterIcon, configuration.direction);
        } else {
            holder.shotInfoView.setVisibility(View.INVISIBLE);
            holder.shooterIcon.setVisibility(View.INVISIBLE);
        }

        // Falls back to an empty map when the trajectory or its coordinate map is null, so
        // drawShotStats always receives a non-null map.
        Map<String, TrajectoryCoordinate> path = trajectoryConfiguration.getTrajectory() != null
                && trajectoryConfiguration.getTrajectory().trajectory != null
                ? trajectoryConfiguration.getTrajectory().trajectory
                : Collections.<String, TrajectoryCoordinate>emptyMap();
        // Made visible again because a recycled holder may have had the chart hidden by the early
        // return above.
        holder.trajectoryChart.setVisibility(View.VISIBLE);
        // Clears the data left on the chart by the shot previously bound to this holder before
        // drawing the new one.
        holder.trajectoryChart.clear();
        // A new helper is built around the holder's chart on each bind. shot is non-null here,
        // because a null shot leaves trajectoryConfiguration null and returns above.
        new SeriesDetailTrajectoryChart(holder.trajectoryChart, false)
                .drawShotStats(shot.getHits(), shot.getLosses(), path);
    }

    /**
     * The same shooter icons the series screen uses; other directions hide it.
     */
    private void setShooterIcon(ImageView shooterIcon, String direction) {
        // Matching is exact and case-sensitive, and a null direction reaches the else branch
        // because each literal is the receiver of equals.
        int icon;
        if ("left".equals(direction)) {
            icon = R.drawable.shooter_top_up_left;
        } else if ("right".equals(direction)) {
            icon = R.drawable.shooter_top_up_right;
        } else if ("center".equals(direction)) {
            icon = R.drawable.shooter_top_up_center;
        } else {
            shooterIcon.setVisibility(View.INVISIBLE);
            return;
        }
        // Reset to VISIBLE because the holder may come from a row whose icon was hidden.
        shooterIcon.setVisibility(View.VISIBLE);
        shooterIcon.setImageDrawable(ContextCompat.getDrawable(context, icon));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Replaces the shots shown.
     */
    public void updateData(List<ShotTrajectoryHitsLossesViewsModel> trajectories) {
        // Copies first so that passing the adapter's own list does not empty it; a null argument
        // makes the ArrayList constructor throw NullPointerException.
        List<ShotTrajectoryHitsLossesViewsModel> copy = new ArrayList<>(trajectories);
        data.clear();
        data.addAll(copy);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView shotNumberTextView;
        public View shotInfoView;
        public ImageView shotInfoTypeImageView;
        public TextView shotInfoDegreeTextView;
        public TextView shotInfoHeightTextView;
        public TextView shotInfoLengthTextView;
        public ImageView shooterIcon;
        public LineChart trajectoryChart;

        public ViewHolder(View itemView) {
            super(itemView);
            shotNumberTextView = itemView.findViewById(R.id.shotNumberTextView);
            shotInfoView = itemView.findViewById(R.id.shotInfoView);
            shotInfoTypeImageView = itemView.findViewById(R.id.shotInfoTypeImageView);
            shotInfoDegreeTextView = itemView.findViewById(R.id.shotInfoDegreeTextView);
            shotInfoHeightTextView = itemView.findViewById(R.id.shotInfoHeightTextView);
            shotInfoLengthTextView = itemView.findViewById(R.id.shotInfoLengthTextView);
            shooterIcon = itemView.findViewById(R.id.shooterIcon);
            trajectoryChart = itemView.findViewById(R.id.trajectoryChart);
        }
    }
}
