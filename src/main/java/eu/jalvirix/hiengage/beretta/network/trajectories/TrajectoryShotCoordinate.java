package eu.jalvirix.hiengage.beretta.network.trajectories;

/**
 * Where the clay of one shot was when the shot was fired: the pull it belongs to, the
 * configuration thrown, the point (as corrected by the server) and whether the clay was hit.
 */
public class TrajectoryShotCoordinate {
    public Integer shotNumber;
    public Integer config_id;
    public ShotCoordinate coordinate;
    private boolean hit;

    public boolean isHit() {
        return hit;
    }

    public static class ShotCoordinate {
        public TrajectoryCoordinate correctedCoordinate;
    }
}
