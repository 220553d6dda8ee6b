package eu.jalvirix.hiengage.beretta.network.trajectories;

/**
 * A clay configuration with the trajectory of its clay.
 */
public class TrajectoryConfiguration {
    private Configuration configuration;
    private Trajectories trajectory;

    public Configuration getConfiguration() {
        return configuration;
    }

    public Trajectories getTrajectory() {
        return trajectory;
    }
}
