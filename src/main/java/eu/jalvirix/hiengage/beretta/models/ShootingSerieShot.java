/*
 * Holds one shot of a shooting series: numbering, platform and machine, call and shot times,
 * per-shot status codes, result status, and shot type or direction. Gson @Expose flags separate
 * fields that are only read from JSON from those that are also written. Parcelable writes and
 * reads a fixed sequence of fields, and both ends of that sequence must agree. Identity for equals
 * and hashCode is the shot number alone. The repetitionsAndNTs list nests further shots under this
 * one.
 */
package eu.jalvirix.hiengage.beretta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.ArrayList;

public class ShootingSerieShot implements Parcelable, Serializable {

    @Expose(serialize = false, deserialize = true)
    Integer id;

    @Expose(serialize = false, deserialize = true)
    long shootingSerieId;
    @Expose(serialize = true, deserialize = true)
    int shotNumber;
    @Expose(serialize = true, deserialize = true)
    Integer platformNumber;
    @Expose(serialize = false, deserialize = true)
    int machineNumber;

    @Expose(serialize = true, deserialize = true)
    float callTime;
    @Expose(serialize = false, deserialize = true)
    float firstShotTime;
    @Expose(serialize = false, deserialize = true)
    float secondShotTime;
    @Expose(serialize = false, deserialize = true)
    float firstShotTemporaryTime;
    @Expose(serialize = false, deserialize = true)
    float secondShotTemporaryTime;
    @Expose(serialize = false, deserialize = true)
    int firstShotStatus;
    @Expose(serialize = false, deserialize = true)
    int secondShotStatus;
    @Expose(serialize = true, deserialize = true)
    String status;
    @Expose(serialize = false, deserialize = true)
    int shotTypeId;

    @Expose(serialize = false, deserialize = true)
    ShootingSerieShotType shotType;

    /**
     * The reverse of shotType: direction is written to JSON but never read from it, while shotType
     * is only read.
     */
    @Expose(serialize = true, deserialize = false)
    ShotType direction;

    /**
     * Initialised empty so containsRepetitionsOrNTs works on a fresh object. It is not written to
     * the parcel, so a parceled copy starts with an empty list.
     */
    @Expose(serialize = true, deserialize = false)
    ArrayList<ShootingSerieShot> repetitionsAndNTs = new ArrayList<>();

    public boolean containsRepetitionsOrNTs() {
        return !repetitionsAndNTs.isEmpty();
    }

    public ArrayList<ShootingSerieShot> getRepetitionsAndNTs() {
        return repetitionsAndNTs;
    }

    public void setRepetitionsAndNTs(ArrayList<ShootingSerieShot> repetitionsAndNTs) {
        this.repetitionsAndNTs = repetitionsAndNTs;
    }

    public void setShotType(ShootingSerieShotType shotType) {
        this.shotType = shotType;
    }

    /**
     * Fills defaults for a new shot: status named after POSITIVE_FIRST_SHOT, machineNumber -1, and
     * both shot statuses 3, which the status-enum getters use as an index into
     * ShotTimeStatusType.values(). The id is set equal to the shot number.
     */
    public ShootingSerieShot(int shotNumber) {
        status = ShotResultType.POSITIVE_FIRST_SHOT.getName();
        machineNumber = -1;
        callTime = 0f;
        firstShotStatus = 3;
        secondShotStatus = 3;
        firstShotTemporaryTime = 0.0f;
        secondShotTemporaryTime = 0.0f;
        this.shotNumber = shotNumber;
        this.platformNumber = null;
        this.id = shotNumber;

    }

    public ShotType getDirection() {
        return direction;
    }

    public void setDirection(ShotType direction) {
        this.direction = direction;
    }

    /**
     * Also creates a shotType named after the direction, so shotType.getShotTypeEnum() gives that
     * direction back. With a null direction the name stays null, and ShotType.fromString turns
     * that into DEFAULT.
     */
    public ShootingSerieShot(int shotNumber, int platformNumber, ShotType shotDirection) {
        status = ShotResultType.POSITIVE_FIRST_SHOT.getName();
        machineNumber = -1;
        callTime = 0f;
        firstShotStatus = 3;
        secondShotStatus = 3;
        firstShotTemporaryTime = 0.0f;
        secondShotTemporaryTime = 0.0f;
        this.shotNumber = shotNumber;
        this.platformNumber = platformNumber;

        this.direction = shotDirection;
        shotType = new ShootingSerieShotType();
        if (shotDirection != null)
            shotType.setName(shotDirection.getName());
        this.id = shotNumber;

    }

    /**
     * Leaves every field at its Java default (status null, statuses 0). Only repetitionsAndNTs is
     * initialised, by its field initializer.
     */
    public ShootingSerieShot() {

    }

