package eu.jalvirix.hiengage.beretta.network.trajectories;

/**
 * A clay trajectory with the points where a quarter, half and three quarters of the hits and of
 * the misses were shot.
 */
public class TrajectoryPerformance {
    private Trajectories trajectory;
    private TrajectoryCoordinate hit_25_percentile;
    private TrajectoryCoordinate hit_50_percentile;
    private TrajectoryCoordinate hit_75_percentile;
    private TrajectoryCoordinate missed_25_percentile;
    private TrajectoryCoordinate missed_50_percentile;
    private TrajectoryCoordinate missed_75_percentile;

    public Trajectories getTrajectory() {
        return trajectory;
    }

    public TrajectoryCoordinate getHit_25_percentile() {
        return hit_25_percentile;
    }

    public void setHit_25_percentile(TrajectoryCoordinate hit_25_percentile) {
        this.hit_25_percentile = hit_25_percentile;
    }

    public TrajectoryCoordinate getHit_50_percentile() {
        return hit_50_percentile;
    }

    public void setHit_50_percentile(TrajectoryCoordinate hit_50_percentile) {
        this.hit_50_percentile = hit_50_percentile;
    }

    public TrajectoryCoordinate getHit_75_percentile() {
        return hit_75_percentile;
    }

    public void setHit_75_percentile(TrajectoryCoordinate hit_75_percentile) {
        this.hit_75_percentile = hit_75_percentile;
    }

    public TrajectoryCoordinate getMissed_25_percentile() {
        return missed_25_percentile;
    }

    public void setMissed_25_percentile(TrajectoryCoordinate missed_25_percentile) {
        this.missed_25_percentile = missed_25_percentile;
    }

    public TrajectoryCoordinate getMissed_50_percentile() {
        return missed_50_percentile;
    }

    public void setMissed_50_percentile(TrajectoryCoordinate missed_50_percentile) {
        this.missed_50_percentile = missed_50_percentile;
    }

    public TrajectoryCoordinate getMissed_75_percentile() {
        return missed_75_percentile;
    }

    public void setMissed_75_percentile(TrajectoryCoordinate missed_75_percentile) {
        this.missed_75_percentile = missed_75_percentile;
    }
}
