package eu.jalvirix.hiengage.beretta.models;

/**
 * One clay configuration as the performance assistant shows and asks for it: the direction
 * ("left", "center", "right"), the degree, the height and the length of its trajectory. It travels
 * between screens as a Gson JSON string.
 */
public class ShotInfo {

    private int position;
    private String type;
    private Float degree;
    private Float height;
    private Float length;

    public ShotInfo() {
    }

    /**
     * The trajectory values come as the server's text; a missing one stays null.
     */
    public ShotInfo(int position, String type, String degree, String height, String length) {
        this.position = position;
        this.type = type;
        this.degree = degree != null ? Float.valueOf(degree) : null;
        this.height = height != null ? Float.valueOf(height) : null;
        this.length = length != null ? Float.valueOf(length) : null;
    }

    /**
     * The trajectory values as numbers, as a trajectory configuration holds them.
     */
    public ShotInfo(int position, String type, Float degree, Float height, Float length) {
        this.position = position;
        this.type = type;
        this.degree = degree;
        this.height = height;
        this.length = length;
    }

    public String getType() {
        return type;
    }

    public Float getDegree() {
        return degree;
    }

    public Float getHeight() {
        return height;
    }

    public Float getLength() {
        return length;
    }
}
