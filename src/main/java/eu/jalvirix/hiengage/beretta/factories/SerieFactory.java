/*
 * Builds Series objects from three kinds of fetched series data (a ShootingDaySerie, a trap
 * response and a skeet response) and from a locally entered HandMadeSeries. The three fetched
 * overloads copy the same fields in the same order and skip each nested object that is null. Each
 * pull entry goes to PullFactory together with the Series being built, so the pull can refer back
 * to its series. Timestamps are converted by the private toCalendar helpers. The hand-made path
 * takes its pulls from the mode descriptions cached in RuntimeStorageManager, so pulls appear only
 * if that cache already holds the chosen mode.
 */
package eu.jalvirix.hiengage.beretta.factories;

import eu.jalvirix.hiengage.beretta.models.CompetitionType;
import eu.jalvirix.hiengage.beretta.models.HandMadeSeries;
import eu.jalvirix.hiengage.beretta.models.ModeDescriptionModel;
import eu.jalvirix.hiengage.beretta.models.SerieCategoryType;
import eu.jalvirix.hiengage.beretta.models.Series;
import eu.jalvirix.hiengage.beretta.models.ShootingDaySerie;
import eu.jalvirix.hiengage.beretta.models.ShootingSerieMeteo;
import eu.jalvirix.hiengage.beretta.models.SpecialtyModeDescriptionModel;
import eu.jalvirix.hiengage.beretta.models.SpecialtyType;
import eu.jalvirix.hiengage.beretta.network.SkeetSerieResponseModel;
import eu.jalvirix.hiengage.beretta.network.TrapSerieResponseModel;
import eu.jalvirix.hiengage.beretta.utils.RuntimeStorageManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class SerieFactory {

    /**
     * A null input gives an empty Series, not null. The nested type, field, competition, category
     * and specialty objects are each optional, and a missing one leaves that Series property
     * unset.
     */
    public static Series createSeries (ShootingDaySerie shootingDaySerie) {
        Series serie = new Series();
        if (shootingDaySerie != null) {
            serie.setSessionId(shootingDaySerie.getId());
            if (shootingDaySerie.getCreatedAt() != null) {
                serie.setCreatedAt(toCalendar(shootingDaySerie.getCreatedAt()));
            }
            serie.setModeId(shootingDaySerie.getShootingSpecialtyModeId());
            if (shootingDaySerie.getShootingSerieType() != null) {
                serie.setScheme(shootingDaySerie.getShootingSerieType().getName());
            }
            if (shootingDaySerie.getShootingSerieField() != null) {
                serie.setField(shootingDaySerie.getShootingSerieField().getFieldNumber());
            }
            if (shootingDaySerie.getShootingSerieCompetition() != null) {
                serie.setCompetition(shootingDaySerie.getShootingSerieCompetition().getType());
            }
            if (shootingDaySerie.getShootingSerieCategory() != null) {
                serie.setCategory(shootingDaySerie.getShootingSerieCategory().getCategoryTypeEnum());
            }
            if (shootingDaySerie.getShootingSerieSpecialty() != null) {
                serie.setSpecialty(shootingDaySerie.getShootingSerieSpecialty().getType());
            }
            serie.setWeather(shootingDaySerie.getShootingSerieMeteo());
            if (shootingDaySerie.getPulls() != null) {
                // Pull map keys are numeric strings, and each one is parsed to the pull number:
                // key "7" becomes pull 7. A non-numeric key throws NumberFormatException out of
                // this method.
                for (String key : shootingDaySerie.getPulls().keySet() ) {
                    int pullNumber = Integer.parseInt(key);
                    serie.addPull(pullNumber, PullFactory.createPullFromResponseModel(shootingDaySerie.pulls.get(key), pullNumber, serie));
                }
            }
        }
        return serie;
    }

    /**
     * Does the same mapping as the ShootingDaySerie overload, but reads the trap response's public
     * fields. Unlike that overload, createdAt is converted without a null check.
     */
    public static Series createSeries (TrapSerieResponseModel.Response trapSerieResponseModel) {
        Series serie = new Series();
        if (trapSerieResponseModel != null) {
            serie.setSessionId(trapSerieResponseModel.id);
            serie.setCreatedAt(toCalendar(trapSerieResponseModel.createdAt));
            serie.setModeId(trapSerieResponseModel.shootingSpecialtyModeId);
            if (trapSerieResponseModel.shootingSerieType != null) {
                serie.setScheme(trapSerieResponseModel.shootingSerieType.getName());
            }
            if (trapSerieResponseModel.shootingSerieField != null) {
                serie.setField(trapSerieResponseModel.shootingSerieField.getFieldNumber());
            }
            if (trapSerieResponseModel.shootingSerieCompetition != null) {
                serie.setCompetition(trapSerieResponseModel.shootingSerieCompetition.getType());
            }
            if (trapSerieResponseModel.shootingSerieCategory != null) {
                serie.setCategory(trapSerieResponseModel.shootingSerieCategory.getCategoryTypeEnum());
            }
            if (trapSerieResponseModel.shootingSerieSpecialty != null) {
                serie.setSpecialty(trapSerieResponseModel.shootingSerieSpecialty.getType());
            }
            serie.setWeather(trapSerieResponseModel.shootingSerieMeteo);
            if (trapSerieResponseModel.pulls != null) {
                for (String key : trapSerieResponseModel.pulls.keySet() ) {
                    int pullNumber = Integer.parseInt(key);
                    serie.addPull(pullNumber, PullFactory.createPullFromResponseModel(trapSerieResponseModel.pulls.get(key), pullNumber, serie));
                }
            }
        }
        return serie;
    }

    /**
     * Mirrors the trap overload for skeet responses. The three fetched mappings are kept line for
     * line alike, so a field added to one of them is not picked up by the other two.
     */
    public static Series createSeries (SkeetSerieResponseModel.Response skeetSerieResponseModel) {
        Series serie = new Series();
        if (skeetSerieResponseModel != null) {
            serie.setSessionId(skeetSerieResponseModel.id);
            serie.setCreatedAt(toCalendar(skeetSerieResponseModel.createdAt));
            serie.setModeId(skeetSerieResponseModel.shootingSpecialtyModeId);
            if (skeetSerieResponseModel.shootingSerieType != null) {
                serie.setScheme(skeetSerieResponseModel.shootingSerieType.getName());
            }
            if (skeetSerieResponseModel.shootingSerieField != null) {
                serie.setField(skeetSerieResponseModel.shootingSerieField.getFieldNumber());
            }
            if (skeetSerieResponseModel.shootingSerieCompetition != null) {
                serie.setCompetition(skeetSerieResponseModel.shootingSerieCompetition.getType());
            }
            if (skeetSerieResponseModel.shootingSerieCategory != null) {
                serie.setCategory(skeetSerieResponseModel.shootingSerieCategory.getCategoryTypeEnum());
            }
            if (skeetSerieResponseModel.shootingSerieSpecialty != null) {
                serie.setSpecialty(skeetSerieResponseModel.shootingSerieSpecialty.getType());
            }
            serie.setWeather(skeetSerieResponseModel.shootingSerieMeteo);
            if (skeetSerieResponseModel.pulls != null) {
                for (String key : skeetSerieResponseModel.pulls.keySet() ) {
                    int pullNumber = Integer.parseInt(key);
                    serie.addPull(pullNumber, PullFactory.createPullFromResponseModel(skeetSerieResponseModel.pulls.get(key), pullNumber, serie));
                }
            }
        }
        return serie;
    }

    /**
     * Wraps a Date in a Calendar set to the default time zone. The instant does not change; only
     * the field values, such as hour and day, are read in local time.
     */
    private static Calendar toCalendar(Date date){
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.setTimeZone(TimeZone.getDefault());
        return cal;
    }

    /**
     * Parses a UTC timestamp with milliseconds. The trailing Z is a quoted literal, not a zone
     * pattern, so the zone comes from setTimeZone(UTC) rather than from the text. The Date
     * overload then presents that instant in local time. On a ParseException the stack trace is
     * printed and null is returned, which leaves the series' createdAt null.
     */
    private static Calendar toCalendar(String date){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
        formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            return toCalendar(formatter.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a Series for a locally entered series. It gets no session id, and its category is
     * always HAND_MADE.
     */
    public static Series createHandmadeSeries (HandMadeSeries handMadeSeries) {
        Series serie = new Series();
        if (handMadeSeries != null) {
            serie.setCreatedAt(toCalendar(handMadeSeries.getDate()));
            // The specialty id is stored as the mode id first, and it is replaced below when a
            // mode id is given.
            serie.setModeId(handMadeSeries.getSpecialtyId());
            // Only the presence of a scheme id is checked; the value stored is the scheme name.
            if (handMadeSeries.getSchemeId() != null) {
                serie.setScheme(handMadeSeries.getSchemeName());
            }
            serie.setField(handMadeSeries.getFieldId());
            if (handMadeSeries.getCompetitionId() != null) {
                serie.setCompetition(CompetitionType.fromId(handMadeSeries.getCompetitionId()));
            }
            serie.setCategory(SerieCategoryType.HAND_MADE);
            if (handMadeSeries.getSpecialtyId() != null) {
                serie.setSpecialty(SpecialtyType.fromInteger(handMadeSeries.getSpecialtyId()));
            }
            // Only a weather code is known here, so a bare ShootingSerieMeteo carrying just that
            // id is built.
            if (handMadeSeries.getWeatherCode() != null) {
                ShootingSerieMeteo shootingSerieMeteo = new ShootingSerieMeteo();
                shootingSerieMeteo.setOpenweather_id(handMadeSeries.getWeatherCode());
                serie.setWeather(shootingSerieMeteo);
            }
            if (handMadeSeries.getModeId() != null) {
                serie.setModeId(handMadeSeries.getModeId());
                // The pull layout comes from the mode cache, keyed by mode id. A mode id missing
                // from the cache gives no pulls at all.
                SpecialtyModeDescriptionModel mode = RuntimeStorageManager.getInstance().getModesForModeId().get(handMadeSeries.getModeId());
                if (mode != null) {
                    if (mode.getModeDescription() != null) {
                        // Descriptions are looked up by the numbers 1 through size, so they are
                        // expected to be keyed from 1 with no gaps. A mode keyed 1, 2, 3 yields
                        // pulls 1, 2 and 3.
                        for (int i=1; i<=mode.getModeDescription().size(); i++) {
                            serie.addPull(i, PullFactory.createPullFromModeDescription(mode.getModeDescription().get(i), i, serie));
                        }
                    }
                }
            }
        }
        return serie;
    }
}
