package eu.jalvirix.hiengage.beretta.models.trajectory;

import android.widget.ImageView;
import android.widget.TextView;

import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoryConfiguration;
import eu.jalvirix.hiengage.beretta.network.trajectories.TrajectoryCoordinate;

import java.util.ArrayList;
import java.util.List;

/**
 * The trajectory of one shot (clay) of a series: the measured points where it was hit and where
 * it was lost, the clay configuration it was thrown with, and the views of the series screen that
 * show it (its pull button, its table cells and triangle, its grid cell), so that selecting the
 * shot can highlight them together.
 */
public class ShotTrajectoryHitsLossesViewsModel {

    private final Integer shotNumber;
    private List<TrajectoryCoordinate> hits;
    private List<TrajectoryCoordinate> losses;
    private final TrajectoryConfiguration trajectoryConfiguration;

    private TextView pullBtn;
    private List<TextView> seqNumView = new ArrayList<>();
    private ImageView triangle;
    private TextView platformBarChartTV;

    /**
     * Either list may be null until a point of that kind is added.
     */
    public ShotTrajectoryHitsLossesViewsModel(Integer shotNumber, List<TrajectoryCoordinate> hits, List<TrajectoryCoordinate> losses, TrajectoryConfiguration trajectoryConfiguration) {
        this.shotNumber = shotNumber;
        this.hits = hits;
        this.losses = losses;
        this.trajectoryConfiguration = trajectoryConfiguration;
    }

    public List<TrajectoryCoordinate> getHits() {
        return hits;
    }

    public void setHits(List<TrajectoryCoordinate> hits) {
        this.hits = hits;
    }

    public List<TrajectoryCoordinate> getLosses() {
        return losses;
    }

    public void setLosses(List<TrajectoryCoordinate> losses) {
        this.losses = losses;
    }

    public TrajectoryConfiguration getTrajectoryConfiguration() {
        return trajectoryConfiguration;
    }

    /**
     * The number of the pull the shot belongs to. Trajectories are recorded for trap and
     * universal trap series, where every pull throws one clay, so it is the shot number.
     */
    public int getPullId() {
        return shotNumber;
    }

    /**
     * The other shot thrown by the same pull, for pulls that throw two clays. Trap and universal
     * trap pulls throw one, so there is none.
     */
    public Integer getOtherShotOfTheSamePull() {
        return null;
    }

    public TextView getPullBtn() {
        return pullBtn;
    }

    public void setPullBtn(TextView pullBtn) {
        this.pullBtn = pullBtn;
    }

    /**
     * The table cells of the shot's row; empty until the table has been built.
     */
    public List<TextView> getSeqNumView() {
        return seqNumView;
    }

    public void setSeqNumView(List<TextView> seqNumView) {
        this.seqNumView = seqNumView;
    }

    public ImageView getTriangle() {
        return triangle;
    }

    public void setTriangle(ImageView triangle) {
        this.triangle = triangle;
    }

    public TextView getPlatformBarChartTV() {
        return platformBarChartTV;
    }

    public void setPlatformBarChartTV(TextView platformBarChartTV) {
        this.platformBarChartTV = platformBarChartTV;
    }
}
