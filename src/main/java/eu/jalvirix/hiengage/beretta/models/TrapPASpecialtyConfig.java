/*
 * Carries per-configuration trap statistics. Each instance holds a map from ConfigKey, a height
 * plus a direction/degrees pair, to ConfigStats. It also holds a 2D colors grid, row and column
 * totals and a grand total, all supplied through setters; nothing here computes them. Static lists
 * of heights and direction/degree pairs, with their counts, are shared by all instances and
 * callers. ConfigKey and DirectionKeys define value equality, so keys built separately from the
 * same values find the same map entry.
 */
package eu.jalvirix.hiengage.beretta.models;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TrapPASpecialtyConfig {

    public static final int RED_THRESHOLD = 75;
    public static final int YELLOW_THRESHOLD = 88;

    /**
     * Only setHeights and setDirectionAndDegrees keep these counts in step with the lists. Both
     * start at 0 to match the initial empty lists, and assigning these public fields directly
     * breaks that pairing.
     */
    public static int NUM_OF_HEIGHTS;
    public static int NUM_OF_DEGREES;
    private static List<Double> heights = new ArrayList<>();
    private static List<DirectionKeys> directionAndDegrees = new ArrayList<>();

    public static List<Double> getHeights() {
        return heights;
    }

    /**
     * Stores the caller's list itself and reads its size at this moment, so adding to that list
     * later leaves NUM_OF_HEIGHTS stale. A null list replaces the field first and then throws
     * NullPointerException on size(), leaving the old count in place.
     */
    public static void setHeights(List<Double> heights) {
        TrapPASpecialtyConfig.heights = heights;
        NUM_OF_HEIGHTS = TrapPASpecialtyConfig.heights.size();
    }

    public static List<DirectionKeys> getDirectionAndDegrees() {
        return directionAndDegrees;
    }

    /**
     * Follows the same rules as setHeights, here for NUM_OF_DEGREES.
     */
    public static void setDirectionAndDegrees(List<DirectionKeys> directionAndDegrees) {
        TrapPASpecialtyConfig.directionAndDegrees = directionAndDegrees;
        TrapPASpecialtyConfig.NUM_OF_DEGREES = TrapPASpecialtyConfig.directionAndDegrees.size();
    }

    /**
     * Nothing in this class derives colors or the totals from this map, so keeping them consistent
     * is left to the code that sets them.
     */
    private HashMap<ConfigKey, ConfigStats> valuesMap;
    private int colors[][];
    private int colTot[];
    private int rowTot[];
    private int tot;

    public HashMap<ConfigKey, ConfigStats> getValuesMap() {
        return valuesMap;
    }

    public void setValuesMap(HashMap<ConfigKey, ConfigStats> valuesMap) {
        this.valuesMap = valuesMap;
    }

    public int[][] getColors() {
        return colors;
    }

    public void setColors(int[][] colors) {
        this.colors = colors;
    }

    public int[] getColTot() {
        return colTot;
    }

    public void setColTot(int[] colTot) {
        this.colTot = colTot;
    }

    public int[] getRowTot() {
        return rowTot;
    }

    public void setRowTot(int[] rowTot) {
        this.rowTot = rowTot;
    }

    public int getTot() {
        return tot;
    }

    public void setTot(int tot) {
        this.tot = tot;
    }

    public static final class ConfigKey implements Serializable {

        private final Double height;
        private final DirectionKeys directionAndDegrees;

        public ConfigKey(Double height, DirectionKeys directionAndDegrees) {
            this.height = height;
            this.directionAndDegrees = directionAndDegrees;
        }

        /**
         * Wraps direction and degrees in a new DirectionKeys, so a key made this way equals one
         * made from an equal DirectionKeys.
         */
        public ConfigKey(Double height, String direction, Integer degrees) {
            this.height = height;
            this.directionAndDegrees = new DirectionKeys(direction, degrees);
        }


        @Override
        public boolean equals(@Nullable Object obj) {
            if (!(obj instanceof ConfigKey))
                return false;

            ConfigKey key = (ConfigKey) obj;
            // Requires this key's height and directionAndDegrees to be non-null, whereas hashCode
            // maps nulls to 0. Double.equals compares exact values, so 1.5 and 1.50 match but 1.5
            // and 1.5000001 do not.
            return this.height.equals(key.height) && this.directionAndDegrees.equals(key.directionAndDegrees);

        }

        @Override
        public int hashCode() {
            // Combines the parts with a multiplier of 31. With both parts null the hash is (1*31 +
            // 0)*31 + 0 = 961, and equal keys always get equal hashes because each part uses its
            // own hashCode.
            int hash = 1;
            hash = hash * 31 + (this.height == null ? 0 : this.height.hashCode());
            hash = hash * 31 + (this.directionAndDegrees == null ? 0 : this.directionAndDegrees.hashCode());
            return hash;
        }

    }

    public static final class DirectionKeys implements Serializable {

        private final String direction;
        private final Integer degrees;

        public DirectionKeys(String direction, Integer degrees) {

            this.direction = direction;
            this.degrees = degrees;
        }

        public String getDirection() {
            return direction;
        }

        public Integer getDegrees() {
            return degrees;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (!(obj instanceof DirectionKeys))
                return false;

            DirectionKeys key = (DirectionKeys) obj;
            // String.equals is case-sensitive, so ("Left", 10) and ("left", 10) are different
            // keys. Both fields must be non-null on this object.
            return this.direction.equals(key.direction) && this.degrees.equals(key.degrees);

        }

        @Override
        public int hashCode() {
            // Integer.hashCode is the value itself, so a null direction with degrees 5 hashes to
            // (1*31 + 0)*31 + 5 = 966.
            int hash = 1;
            hash = hash * 31 + (this.direction == null ? 0 : this.direction.hashCode());
            hash = hash * 31 + (this.degrees == null ? 0 : this.degrees.hashCode());
            return hash;
        }
    }

    /**
     * Outside the package the fields can only be read: they are package-private and have getters
     * only.
     */
    public static class ConfigStats implements Serializable {

        int hitPercentage;
        int targetsHit;
        int firstTryHit;
        int secondTryHit;
        int missed;
        double firstTryAvgForFirstTry;
        double firstTryAvgForSecondTry;
        double secondTryAvgForSecondTry;
        double firstTryAvgForMissed;
        double secondTryAvgForMissed;

        /**
         * Takes ten positional arguments, five ints then five doubles. Swapping two arguments of
         * the same type still compiles, so callers must pass them in field order.
         */
        public ConfigStats(int hitPercentage, int targetsHit, int firstTryHit, int secondTryHit, int missed, double firstTryAvgForFirstTry, double firstTryAvgForSecondTry, double secondTryAvgForSecondTry, double firstTryAvgForMissed, double secondTryAvgForMissed) {
            this.hitPercentage = hitPercentage;
            this.targetsHit = targetsHit;
            this.firstTryHit = firstTryHit;
            this.secondTryHit = secondTryHit;
            this.missed = missed;
            this.firstTryAvgForFirstTry = firstTryAvgForFirstTry;
            this.firstTryAvgForSecondTry = firstTryAvgForSecondTry;
            this.secondTryAvgForSecondTry = secondTryAvgForSecondTry;
            this.firstTryAvgForMissed = firstTryAvgForMissed;
            this.secondTryAvgForMissed = secondTryAvgForMissed;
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
}
