package eu.jalvirix.hiengage.beretta.network;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of api/shooter/performanceAssistant/plate: the analysis of one clay configuration. cached is
 * set to true when the body was replayed from the request cache.
 */
public class ShotAnalysisResponseModel {
    public String error;
    public Response response;
    public boolean cached = false;

    public String getError() {
        return error;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {
        private PlateAnalysis plate_analysis;

        public PlateAnalysis getPlate_analysis() {
            return plate_analysis;
        }
    }

    /**
     * Plate counts (all, filtered, and of this configuration), hits and misses, the daily history
     * and the hit rate by scheme and platform. An instance built with the no-arg constructor reads
     * as no data.
     */
    public static class PlateAnalysis {
        private int totPlates;
        private int filterPlates;
        private int configPlates;
        private int realization;
        private int missed;
        private List<PerformanceAssistantResponseModel.DailyStat> dailyStats = new ArrayList<>();
        private List<HeatMapEntry> map = new ArrayList<>();

        public int getTotPlates() {
            return totPlates;
        }

        public int getFilterPlates() {
            return filterPlates;
        }

        public int getConfigPlates() {
            return configPlates;
        }

        public int getRealization() {
            return realization;
        }

        public int getMissed() {
            return missed;
        }

        public List<PerformanceAssistantResponseModel.DailyStat> getDailyStats() {
            return dailyStats;
        }

        public List<HeatMapEntry> getMap() {
            return map;
        }
    }

    /**
     * Hit rate (percent) of the configuration in one scheme, on the platform where it is thrown.
     */
    public static class HeatMapEntry {
        private Integer schema;
        private int platform;
        private Integer realization;

        public Integer getSchema() {
            return schema;
        }

        public int getPlatform() {
            return platform;
        }

        public Integer getRealization() {
            return realization;
        }
    }
}
