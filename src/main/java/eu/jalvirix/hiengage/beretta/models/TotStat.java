package eu.jalvirix.hiengage.beretta.models;

/**
 * Totals of a series as the server computes them ("tot_stat"): the valid clays, the repetitions,
 * the no-targets and all the clays thrown, with the average first and second shot times in
 * seconds.
 */
public class TotStat {

    private int validCount;
    private int repetitionsCount;
    private int noTargetCount;
    private int totCount;
    private float firstShotTime;
    private float secondShotTime;

    public int getValidCount() {
        return validCount;
    }

    public int getRepetitionsCount() {
        return repetitionsCount;
    }

    public int getNoTargetCount() {
        return noTargetCount;
    }

    public int getTotCount() {
        return totCount;
    }

    public float getFirstShotTime() {
        return firstShotTime;
    }

    public float getSecondShotTime() {
        return secondShotTime;
    }
}
