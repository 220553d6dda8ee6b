package eu.jalvirix.hiengage.beretta.network.trajectories;

import java.util.List;
import java.util.Map;

/**
 * Body of api/shooter/trajectories/serie/{id}: where each shot of a series hit or missed its clay (graph), and the configurations thrown, by id. cached is set to true when the body was replayed from the request cache.
 */
public class TrajectoriesSeriesResponseModel {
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
        private List<TrajectoryShotCoordinate> graph;
        private Map<Integer, TrajectoryConfiguration> configurations;

        public List<TrajectoryShotCoordinate> getGraph() {
            return graph;
        }

        public Map<Integer, TrajectoryConfiguration> getConfigurations() {
            return configurations;
        }
    }
}
