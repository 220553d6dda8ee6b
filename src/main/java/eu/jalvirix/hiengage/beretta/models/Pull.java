/*
 * Holds the attempts of one pull in a map keyed by attempt id, plus a reference back to the owning
 * series. The query methods scan the map values by attempt type. The last-attempt helpers treat
 * the largest key as the latest attempt, so attempt ids are expected to grow with each new
 * attempt.
 */
package eu.jalvirix.hiengage.beretta.models;

import java.util.HashMap;
import java.util.Map;

public class Pull {
    private Integer id;
    // associa le attempts alle pulls
    private Map<Integer, Attempt> attemptsMap;
    // reference alla serie
    private Series series;

    /**
     * Leaves id and series null; only the map is ready.
     */
    public Pull(){
        attemptsMap = new HashMap<>();
    }

    public Pull(int pullId, Series series){
        id = pullId;
        this.series = series;
        attemptsMap = new HashMap<>();
    }

    public Series getSeries() {
        return series;
    }

    public void setSeries(Series series) {
        this.series = series;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Map<Integer, Attempt> getAttemptsMap() {
        return attemptsMap;
    }

    public void setAttemptsMap(Map<Integer, Attempt> attemptsMap) {
        this.attemptsMap = attemptsMap;
    }

    /**
     * Reusing an attempt id replaces the attempt stored under it.
     */
    public void addAttempt(int attemptId, Attempt attempt){
        attemptsMap.put(attemptId, attempt);
    }

    public boolean hasRepetitions(){
        for (Attempt attempt : attemptsMap.values()){
            if (attempt.getAttemptType() == Attempt.AttemptType.REPETITION){
                return true;
            }
        }
        return false;
    }

    public boolean hasNoTargets(){
        for (Attempt attempt : attemptsMap.values()){
            if (attempt.getAttemptType() == Attempt.AttemptType.NOTARGET){
                return true;
            }
        }
        return false;
    }

    public int getRepetitionCount(){
        int count = 0;
        for (Attempt attempt : attemptsMap.values()){
            if (attempt.getAttemptType() == Attempt.AttemptType.REPETITION){
                count++;
            }
        }
        return count;
    }

    /**
     * Returns the largest key above zero: keys {1, 3, 2} give 3, and an empty map or one with only
     * non-positive keys gives 0.
     */
    public int getLastAttemptId(){
        int attemptId=0;
        for (int idAttempt : attemptsMap.keySet()){
            if (idAttempt > attemptId){
                attemptId = idAttempt;
            }
        }
        return attemptId;
    }

    /**
     * Null when getLastAttemptId returns 0, so an attempt stored under key 0 is never returned
     * here.
     */
    public Attempt getLastAttempt(){
        Attempt attempt = null;
        if (getLastAttemptId()!=0){
           attempt =  attemptsMap.get(getLastAttemptId());
        }
        return attempt;
    }
}
