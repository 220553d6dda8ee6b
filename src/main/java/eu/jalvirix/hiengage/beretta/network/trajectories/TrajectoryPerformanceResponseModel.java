package eu.jalvirix.hiengage.beretta.network.trajectories;

/**
 * Body of the trajectory performance statistics of one clay configuration. cached is set to true when the body was replayed from the request cache.
 */
public class TrajectoryPerformanceResponseModel {
    public String error;
    public TrajectoryPerformance response;
    public boolean cached = false;

    public String getError() {
        return error;
    }

    public TrajectoryPerformance getResponse() {
        return response;
    }
}
