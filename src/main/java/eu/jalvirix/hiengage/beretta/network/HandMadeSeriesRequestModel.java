/*
 * Carries one hand-entered series to the server: the discipline, mode, competition, ground, field,
 * scheme, weather and date it was shot in, its first platform and its clays. It is filled in one
 * constructor call and has no setters or getters.
 */
package eu.jalvirix.hiengage.beretta.network;

import com.google.gson.annotations.Expose;

import java.util.Date;
import java.util.List;

/**
 * Body of api/shooter/serie/create/v2: a series entered by hand, with its clays in shot order.
 * Only @Expose fields are sent.
 */
public class HandMadeSeriesRequestModel {
    @Expose
    Integer specialtyId;
    @Expose
    Integer modeId;
    @Expose
    Long competitionId;
    @Expose
    Long zoneId;
    @Expose
    Long fieldId;
    @Expose
    Long schemeId;
    @Expose
    Integer weatherCode;
    @Expose
    Date date;
    @Expose
    Integer startingPlatform;
    @Expose
    List<ClayRequestModel> clays;

    /**
     * Arguments are stored as given, with no checks. The clays list is kept by reference rather
     * than copied, so clays added to it after construction are sent too.
     */
    public HandMadeSeriesRequestModel(Integer specialtyId, Integer modeId, Long competitionId, Long zoneId,
                                      Long fieldId, Long schemeId, Integer weatherCode, Date date,
                                      Integer startingPlatform, List<ClayRequestModel> clays) {
        this.specialtyId = specialtyId;
        this.modeId = modeId;
        this.competitionId = competitionId;
        this.zoneId = zoneId;
        this.fieldId = fieldId;
        this.schemeId = schemeId;
        this.weatherCode = weatherCode;
        this.date = date;
        this.startingPlatform = startingPlatform;
        this.clays = clays;
    }
}
