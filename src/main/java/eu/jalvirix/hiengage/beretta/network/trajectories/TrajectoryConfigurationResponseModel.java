package eu.jalvirix.hiengage.beretta.network.trajectories;

/**
 * Body of api/shooter/trajectories/configuration/{id}: one configuration and its trajectory. cached is set to true when the body was replayed from the request cache.
 */
public class TrajectoryConfigurationResponseModel {
    public String error;
    public TrajectoryConfiguration response;
    public boolean cached = false;

    public String getError() {
        return error;
    }

    public TrajectoryConfiguration getResponse() {
        return response;
    }
}
