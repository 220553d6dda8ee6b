/*
 * Holds one session record: its date, name, result, specialty data and list of shots, plus a flag
 * for whether it was imported. It is Serializable for Java serialization. Sessions sort by date
 * through compareTo.
 */
package eu.jalvirix.hiengage.beretta.models;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class GestgareSession implements Comparable<GestgareSession>, Serializable {
    long progressiveId;
    Date date;
    String name;
    int result;
    int field;
    String tav;
    String specialty;
    /**
     * The same list object the caller passed, so later changes made by either side are seen by
     * both.
     */
    List<ShootingSerieShot> shots;
    Integer specialtyModeId;
    /**
     * Only the constructor and the setter write this; no logic in this class reads it.
     */
    boolean imported;
    Integer shooterIndex;

    /**
     * Stores every argument as given. The shots list is kept by reference and nothing is checked,
     * so a null date or null shots pass through.
     */
    public GestgareSession(long progressiveId, Date date, String name, int result, int field, String tav, String specialty, List<ShootingSerieShot> shots, Integer specialtyModeId, boolean imported, Integer shooterIndex) {
        this.progressiveId = progressiveId;
        this.date = date;
        this.name = name;
        this.result = result;
        this.field = field;
        this.tav = tav;
        this.imported = imported;
        this.specialty = specialty;
        this.specialtyModeId = specialtyModeId;
        this.shots = shots;
        this.shooterIndex = shooterIndex;
    }

    public long getProgressiveId() {
        return progressiveId;
    }

    public void setProgressiveId(long progressiveId) {
        this.progressiveId = progressiveId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getField() {
        return field;
    }

    public void setField(int field) {
        this.field = field;
    }

    public String getTav() {
        return tav;
    }

    public void setTav(String tav) {
        this.tav = tav;
    }

    public String getSpecialty() {
        return specialty;
    }

    public void setSpecialty(String specialty) {
        this.specialty = specialty;
    }

    public boolean isImported() {
        return imported;
    }

    public void setImported(boolean imported) {
        this.imported = imported;
    }

    public List<ShootingSerieShot> getShots() {
        return shots;
    }

    public void setShots(List<ShootingSerieShot> shots) {
        this.shots = shots;
    }

    public Integer getSpecialtyModeId() {
        return specialtyModeId;
    }

    public void setSpecialtyModeId(Integer specialtyModeId) {
        this.specialtyModeId = specialtyModeId;
    }

    public Integer getShooterIndex() {
        return shooterIndex;
    }

    public void setShooterIndex(Integer shooterIndex) {
        this.shooterIndex = shooterIndex;
    }

    /**
     * Orders sessions by date, oldest first, comparing millisecond times; equal times give 0. Both
     * dates must be non-null. For example, sorting sessions dated 10:00 and 09:00 puts the 09:00
     * one first.
     */
    @Override
    public int compareTo(@NonNull GestgareSession gestgareSession) {
        // Explicit comparisons avoid subtracting the long times, which could overflow an int
        // result.
        if (getDate().getTime() > gestgareSession.getDate().getTime())
            return 1;
        if (getDate().getTime() < gestgareSession.getDate().getTime())
            return -1;
        return 0;
    }
}
