/*
 * Plain holder for one shot's hit time, reliability, result, number and clay. Static parsers turn
 * integer codes into the nested Result and Reliability enums, and any unknown code gives null.
 */
package eu.jalvirix.hiengage.beretta.models;

public class Shot {
    private float hitTime;
    private Reliability reliability;
    private Result result;
    private Integer shotNumber;
    private Clay clay;

    public float getHitTime() {
        return hitTime;
    }

    public void setHitTime(float hitTime) {
        this.hitTime = hitTime;
    }

    public Reliability getReliability() {
        return reliability;
    }

    public void setReliability(Reliability reliability) {
        this.reliability = reliability;
    }

    public Result getResult() {
        return result;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public Integer getShotNumber() {
        return shotNumber;
    }

    public void setShotNumber(Integer shotNumber) {
        this.shotNumber = shotNumber;
    }

    public Clay getClay() {
        return clay;
    }

    public void setClay(Clay clay) {
        this.clay = clay;
    }

    /**
     * 0 gives MISSED and 1 gives OK. Any other code, for example 2, gives null, so callers must
     * handle a null result.
     */
    public static Result parseResult(int id) {
        switch (id) {
            case 0:
                return Result.MISSED;
            case 1:
                return Result.OK;
            default:
                return null;
        }
    }

    /**
     * Codes 0 to 3 follow the declaration order of Reliability, so 2 gives LIKELY_KO. Anything
     * else, such as -1 or 4, gives null.
     */
    public static Reliability parseReliability(int id) {
        switch (id) {
            case 0:
                return Reliability.KO;
            case 1:
                return Reliability.PENDING_LIKELY_KO;
            case 2:
                return Reliability.LIKELY_KO;
            case 3:
                return Reliability.OK;
            default:
                return null;
        }
    }

    // Enums -----------------------------------------------------------------------------------
    public enum Reliability {
        KO,
        PENDING_LIKELY_KO,
        LIKELY_KO,
        OK
    }

    public enum Result {
        OK,
        MISSED
    }
}
