package eu.jalvirix.hiengage.beretta.network.trajectories;

import java.util.List;

/**
 * Body of api/shooter/trajectories/schema/...: the configurations of a scheme, platform by platform, with their trajectories. cached is set to true when the body was replayed from the request cache.
 */
public class TrajectorySchemeBriefingResponseModel {
    public String error;
    public Response response;
    public boolean cached = false;

    public String getError() {
        return error;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private List<TrajectoryConfiguration> configurations;

        public List<TrajectoryConfiguration> getConfigurations() {
            return configurations;
        }
    }
}
