package eu.jalvirix.hiengage.beretta.network;

import java.util.List;
import java.util.Map;

/**
 * Body of api/shooter/performanceAssistant/specialty/configurations: the results of one discipline
 * by clay configuration. Trap disciplines fill configurations; skeet fills defaultConfig and
 * finalsConfig, by mode. cached is set to true when the body was replayed from the request cache.
 */
public class PASpecialtyConfigResponseModel {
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
        private Specialty specialty;

        public Specialty getSpecialty() {
            return specialty;
        }
    }

    public static class Specialty {
        private List<TrapConfiguration> configurations;
        private Map<String, SkeetModeConfiguration> defaultConfig;
        private Map<String, SkeetModeConfiguration> finalsConfig;

        public List<TrapConfiguration> getConfigurations() {
            return configurations;
        }

        public Map<String, SkeetModeConfiguration> getDefaultConfig() {
            return defaultConfig;
        }

        public Map<String, SkeetModeConfiguration> getFinalsConfig() {
            return finalsConfig;
        }
    }

    /**
     * Results of one trap clay configuration (height, direction and degrees): hit percentage,
     * clays hit, hits with the first and the second shot, misses, and the average shot times.
     */
    public static class TrapConfiguration {
        private Double height;
        private String direction;
        private Integer degrees;
        private int hitPercentage;
        private int targetsHit;
        private int firstTryHit;
        private int secondTryHit;
        private int missed;
        private double firstTryAvgForFirstTry;
        private double firstTryAvgForSecondTry;
        private double secondTryAvgForSecondTry;
        private double firstTryAvgForMissed;
        private double secondTryAvgForMissed;

        public Double getHeight() {
            return height;
        }

        public String getDirection() {
            return direction;
        }

        public Integer getDegrees() {
            return degrees;
        }

        public int getHitPercentage() {
            return hitPercentage;
        }

        public int getTargetsHit() {
            return targetsHit;
        }

        public int getFirstTryHit() {
            return firstTryHit;
        }

        public int getSecondTryHit() {
            return secondTryHit;
        }

        public int getMissed() {
            return missed;
        }

        public double getFirstTryAvgForFirstTry() {
            return firstTryAvgForFirstTry;
        }

        public double getFirstTryAvgForSecondTry() {
            return firstTryAvgForSecondTry;
        }

        public double getSecondTryAvgForSecondTry() {
            return secondTryAvgForSecondTry;
        }

        public double getFirstTryAvgForMissed() {
            return firstTryAvgForMissed;
        }

        public double getSecondTryAvgForMissed() {
            return secondTryAvgForMissed;
        }
    }

    /**
     * Skeet results of one mode, by pull.
     */
    public static class SkeetModeConfiguration {
        private Map<String, SkeetPullConfiguration> configurations;

        public Map<String, SkeetPullConfiguration> getConfigurations() {
            return configurations;
        }
    }

    /**
     * One skeet pull: its configuration and the summary of its results, one character per clay.
     */
    public static class SkeetPullConfiguration {
        private String configuration;
        private String resultSummary;

        public String getConfiguration() {
            return configuration;
        }

        public String getResultSummary() {
            return resultSummary;
        }
    }
}
