package eu.jalvirix.hiengage.beretta.models;

import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

import java.io.Serializable;
import java.util.Calendar;

/**
 * The time part of the statistics filter: no limit (DEFAULT), the last N clays (NUM_PIATTELLI,
 * sent as "limit") or a date range (TEMPORAL, sent as "from" / "to"). The range and the count are
 * kept while another type is selected, so switching back restores them.
 */
public class TimeType implements Serializable {

    public enum Type {
        DEFAULT,
        NUM_PIATTELLI,
        TEMPORAL
    }

    private Type type;
    private Calendar start;
    private Calendar end;
    private Integer numPiattelli;

    /**
     * No limit; the range starts and ends today and the count is 1000, the first preset of the
     * filter popup.
     */
    public TimeType() {
        this.type = Type.DEFAULT;
        this.start = Calendar.getInstance();
        this.end = Calendar.getInstance();
        this.numPiattelli = 1000;
    }

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    public Calendar getStart() {
        return start;
    }

    public void setStart(Calendar start) {
        this.start = start;
    }

    public Calendar getEnd() {
        return end;
    }

    public void setEnd(Calendar end) {
        this.end = end;
    }

    public Integer getNumPiattelli() {
        return numPiattelli;
    }

    public void setNumPiattelli(int numPiattelli) {
        this.numPiattelli = numPiattelli;
    }

    /**
     * The start day as the server takes dates in requests, yyyy-MM-dd.
     */
    public String getFormattedStartDate() {
        return GenericUtils.server_date_format.format(start.getTime());
    }

    /**
     * The end day as the server takes dates in requests, yyyy-MM-dd.
     */
    public String getFormattedEndDate() {
        return GenericUtils.server_date_format.format(end.getTime());
    }
}
