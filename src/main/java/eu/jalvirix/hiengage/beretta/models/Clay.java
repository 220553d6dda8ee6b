/*
 * Models one clay in an attempt and holds its shots keyed by shot number, with 1 as the first shot
 * and 2 as the second. It derives the clay's outcome from those two shots. By walking back through
 * its attempt to the pull, it also finds the same-numbered clays in other repetition or no-target
 * attempts. previousClay links to another clay but is only stored here.
 */
package eu.jalvirix.hiengage.beretta.models;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class Clay {

    private Integer id;
    private Attempt attempt;
    /**
     * Maps shot number to shot. The result helper reads only keys 1 and 2; the time helper reads
     * the number it is asked for.
     */
    private Map<Integer, Shot> shotsMap;
    private Integer machineNumber;
    private Integer targetNumber;
    private Integer clayNumber;
    private ShotType direction;
    private Clay previousClay;

    public Clay(Attempt attempt, int clayNumber){
        this.attempt = attempt;
        this.clayNumber = clayNumber;
        this.shotsMap = new HashMap<>();
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Shorthand for shot number 1. Returns null when no first shot was added.
     */
    public Shot getShot(){
        return getShot(1);
    }

    public Shot getShot(int shotNumber){
        return this.shotsMap.get(shotNumber);
    }

    public Integer getMachineNumber() {
        return machineNumber;
    }

    public void setMachineNumber(Integer machineNumber) {
        this.machineNumber = machineNumber;
    }

    public ShotType getDirection() {
        return direction;
    }

    public void setDirection(ShotType direction) {
        this.direction = direction;
    }

    public Attempt getAttempt() {
        return attempt;
    }

    public void setAttempt(Attempt attempt) {
        this.attempt = attempt;
    }

    public Map<Integer, Shot> getShotsMap() {
        return shotsMap;
    }

    public void setShotsMap(Map<Integer, Shot> shotsMap) {
        this.shotsMap = shotsMap;
    }

    public void addShot(int shotNumber, Shot shot){
        this.shotsMap.put(shotNumber, shot);
    }

    public Integer getClayNumber() {
        return clayNumber;
    }

    public void setClayNumber(Integer clayNumber) {
        this.clayNumber = clayNumber;
    }

    public Integer getTargetNumber() {
        return targetNumber;
    }

    public void setTargetNumber(Integer targetNumber) {
        this.targetNumber = targetNumber;
    }

    /**
     * Returns 0 when no shot has that number, so a missing shot and a zero time look alike to
     * callers.
     */
    public float getShotTime(int shot_number){
        Shot tmpShot = this.shotsMap.get(shot_number);
        if(tmpShot != null) {
            return this.shotsMap.get(shot_number).getHitTime();
        }else{
            return 0f;
        }
    }

    /**
     * Checks the first shot, then the second. First OK gives POSITIVE_FIRST_SHOT, else second OK
     * gives POSITIVE_SECOND_SHOT, else NEGATIVE, including when neither shot exists. E.g. a missed
     * first shot and an OK second gives POSITIVE_SECOND_SHOT, and no first shot with an OK second
     * gives the same.
     */
    public ShotResultType getClayResult(){
        Shot firstShot = this.shotsMap.get(1);
        Shot secondShot = this.shotsMap.get(2);
        return firstShot != null ? (firstShot.getResult() == Shot.Result.OK ? ShotResultType.POSITIVE_FIRST_SHOT : (secondShot != null ? ( secondShot.getResult() == Shot.Result.OK ? ShotResultType.POSITIVE_SECOND_SHOT : ShotResultType.NEGATIVE) : ShotResultType.NEGATIVE)) :
                (secondShot != null ? (secondShot.getResult() == Shot.Result.OK ? ShotResultType.POSITIVE_SECOND_SHOT : ShotResultType.NEGATIVE) : ShotResultType.NEGATIVE) ;
    }

    /**
     * Scans every attempt of this clay's pull except its own and keeps the REPETITION and NOTARGET
     * ones that hold a clay with this clay number. The result is keyed by attempt id; the TreeMap
     * orders entries by ascending id and rejects a null id.
     */
    public Map<Integer, Clay> getClayRepetitionsAndNTs(){
        Map<Integer, Clay> clayRepetitionsAndNTs = new TreeMap<>();
        for(Attempt attempt1 : attempt.getPull().getAttemptsMap().values()){
            if(attempt1 != attempt && ( attempt1.getAttemptType() == Attempt.AttemptType.REPETITION || attempt1.getAttemptType() == Attempt.AttemptType.NOTARGET)){
                Clay clay = attempt1.getClaysMap().get(clayNumber);
                if (clay != null) {
                    clayRepetitionsAndNTs.put(attempt1.getId(), clay);
                }
            }
        }
        return clayRepetitionsAndNTs;
    }

    public Clay getPreviousClay() {
        return previousClay;
    }

    public void setPreviousClay(Clay previousClay) {
        this.previousClay = previousClay;
    }

    /**
     * Compares the pull's last attempt id with this clay's attempt id. The attempt and its pull
     * must be set.
     */
    public boolean isLastAttempt(){
        return getAttempt().getPull().getLastAttemptId() == getAttempt().getId();
    }



}
