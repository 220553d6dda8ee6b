package eu.jalvirix.hiengage.beretta.network;

/**
 * Best score of one clay direction ("left", "center", "right" or "undefined"): hit plates out of
 * the total, and the percentage.
 */
public class BestScoreResponseModel {
    private String type;
    private Integer percent;
    private Integer total;
    private Integer plates;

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
}
