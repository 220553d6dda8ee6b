package eu.jalvirix.hiengage.beretta.models.kpi;

/**
 * One bar of the KPI "lost clays" lists (per platform or per shot): the percentage lost in the
 * current period and in the previous one. Either is null when that period has no data.
 */
public class KpiPercentLost {

    public Float current_percentage;
    public Float previous_percentage;

    public KpiPercentLost() {
    }
}
