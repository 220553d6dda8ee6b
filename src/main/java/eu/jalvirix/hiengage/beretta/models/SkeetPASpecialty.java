/*
 * Holds skeet-specific performance data on top of the common fields passed to PASpecialtyModel. It
 * keeps best-score maps and top-missed lists twice, a plain set and a "Finals" set, plus one
 * undefined-score record. Every field starts null and is filled only through its setter, so each
 * getter returns null until the matching setter has run. The three nested types are inner
 * (non-static) classes, so outside code must create them through an existing SkeetPASpecialty
 * instance, as in outer.new SkeetBestScore(...).
 */
package eu.jalvirix.hiengage.beretta.models;

import java.util.List;
import java.util.Map;

public class SkeetPASpecialty extends PASpecialtyModel {

    /**
     * The map passed to the setter is stored as is, so later changes the caller makes to it show
     * through getBestScores.
     */
    private Map<String, SkeetBestScore> bestScores;
    private List<SkeetTopMissed> topMissed;
    private BestScoreModel undefinedScores;
    /**
     * Same shape as bestScores but held in a separate field, so both sets can be read side by
     * side.
     */
    private Map<String, SkeetBestScore> bestScoresFinals;
    private List<SkeetTopMissed> topMissedFinals;

    public SkeetPASpecialty(Integer id, Integer version, String name, Integer hit, Integer miss, Integer targets, Integer total, Integer score) {
        super(id, version, name, hit, miss, targets, total, score);
    }

    public void setBestScores(Map<String, SkeetBestScore> bestScores) {
        this.bestScores = bestScores;
    }

    public void setTopMissed(List<SkeetTopMissed> topMissed) {
        this.topMissed = topMissed;
    }

    public void setUndefinedScores(BestScoreModel undefinedScores) {
        this.undefinedScores = undefinedScores;
    }

    public void setBestScoresFinals(Map<String, SkeetBestScore> bestScoresFinals) {
        this.bestScoresFinals = bestScoresFinals;
    }

    public void setTopMissedFinals(List<SkeetTopMissed> topMissedFinals) {
        this.topMissedFinals = topMissedFinals;
    }

    public Map<String, SkeetBestScore> getBestScores() {
        return bestScores;
    }

    public List<SkeetTopMissed> getTopMissed() {
        return topMissed;
    }

    public BestScoreModel getUndefinedScores() {
        return undefinedScores;
    }

    public Map<String, SkeetBestScore> getBestScoresFinals() {
        return bestScoresFinals;
    }

    public List<SkeetTopMissed> getTopMissedFinals() {
        return topMissedFinals;
    }

    /**
     * Adds a platform number and a String-keyed map of PullConfigModel entries to the hits,
     * totTargets and score kept by BestScoreModel.
     */
    public class SkeetBestScore extends BestScoreModel {

        private Integer platform;
        private Map<String, PullConfigModel> pullConf;
        public SkeetBestScore(Integer hits, Integer totTargets, Integer score, Integer platform, Map<String,PullConfigModel> pullConf) {
            super(hits, totTargets, score);
            this.platform = platform;
            this.pullConf = pullConf;
        }

        public Integer getPlatform() {
            return platform;
        }

        public Map<String,PullConfigModel> getPullConf() {
            return pullConf;
        }
    }

    /**
     * Read-only value holder: the constructor sets every field once and there are no setters.
     */
    public class PullConfigModel {
        private Integer counter;
        private Integer percentage;
        private String type;
        private String pullConfiguration;
        private String resultSummary;

        public PullConfigModel(Integer counter, Integer percentage, String type, String pullConfiguration, String resultSummary) {
            this.counter = counter;
            this.percentage = percentage;
            this.type = type;
            this.pullConfiguration = pullConfiguration;
            this.resultSummary = resultSummary;
        }

        public Integer getCounter() {
            return counter;
        }

        public Integer getPercentage() {
            return percentage;
        }

        public String getType() {
            return type;
        }

        public String getPullConfiguration() {
            return pullConfiguration;
        }

        public String getResultSummary() {
            return resultSummary;
        }
    }

    /**
     * Adds the platform and the pull configuration and result summary strings to the totTargets
     * and description kept by TopMissedModel.
     */
    public class SkeetTopMissed extends TopMissedModel {

        private Integer platform;
        private String pullConfiguration;
        private String resultSummary;

        public SkeetTopMissed(Integer totTargets, String targetTypeDescription, Integer platform, String pullConfiguration, String resultSummary) {
            super(totTargets, targetTypeDescription);
            this.platform = platform;
            this.pullConfiguration = pullConfiguration;
            this.resultSummary = resultSummary;
        }

        public Integer getPlatform() {
            return platform;
        }

        public String getPullConfiguration() {
            return pullConfiguration;
        }

        public String getResultSummary() {
            return resultSummary;
        }
    }

    /**
     * Maps "8" to "4" and "9" to "8" and returns any other value unchanged, so "3" gives "3". The
     * mapping is not idempotent: "9" becomes "8", and a second pass turns that into "4". A null
     * argument throws NullPointerException, because a switch on a String dereferences it.
     */
    public static String getSkeetPlatform(String platform){
        switch (platform) {
            case "8":
                return "4";
            case "9":
                return "8";
            default:
                return platform;
        }
    }
}
