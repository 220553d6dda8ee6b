package eu.jalvirix.hiengage.beretta.models;

import java.util.Date;

/**
 * The realization rate (percentage of clays hit) reached on one day, for the performance
 * assistant's history.
 */
public class RealizationRateHistoricalModel {

    private Date date;
    private Integer realizationRate;

    public RealizationRateHistoricalModel(Date date, Integer realizationRate) {
        this.date = date;
        this.realizationRate = realizationRate;
    }

    public Date getDate() {
        return date;
    }

    public Integer getRealizationRate() {
        return realizationRate;
    }
}
