package eu.jalvirix.hiengage.beretta.network.trajectories;

import java.util.Map;

/**
 * A clay trajectory: its points keyed by the flight time in seconds, written as text ("0.00",
 * "0.01", ...). isLost is not sent by the server; the app sets it to draw the trajectories of the
 * most missed configurations in another colour.
 */
public class Trajectories {
    public Map<String, TrajectoryCoordinate> trajectory;
    public transient boolean isLost;
}
