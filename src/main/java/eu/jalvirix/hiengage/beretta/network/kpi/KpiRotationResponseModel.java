package eu.jalvirix.hiengage.beretta.network.kpi;

/**
 * Percentage of clays missed on one platform (1 to 5).
 */
public class KpiRotationResponseModel {
    public Integer platform;
    public Float lost_percentage;
}
