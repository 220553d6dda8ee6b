/*
 * Models one attempt inside a pull: its id, call time, platform, type and the clays thrown, keyed
 * by clay number. Adding a clay also raises the clay counter on the pull's series, so the pull and
 * its series must be set first. AttemptType turns case-insensitive names into values, with VALID
 * as fallback.
 */
package eu.jalvirix.hiengage.beretta.models;

import java.util.HashMap;
import java.util.Map;

public class Attempt {

    private Integer id;
    private Pull pull;
    private Float callTime;
    private Integer platform;
    private AttemptType attemptType;
    private AttemptType previousAttemptType;
    /**
     * Starts empty. Keys are clay numbers, and a second clay with the same number replaces the
     * first.
     */
    private Map<Integer, Clay> claysMap = new HashMap<>();

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Pull getPull() {
        return pull;
    }

    public void setPull(Pull pull) {
        this.pull = pull;
    }

    public Float getCallTime() {
        return callTime;
    }

    public void setCallTime(Float callTime) {
        this.callTime = callTime;
    }

    public Integer getPlatform() {
        return platform;
    }

    public void setPlatform(Integer platform) {
        this.platform = platform;
    }

    public AttemptType getAttemptType() {
        return attemptType;
    }

    public void setAttemptType(AttemptType attemptType) {
        this.attemptType = attemptType;
    }

    public Map<Integer, Clay> getClaysMap() {
        return claysMap;
    }

    public void setClaysMap(Map<Integer, Clay> claysMap) {
        this.claysMap = claysMap;
    }

    /**
     * Needs a pull with a series, or this throws NullPointerException. The counter rises on every
     * call, including one that replaces an existing clay number.
     */
    public void addClay(int clayNumber, Clay clay){
        this.claysMap.put(clayNumber, clay);
        pull.getSeries().incClayCounter();
    }

    public AttemptType getPreviousAttemptType() {
        return previousAttemptType;
    }

    public void setPreviousAttemptType(AttemptType previousType) {
        previousAttemptType = previousType;
    }

    public enum AttemptType {
        VALID(0, "valid"),
        REPETITION(1, "repetition"),
        NOTARGET(2, "noTarget");

        final int id;
        final String name;

        AttemptType(int id, String s) {
            this.id = id;
            name = s;
        }

        /**
         * Matches names ignoring case. Null or unknown text, e.g. "retry", yields VALID.
         */
        public static AttemptType fromString(String s) {
            for (AttemptType tt : values()) {
                if (tt.name.equalsIgnoreCase(s)) {
                    return tt;
                }
            }
            return VALID;
        }

        public String getName() {
            return name;
        }
    }



}
