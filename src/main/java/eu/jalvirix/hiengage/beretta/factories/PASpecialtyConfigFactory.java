package eu.jalvirix.hiengage.beretta.factories;

import android.graphics.Color;

import eu.jalvirix.hiengage.beretta.models.SkeetPASpecialtyConfig;
import eu.jalvirix.hiengage.beretta.models.TrapPASpecialtyConfig;
import eu.jalvirix.hiengage.beretta.network.PASpecialtyConfigResponseModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Turns the per-configuration results of the performance assistant into the models its tables are
 * drawn from: the trap heat table (directions by heights) and the skeet pull tables.
 */
public class PASpecialtyConfigFactory {

    /**
     * Row order of the trap table: left, then center, then right.
     */
    private static final List<String> DIRECTIONS = Arrays.asList("left", "center", "right");

    private PASpecialtyConfigFactory() {
    }

    /**
     * Builds the trap heat table. Its rows are the distinct direction and degree pairs of the
     * configurations (left, center, right, each by increasing degrees) and its columns the
     * distinct heights, increasing; both are also set as TrapPASpecialtyConfig's shared lists,
     * which the table reads. Each cell is colored by its hit percentage: red under RED_THRESHOLD,
     * yellow under YELLOW_THRESHOLD, green from there; gray when no clay was thrown with it and
     * white when the configuration is not in the reply. Row, column and grand totals count the
     * clays thrown (hit or missed). Returns null when there are no configurations.
     */
    public static TrapPASpecialtyConfig createTrap(PASpecialtyConfigResponseModel.Specialty specialty) {
        if (specialty == null || specialty.getConfigurations() == null || specialty.getConfigurations().isEmpty()) {
            return null;
        }

        TreeSet<Double> heightSet = new TreeSet<>();
        List<TrapPASpecialtyConfig.DirectionKeys> directions = new ArrayList<>();
        HashMap<TrapPASpecialtyConfig.ConfigKey, TrapPASpecialtyConfig.ConfigStats> valuesMap = new HashMap<>();

        for (PASpecialtyConfigResponseModel.TrapConfiguration configuration : specialty.getConfigurations()) {
            if (configuration == null || configuration.getHeight() == null
                    || configuration.getDirection() == null || configuration.getDegrees() == null) {
                continue;
            }
            heightSet.add(configuration.getHeight());
            TrapPASpecialtyConfig.DirectionKeys direction =
                    new TrapPASpecialtyConfig.DirectionKeys(configuration.getDirection(), configuration.getDegrees());
            if (!directions.contains(direction)) {
                directions.add(direction);
            }
            valuesMap.put(new TrapPASpecialtyConfig.ConfigKey(configuration.getHeight(), direction),
                    new TrapPASpecialtyConfig.ConfigStats(
                            configuration.getHitPercentage(),
                            configuration.getTargetsHit(),
                            configuration.getFirstTryHit(),
                            configuration.getSecondTryHit(),
                            configuration.getMissed(),
                            configuration.getFirstTryAvgForFirstTry(),
                            configuration.getFirstTryAvgForSecondTry(),
                            configuration.getSecondTryAvgForSecondTry(),
                            configuration.getFirstTryAvgForMissed(),
                            configuration.getSecondTryAvgForMissed()));
        }
        if (directions.isEmpty()) {
            return null;
        }

        Collections.sort(directions, (first, second) -> {
            int byDirection = Integer.compare(directionIndex(first.getDirection()), directionIndex(second.getDirection()));
            return byDirection != 0 ? byDirection : Integer.compare(first.getDegrees(), second.getDegrees());
        });
        List<Double> heights = new ArrayList<>(heightSet);

        TrapPASpecialtyConfig.setHeights(heights);
        TrapPASpecialtyConfig.setDirectionAndDegrees(directions);

        int[][] colors = new int[directions.size()][heights.size()];
        int[] rowTot = new int[directions.size()];
        int[] colTot = new int[heights.size()];
        int tot = 0;
        for (int i = 0; i < directions.size(); i++) {
            for (int j = 0; j < heights.size(); j++) {
                TrapPASpecialtyConfig.ConfigStats stats =
                        valuesMap.get(new TrapPASpecialtyConfig.ConfigKey(heights.get(j), directions.get(i)));
                colors[i][j] = colorOf(stats);
                if (stats != null) {
                    int thrown = stats.getTargetsHit() + stats.getMissed();
                    rowTot[i] += thrown;
                    colTot[j] += thrown;
                    tot += thrown;
                }
            }
        }

        TrapPASpecialtyConfig config = new TrapPASpecialtyConfig();
        config.setValuesMap(valuesMap);
        config.setColors(colors);
        config.setRowTot(rowTot);
        config.setColTot(colTot);
        config.setTot(tot);
        return config;
    }

    /**
     * The pull tables of the normal programme and of the finals, by platform, in the order the
     * reply lists them. A missing map gives an empty one.
     */
    public static SkeetPASpecialtyConfig createSkeet(PASpecialtyConfigResponseModel.Specialty specialty) {
        if (specialty == null) {
            return new SkeetPASpecialtyConfig(new LinkedHashMap<>(), new LinkedHashMap<>());
        }
        return new SkeetPASpecialtyConfig(toSkeetPlatforms(specialty.getDefaultConfig()),
                toSkeetPlatforms(specialty.getFinalsConfig()));
    }

    private static Map<String, SkeetPASpecialtyConfig.SkeetPAConfigModel> toSkeetPlatforms(
            Map<String, PASpecialtyConfigResponseModel.SkeetModeConfiguration> platforms) {
        Map<String, SkeetPASpecialtyConfig.SkeetPAConfigModel> result = new LinkedHashMap<>();
        if (platforms == null) {
            return result;
        }
        for (Map.Entry<String, PASpecialtyConfigResponseModel.SkeetModeConfiguration> platform : platforms.entrySet()) {
            Map<String, SkeetPASpecialtyConfig.SkeetPullConfigurationModel> pulls = null;
            if (platform.getValue() != null && platform.getValue().getConfigurations() != null) {
                pulls = new LinkedHashMap<>();
                for (Map.Entry<String, PASpecialtyConfigResponseModel.SkeetPullConfiguration> pull
                        : platform.getValue().getConfigurations().entrySet()) {
                    if (pull.getValue() != null) {
                        pulls.put(pull.getKey(), new SkeetPASpecialtyConfig.SkeetPullConfigurationModel(
                                pull.getValue().getConfiguration(), pull.getValue().getResultSummary()));
                    }
                }
            }
            result.put(platform.getKey(), new SkeetPASpecialtyConfig.SkeetPAConfigModel(pulls));
        }
        return result;
    }

    private static int directionIndex(String direction) {
        int index = DIRECTIONS.indexOf(direction);
        return index < 0 ? DIRECTIONS.size() : index;
    }

    private static int colorOf(TrapPASpecialtyConfig.ConfigStats stats) {
        if (stats == null) {
            return Color.WHITE;
        }
        if (stats.getTargetsHit() + stats.getMissed() == 0) {
            return Color.GRAY;
        }
        if (stats.getHitPercentage() < TrapPASpecialtyConfig.RED_THRESHOLD) {
            return Color.RED;
        }
        if (stats.getHitPercentage() < TrapPASpecialtyConfig.YELLOW_THRESHOLD) {
            return Color.YELLOW;
        }
        return Color.GREEN;
    }
}
