package eu.jalvirix.hiengage.beretta.models;

import java.util.Map;

/**
 * The skeet pull configurations the performance assistant's best-score tables are drawn from, per
 * platform ("1".."8"): one map for the normal programme and one for the finals. Built by
 * PASpecialtyConfigFactory from the configuration reply; the maps keep the order they are given
 * in, which is the order the rows are drawn.
 */
public class SkeetPASpecialtyConfig {

    private Map<String, SkeetPAConfigModel> defaultConfig;
    private Map<String, SkeetPAConfigModel> finalsConfig;

    public SkeetPASpecialtyConfig(Map<String, SkeetPAConfigModel> defaultConfig, Map<String, SkeetPAConfigModel> finalsConfig) {
        this.defaultConfig = defaultConfig;
        this.finalsConfig = finalsConfig;
    }

    public Map<String, SkeetPAConfigModel> getDefaultConfig() {
        return defaultConfig;
    }

    public Map<String, SkeetPAConfigModel> getFinalsConfig() {
        return finalsConfig;
    }

    /**
     * The pulls of one platform, keyed like the pull results of SkeetPASpecialty.SkeetBestScore.
     */
    public static class SkeetPAConfigModel {

        private Map<String, SkeetPullConfigurationModel> configurations;

        public SkeetPAConfigModel(Map<String, SkeetPullConfigurationModel> configurations) {
            this.configurations = configurations;
        }

        public Map<String, SkeetPullConfigurationModel> getConfigurations() {
            return configurations;
        }
    }

    /**
     * One pull: its configuration, one letter per clay (e.g. "HL" for high and low house), and
     * its result summary, one character per clay, '1' for a hit.
     */
    public static class SkeetPullConfigurationModel {

        private String configuration;
        private String resultSummary;

        public SkeetPullConfigurationModel(String configuration, String resultSummary) {
            this.configuration = configuration;
            this.resultSummary = resultSummary;
        }

        public String getConfiguration() {
            return configuration;
        }

        public String getResultSummary() {
            return resultSummary;
        }
    }
}
