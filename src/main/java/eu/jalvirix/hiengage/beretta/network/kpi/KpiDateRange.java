package eu.jalvirix.hiengage.beretta.network.kpi;

import java.util.Date;

/**
 * First and last day of a KPI period.
 */
public class KpiDateRange {
    public Date start_date;
    public Date end_date;

    public Date getStart_date() {
        return start_date;
    }

    public Date getEnd_date() {
        return end_date;
    }
}
