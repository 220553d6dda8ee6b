package eu.jalvirix.hiengage.beretta.network;

import java.util.Map;

/**
 * Best score of one clay direction ("left", "center", "right" or "undefined"), or for skeet of
 * one station ("1".."8"): hit plates out of the total, and the percentage; for skeet also the
 * results of each kind of pull of the station.
 */
public class BestScoreResponseModel {
    private String type;
    private Integer percent;
    private Integer total;
    private Integer plates;
    private Map<String, PullConf> pullConf;

    public String getType() {
        return type;
    }

    public Integer getPercent() {
        return percent;
    }

    public Integer getTotal() {
        return total;
    }

    public Integer getPlates() {
        return plates;
    }

    public Map<String, PullConf> getPullConf() {
        return pullConf;
    }

    /** One kind of pull of a skeet station: clays thrown, hit percentage, "single" or "double", letters and results. */
    public static class PullConf {
        public Integer counter;
        public Integer percentage;
        public String type;
        public String pullConfiguration;
        public String resultSummary;
    }
}
