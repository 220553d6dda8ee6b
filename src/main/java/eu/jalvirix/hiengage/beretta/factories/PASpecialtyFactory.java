/*
 * Builds the discipline-wide performance assistant model (create) and the skeet one (createSkeet).
 * Both fill the same common fields in the same order and hand the daily stats and the historical
 * realization rate to two list builders. Those builders share parseDay, which reads each day's
 * text with GenericUtils.server_date_format. The skeet path then turns the best scores and
 * most-missed pulls into objects of the SkeetPASpecialty instance it is filling.
 */
package eu.jalvirix.hiengage.beretta.factories;

import eu.jalvirix.hiengage.beretta.models.DailyStatsModel;
import eu.jalvirix.hiengage.beretta.models.PASpecialtyModel;
import eu.jalvirix.hiengage.beretta.models.RealizationRateHistoricalModel;
import eu.jalvirix.hiengage.beretta.models.SkeetPASpecialty;
import eu.jalvirix.hiengage.beretta.network.BestScoreResponseModel;
import eu.jalvirix.hiengage.beretta.network.PerformanceAssistantResponseModel;
import eu.jalvirix.hiengage.beretta.network.TopMissedResponseModel;
import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the performance assistant models of a discipline from the server's performance
 * assistant block. A missing block reads as a block with no data (zero plates, empty category).
 */
public class PASpecialtyFactory {

    /**
     * Best-score type of the clays whose direction is not known.
     */
    private static final String UNDEFINED_TYPE = "undefined";

    private PASpecialtyFactory() {
    }

    /**
     * Fills only the common fields and the two dated lists; best scores and most-missed pulls are
     * left to createSkeet.
     */
    public static PASpecialtyModel create(PerformanceAssistantResponseModel performanceAssistant) {
        // Swapping a null block for a default-built one lets every getter below run without its
        // own null check.
        PerformanceAssistantResponseModel pa = performanceAssistant != null
                ? performanceAssistant : new PerformanceAssistantResponseModel();
        PASpecialtyModel model = new PASpecialtyModel(pa.getTotPlates(), pa.getFilterPlates(), pa.getCategory(),
                pa.getCategoryRate(), pa.getShootingDataRate(), pa.getRealizationRate(),
                pa.getRealization(), pa.getMissed());
        model.setDailyStats(createDailyStatsList(pa.getDailyStats()));
        model.setRealizationRateHistorical(createRealizationRateHistoricalList(pa.getRealizationRateHistorical()));
        return model;
    }

