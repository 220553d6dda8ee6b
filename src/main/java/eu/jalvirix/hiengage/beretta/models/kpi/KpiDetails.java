package eu.jalvirix.hiengage.beretta.models.kpi;

/**
 * One tile of the KPI "movements" map: the percentage lost on one clay configuration in the
 * current and the previous period, the configuration (direction, degree and height labels) and
 * how many configurations it groups. Fields stay null when the server has no data for them.
 */
public class KpiDetails {

    public Float currentPercentage;
    public Float lastPercentage;
    public String direction;
    public String degreeLabel;
    public String heightLabel;
    public Integer configCount;

    public KpiDetails() {
    }
}
