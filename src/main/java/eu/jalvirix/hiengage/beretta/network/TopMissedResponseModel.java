package eu.jalvirix.hiengage.beretta.network;

import eu.jalvirix.hiengage.beretta.models.ShotInfo;

/**
 * One of the most missed clay configurations: direction ("left", "center", "right"), degree,
 * height and length.
 */
public class TopMissedResponseModel {
    private String type;
    private Float degree;
    private Float height;
    private Float length;
    /** Skeet only: the station, the letters and results of the pull (see SkeetPASpecialty.SkeetTopMissed), the clays thrown. */
    public Integer platform;
    public String pullConfiguration;
    public String resultSummary;
    public Integer total;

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

    /**
     * The same configuration as a ShotInfo, at position 0.
     */
    public ShotInfo toShotInfo() {
        return new ShotInfo(0, type,
                degree != null ? String.valueOf(degree) : null,
                height != null ? String.valueOf(height) : null,
                length != null ? String.valueOf(length) : null);
    }
}
