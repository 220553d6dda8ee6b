/*
 * Holds one clay's shot number, status and direction so it can be written out as JSON by Gson and
 * passed between Android components as a Parcelable. The three @Expose marks let a Gson instance
 * that requires the annotation include all three fields. The Parcel constructor must read the
 * fields in the same order that writeToParcel writes them. The platform rebuilds instances through
 * CREATOR.
 */
package eu.jalvirix.hiengage.beretta.network;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.google.gson.annotations.Expose;

public class ClayRequestModel implements Parcelable {
    @Expose
    Integer shotNumber;
    @Expose
    String status;
    @Expose
    String direction;

    public ClayRequestModel() {
    }

    public ClayRequestModel(Integer shotNumber, String status, String direction) {
        this.shotNumber = shotNumber;
        this.status = status;
        this.direction = direction;
    }

    protected ClayRequestModel(Parcel in) {
        // readValue restores a boxed Integer, including null, which readInt could not do. The read
        // order shotNumber, status, direction must match writeToParcel exactly, or the fields
        // shift into each other.
        shotNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        status = in.readString();
        direction = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue writes a type tag before the value, so a null shotNumber survives the round
        // trip.
        dest.writeValue(shotNumber);
        dest.writeString(status);
        dest.writeString(direction);
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel carries no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<ClayRequestModel> CREATOR = new Parcelable.Creator<ClayRequestModel>() {
        @Override
        public ClayRequestModel createFromParcel(Parcel in) {
            return new ClayRequestModel(in);
        }

        @Override
        public ClayRequestModel[] newArray(int size) {
            return new ClayRequestModel[size];
        }
    };

    @NonNull
    @Override
    public String toString() {
        return "ClayRequestModel{" +
                "shotNumber=" + shotNumber +
                ", status=" + status +
                ", direction=" + direction +
                '}';
    }
}
