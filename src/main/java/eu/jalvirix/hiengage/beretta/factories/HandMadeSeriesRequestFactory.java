package eu.jalvirix.hiengage.beretta.factories;

import eu.jalvirix.hiengage.beretta.models.Attempt;
import eu.jalvirix.hiengage.beretta.models.Clay;
import eu.jalvirix.hiengage.beretta.models.HandMadeSeries;
import eu.jalvirix.hiengage.beretta.models.Pull;
import eu.jalvirix.hiengage.beretta.models.Series;
import eu.jalvirix.hiengage.beretta.models.ShotType;
import eu.jalvirix.hiengage.beretta.network.ClayRequestModel;
import eu.jalvirix.hiengage.beretta.network.HandMadeSeriesRequestModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Builds the request that creates a series entered by hand: the choices of the first step
 * (HandMadeSeries) and the clays as the user left them in the table (Series).
 */
public class HandMadeSeriesRequestFactory {

    private HandMadeSeriesRequestFactory() {
    }

    /**
     * The clays are numbered in shot order: pulls by number, and within a pull the clays of its
     * last attempt by clay number. Each carries its result as the server names it ("first_try",
     * "second_try", "missed") and its direction ("left", "center", ...).
     */
    public static HandMadeSeriesRequestModel createHandMadeSeriesRequest(HandMadeSeries handMadeSeries, Series series) {
        List<ClayRequestModel> clays = new ArrayList<>();
        int shotNumber = 0;
        for (Pull pull : new TreeMap<>(series.getPulls()).values()) {
            Attempt attempt = pull.getLastAttempt();
            if (attempt == null) {
                continue;
            }
            for (Map.Entry<Integer, Clay> clayEntry : new TreeMap<>(attempt.getClaysMap()).entrySet()) {
                Clay clay = clayEntry.getValue();
                shotNumber++;
                ShotType direction = clay.getDirection() != null ? clay.getDirection() : ShotType.DEFAULT;
                clays.add(new ClayRequestModel(shotNumber, clay.getClayResult().getName(), direction.getName()));
            }
        }

        Long competitionId = handMadeSeries.getCompetitionId() != null ? handMadeSeries.getCompetitionId().longValue() : null;
        return new HandMadeSeriesRequestModel(
                handMadeSeries.getSpecialtyId(),
                handMadeSeries.getModeId(),
                competitionId,
                handMadeSeries.getZoneId(),
                handMadeSeries.getFieldId(),
                handMadeSeries.getSchemeId(),
                handMadeSeries.getWeatherCode(),
                handMadeSeries.getDate(),
                handMadeSeries.getStartingPlatform(),
                clays);
    }
}
