package eu.jalvirix.hiengage.beretta.network.trajectories;

/**
 * One point of a clay trajectory, in metres from the shooter: x across, y up, z ahead. Any
 * coordinate may be missing.
 */
public class TrajectoryCoordinate {
    public Double x;
    public Double y;
    public Double z;
}
