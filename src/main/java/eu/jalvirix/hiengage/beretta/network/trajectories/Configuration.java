package eu.jalvirix.hiengage.beretta.network.trajectories;

/**
 * A clay configuration as the trajectory calls describe it: direction ("left", "center",
 * "right"), degrees, height and length as the server's text. platform is not sent by the server;
 * the series screen sets it from the mode description.
 */
public class Configuration {
    public String direction;
    public String degrees;
    public String height;
    public String length;
    public Integer platform;
}
