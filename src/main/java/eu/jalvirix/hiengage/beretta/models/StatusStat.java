package eu.jalvirix.hiengage.beretta.models;

/**
 * Statistics of the clays of a series that share one result ("shots_stat" items): the status
 * ("first_try", "second_try" or "missed", see ShotResultType), how many clays had it and their
 * average first and second shot times in seconds.
 */
public class StatusStat {

    private String status;
    private int count;
    private float firstShotTime;
    private float secondShotTime;

    public String getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    public float getFirstShotTime() {
        return firstShotTime;
    }

    public float getSecondShotTime() {
        return secondShotTime;
    }
}