    public Integer getId() {
        return id;
    }


    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor exactly. writeValue
        // is used for the nullable Integers so that null survives.
        dest.writeValue(this.id);
        dest.writeLong(this.shootingSerieId);
        dest.writeInt(this.shotNumber);
        dest.writeValue(this.platformNumber);
        dest.writeInt(this.machineNumber);
        dest.writeFloat(this.callTime);
        dest.writeFloat(this.firstShotTime);
        dest.writeFloat(this.secondShotTime);
        dest.writeFloat(this.firstShotTemporaryTime);
        dest.writeFloat(this.secondShotTemporaryTime);
        dest.writeInt(this.firstShotStatus);
        dest.writeInt(this.secondShotStatus);
        dest.writeString(this.status);
        dest.writeParcelable(this.shotType, flags);
        dest.writeInt(this.shotTypeId);
        // Stored as the enum ordinal, with -1 for null. Reordering the ShotType constants would
        // change how existing parcels decode.
        dest.writeInt(this.direction == null ? -1 : this.direction.ordinal());
    }

    /**
     * Reads the fields in the same sequence writeToParcel wrote them; any mismatch shifts every
     * later field.
     */
    protected ShootingSerieShot(Parcel in) {
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.shootingSerieId = in.readLong();
        this.shotNumber = in.readInt();
        this.platformNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.machineNumber = in.readInt();
        this.callTime = in.readFloat();
        this.firstShotTime = in.readFloat();
        this.secondShotTime = in.readFloat();
        this.firstShotTemporaryTime = in.readFloat();
        this.secondShotTemporaryTime = in.readFloat();
        this.firstShotStatus = in.readInt();
        this.secondShotStatus = in.readInt();
        this.status = in.readString();
        this.shotType = in.readParcelable(ShootingSerieShotType.class.getClassLoader());
        this.shotTypeId = in.readInt();
        int tmpDirection = in.readInt();
        // Rebuilds the enum from its ordinal; -1 gives back null.
        this.direction = tmpDirection == -1 ? null : ShotType.values()[tmpDirection];
    }

    public static final Parcelable.Creator<ShootingSerieShot> CREATOR = new Parcelable.Creator<ShootingSerieShot>() {
        public ShootingSerieShot createFromParcel(Parcel source) {
            return new ShootingSerieShot(source);
        }

        public ShootingSerieShot[] newArray(int size) {
            return new ShootingSerieShot[size];
        }
    };

    public long getShootingSerieId() {
        return shootingSerieId;
    }

    public void setShootingSerieId(long shootingSerieId) {
        this.shootingSerieId = shootingSerieId;
    }

    public int getShotNumber() {
        return shotNumber;
    }

    public void setShotNumber(int shotNumber) {
        this.shotNumber = shotNumber;
    }

    public Integer getPlatformNumber() {
        return platformNumber;
    }

    /**
     * Takes a primitive int, so this setter cannot put platformNumber back to null.
     */
    public void setPlatformNumber(int platformNumber) {
        this.platformNumber = platformNumber;
    }



    public float getCallTime() {
        return callTime;
    }

    public void setCallTime(float callTime) {
        this.callTime = callTime;
    }

    public float getFirstShotTime() {
        return firstShotTime;
    }

    public void setFirstShotTime(float firstShotTime) {
        this.firstShotTime = firstShotTime;
    }

    public float getSecondShotTime() {
        return secondShotTime;
    }

    public void setSecondShotTime(float secondShotTime) {
        this.secondShotTime = secondShotTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getShotTypeId() {
        return shotTypeId;
    }

    public void setShotTypeId(int shotTypeId) {
        this.shotTypeId = shotTypeId;
    }

    public int getMachineNumber() {
        return machineNumber;
    }

    public ShootingSerieShotType getShotType() {
        return shotType;
    }

    public ShotResultType getStatusEnum() {
        return ShotResultType.fromString(status);
    }

    public float getFirstShotTemporaryTime() {
        return firstShotTemporaryTime;
    }

    public float getSecondShotTemporaryTime() {
        return secondShotTemporaryTime;
    }

    public int getFirstShotStatus() {
        return firstShotStatus;
    }

    public int getSecondShotStatus() {
        return secondShotStatus;
    }

    public ShotTimeStatusType getFirstShotStatusEnum() {
        // Uses the stored code as an ordinal, so a code outside the range of
        // ShotTimeStatusType.values() throws ArrayIndexOutOfBoundsException.
        return ShotTimeStatusType.values()[firstShotStatus];
    }

    public ShotTimeStatusType getSecondShotStatusEnum() {
        return ShotTimeStatusType.values()[secondShotStatus];
    }

    public void setFirstShotStatus(int status) {
        firstShotStatus = status;
    }

    public void setSecondShotStatus(int status) {
        secondShotStatus = status;
    }

    /**
     * Two shots are equal whenever their shotNumber matches, regardless of any other field.
     * Collections therefore treat shots with the same number as duplicates.
     */
    @Override
    public boolean equals (Object obj){
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        ShootingSerieShot shootingSerieShot = (ShootingSerieShot) obj;
        return (shotNumber == shootingSerieShot.shotNumber);
    }

    @Override
    public int hashCode(){
        // Matches equals: equal shot numbers give equal hash codes.
        return shotNumber;
    }

}
