package eu.jalvirix.hiengage.beretta.network;

import java.util.List;

/**
 * Performance assistant block of a discipline: plate counts, virtual category, rates, hits and
 * misses, best scores, most missed configurations and the daily history. A blank instance (no-arg
 * constructor) reads as no data: zero counts and an empty category.
 */
public class PerformanceAssistantResponseModel {
    private int totPlates;
    private int filterPlates;
    private String category = "";
    private Integer categoryRate;
    private Integer shootingDataRate = 0;
    private Integer realizationRate;
    private int realization;
    private int missed;
    private List<BestScoreResponseModel> bestScores;
    private List<TopMissedResponseModel> topMissed;
    private List<RealizationRateHistorical> realizationRateHistorical;
    private List<DailyStat> dailyStats;

    public int getTotPlates() {
        return totPlates;
    }

    public int getFilterPlates() {
        return filterPlates;
    }

    public String getCategory() {
        return category;
    }

    public Integer getCategoryRate() {
        return categoryRate;
    }

    public Integer getShootingDataRate() {
        return shootingDataRate;
    }

    public Integer getRealizationRate() {
        return realizationRate;
    }

    public int getRealization() {
        return realization;
    }

    public int getMissed() {
        return missed;
    }

    public List<BestScoreResponseModel> getBestScores() {
        return bestScores;
    }

    public List<TopMissedResponseModel> getTopMissed() {
        return topMissed;
    }

    public List<RealizationRateHistorical> getRealizationRateHistorical() {
        return realizationRateHistorical;
    }

    public List<DailyStat> getDailyStats() {
        return dailyStats;
    }

    /**
     * Realization rate reached on one day (server day format yyyy-MM-dd).
     */
    public static class RealizationRateHistorical {
        private String date;
        private Integer realizationRate;

        public String getDate() {
            return date;
        }

        public Integer getRealizationRate() {
            return realizationRate;
        }
    }

    /**
     * Hits and misses of one day (server day format yyyy-MM-dd).
     */
    public static class DailyStat {
        private String date;
        private Integer realization;
        private Integer missed;

        public String getDate() {
            return date;
        }

        public Integer getRealization() {
            return realization;
        }

        public Integer getMissed() {
            return missed;
        }
    }
}
