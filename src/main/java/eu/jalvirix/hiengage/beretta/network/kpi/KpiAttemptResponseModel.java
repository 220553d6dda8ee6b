package eu.jalvirix.hiengage.beretta.network.kpi;

/**
 * Percentage of clays missed at one shot number (1 to 25).
 */
public class KpiAttemptResponseModel {
    public Integer shot_number;
    public Float lost_percentage;
}
