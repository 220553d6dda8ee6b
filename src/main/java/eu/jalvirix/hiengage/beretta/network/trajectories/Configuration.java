package eu.jalvirix.hiengage.beretta.network.trajectories;

/**
 * A clay configuration as the trajectory calls describe it: direction ("left", "center",
 * "right"), degrees, height and length (numbers, as the top-missed list gives them). platform is not sent by the server;
 * the series screen sets it from the mode description.
 */
public class Configuration {
    public String direction;
    public Float degrees;
    public Float height;
    public Float length;
    public Integer platform;
}
