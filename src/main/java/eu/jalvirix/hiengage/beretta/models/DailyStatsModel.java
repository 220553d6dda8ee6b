package eu.jalvirix.hiengage.beretta.models;

import java.util.Date;

/**
 * Hits (realization) and misses of one day, for the daily chart of the performance assistant.
 */
public class DailyStatsModel {

    private Date date;
    private Integer realization;
    private Integer missed;

    public DailyStatsModel(Date date, Integer realization, Integer missed) {
        this.date = date;
        this.realization = realization;
        this.missed = missed;
    }

    public Date getDate() {
        return date;
    }

    public Integer getRealization() {
        return realization;
    }

    public Integer getMissed() {
        return missed;
    }
}