    /**
     * The skeet model: the common fields, plus the best scores keyed by the type the server gives
     * them (the platform), each with its per-pull results, with the "undefined" type kept apart as
     * the score of the clays whose station is not known, and the most missed pulls. The reply
     * carries no finals results, so those stay empty.
     */
    public static SkeetPASpecialty createSkeet(PerformanceAssistantResponseModel performanceAssistant) {
        PerformanceAssistantResponseModel pa = performanceAssistant != null
                ? performanceAssistant : new PerformanceAssistantResponseModel();
        SkeetPASpecialty skeet = new SkeetPASpecialty(pa.getTotPlates(), pa.getFilterPlates(), pa.getCategory(),
                pa.getCategoryRate(), pa.getShootingDataRate(), pa.getRealizationRate(),
                pa.getRealization(), pa.getMissed());
        skeet.setDailyStats(createDailyStatsList(pa.getDailyStats()));
        skeet.setRealizationRateHistorical(createRealizationRateHistoricalList(pa.getRealizationRateHistorical()));

        // A LinkedHashMap keeps the best scores in the order the reply lists them.
        Map<String, SkeetPASpecialty.SkeetBestScore> bestScores = new LinkedHashMap<>();
        if (pa.getBestScores() != null) {
            for (BestScoreResponseModel score : pa.getBestScores()) {
                // The type is both the map key and what tells the undefined score from a
                // platform's score, so an entry without one has nowhere to go.
                if (score == null || score.getType() == null) {
                    continue;
                }
                if (UNDEFINED_TYPE.equals(score.getType())) {
                    // The undefined score is stored on its own and never enters the map built
                    // above.
                    skeet.setUndefinedScores(skeet.new BestScoreModel(score.getTotal(), score.getPlates(), score.getPercent()));
                } else {
                    // The pulls are keyed as the reply keys them; this map does not keep the
                    // reply's order.
                    Map<String, SkeetPASpecialty.PullConfigModel> pulls = new HashMap<>();
                    if (score.getPullConf() != null) {
                        for (Map.Entry<String, BestScoreResponseModel.PullConf> pull : score.getPullConf().entrySet()) {
                            BestScoreResponseModel.PullConf p = pull.getValue();
                            pulls.put(pull.getKey(), skeet.new PullConfigModel(p.counter, p.percentage, p.type, p.pullConfiguration, p.resultSummary));
                        }
                    }
                    // The key stays the type's text, while the platform number is parsed from it:
                    // a type of "3" gives platform 3, and a type that is not a whole number gives
                    // a null platform.
                    bestScores.put(score.getType(), skeet.new SkeetBestScore(score.getPlates(), score.getTotal(),
                            score.getPercent(), parsePlatform(score.getType()), pulls));
                }
            }
        }
        skeet.setBestScores(bestScores);
        // The most-missed pulls are kept in the reply's order, one model per entry.
        List<SkeetPASpecialty.SkeetTopMissed> topMissed = new ArrayList<>();
        if (pa.getTopMissed() != null) {
            for (TopMissedResponseModel missed : pa.getTopMissed()) {
                topMissed.add(skeet.new SkeetTopMissed(missed.total, missed.getType(), missed.platform, missed.pullConfiguration, missed.resultSummary));
            }
        }
        skeet.setTopMissed(topMissed);
        // The finals get fresh empty containers, so anything reading them finds collections to
        // iterate rather than nothing set.
        skeet.setBestScoresFinals(new LinkedHashMap<String, SkeetPASpecialty.SkeetBestScore>());
        skeet.setTopMissedFinals(new ArrayList<SkeetPASpecialty.SkeetTopMissed>());
        return skeet;
    }

    /**
     * One model per day of the reply, in the reply's order. Days whose date (yyyy-MM-dd) cannot be
     * read are left out; a null list gives an empty one.
     */
    public static List<DailyStatsModel> createDailyStatsList(List<PerformanceAssistantResponseModel.DailyStat> dailyStats) {
        List<DailyStatsModel> result = new ArrayList<>();
        if (dailyStats == null) {
            return result;
        }
        for (PerformanceAssistantResponseModel.DailyStat day : dailyStats) {
            // A null day and a date that cannot be read are treated alike: the day is dropped, so
            // the result can be shorter than the reply.
            Date date = day != null ? parseDay(day.getDate()) : null;
            if (date != null) {
                result.add(new DailyStatsModel(date, day.getRealization(), day.getMissed()));
            }
        }
        return result;
    }

    /**
     * Works like createDailyStatsList but keeps only each day's realization rate; a null list
     * gives an empty one.
     */
    private static List<RealizationRateHistoricalModel> createRealizationRateHistoricalList(
            List<PerformanceAssistantResponseModel.RealizationRateHistorical> history) {
        List<RealizationRateHistoricalModel> result = new ArrayList<>();
        if (history == null) {
            return result;
        }
        for (PerformanceAssistantResponseModel.RealizationRateHistorical day : history) {
            Date date = day != null ? parseDay(day.getDate()) : null;
            if (date != null) {
                result.add(new RealizationRateHistoricalModel(date, day.getRealizationRate()));
            }
        }
        return result;
    }

    /**
     * Returns null for null text and for text the shared format cannot parse, so callers drop the
     * day instead of failing.
     */
    private static Date parseDay(String day) {
        if (day == null) {
            return null;
        }
        try {
            // The format object is shared by the whole app, so parsing locks it to keep two parses
            // from using it at once.
            synchronized (GenericUtils.server_date_format) {
                return GenericUtils.server_date_format.parse(day);
            }
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Integer.valueOf reads the text as a base-10 int, so "12" gives 12; "undefined" never gets
     * here, because that type is handled before the call.
     */
    private static Integer parsePlatform(String type) {
        try {
            return Integer.valueOf(type);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
