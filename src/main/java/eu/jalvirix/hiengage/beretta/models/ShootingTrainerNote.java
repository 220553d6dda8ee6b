package eu.jalvirix.hiengage.beretta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

import java.util.Date;

/**
 * A note a trainer writes about a trained shooter: a part shared with the shooter and a part for
 * the trainer only. Gson reads its id from either "note_id" or "id". user_id is the shooter the
 * note is about. The note getters fall back to "" when a text is missing.
 */
public class ShootingTrainerNote implements Parcelable {

    @SerializedName(value = "note_id", alternate = {"id"})
    Long id;

    String user_id;

    Date date;

    String shared_note;

    String trainer_note;

    /**
     * A new note stamped with the given time, with empty texts and no id yet.
     */
    public ShootingTrainerNote(long date_time) {
        this.date = new Date(date_time);
        this.id = null;
        this.shared_note = "";
        this.trainer_note = "";
    }

    /**
     * Copies every field; the Date object is shared.
     */
    public ShootingTrainerNote(ShootingTrainerNote note) {
        this.id = note.id;
        this.user_id = note.user_id;
        this.date = note.date;
        this.shared_note = note.shared_note;
        this.trainer_note = note.trainer_note;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getShared_note() {
        return shared_note != null ? shared_note : "";
    }

    public void setShared_note(String shared_note) {
        this.shared_note = shared_note;
    }

    public String getTrainer_note() {
        return trainer_note != null ? trainer_note : "";
    }

    public void setTrainer_note(String trainer_note) {
        this.trainer_note = trainer_note;
    }

    public String getHourPartFromDate() {
        return date != null ? GenericUtils.getHourFormat(date) : "";
    }

    public String getVerboseDate() {
        return date != null ? GenericUtils.getVerboseDateFormat(date) : "";
    }

    /**
     * Compares the id and both texts through the "" fallback, so a missing text equals an empty
     * one. The detail screen uses it to tell whether there is something to save.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShootingTrainerNote note = (ShootingTrainerNote) o;

        if (id != null ? !id.equals(note.id) : note.id != null) return false;
        if (!getShared_note().equals(note.getShared_note())) return false;
        return getTrainer_note().equals(note.getTrainer_note());
    }

    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + getShared_note().hashCode();
        result = 31 * result + getTrainer_note().hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match ShootingTrainerNote(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.user_id);
        // -1 marks a missing date
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeString(this.shared_note);
        dest.writeString(this.trainer_note);
    }

    protected ShootingTrainerNote(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.user_id = in.readString();
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.shared_note = in.readString();
        this.trainer_note = in.readString();
    }

    public static final Parcelable.Creator<ShootingTrainerNote> CREATOR = new Parcelable.Creator<ShootingTrainerNote>() {
        @Override
        public ShootingTrainerNote createFromParcel(Parcel source) {
            return new ShootingTrainerNote(source);
        }

        @Override
        public ShootingTrainerNote[] newArray(int size) {
            return new ShootingTrainerNote[size];
        }
    };
}
