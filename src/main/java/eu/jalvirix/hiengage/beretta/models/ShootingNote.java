/*
 * Represents one dated journal entry about a shooter's condition: weight, physical and mental
 * shape, illness, drugs, sleep and a free note. Gson reads it through the annotated id field, and
 * Android carries it between components through Parcelable. The fields are boxed and may be null,
 * and most getters substitute 0, false, "" or a default sleep name. equals and hashCode read
 * through those getters, so an unset value and its default compare alike. writeToParcel and the
 * Parcel constructor must handle the fields in exactly the same order.
 */
package eu.jalvirix.hiengage.beretta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

import java.util.Date;

public class ShootingNote implements Parcelable {

    /**
     * Gson writes the key "journal_id" and accepts either "journal_id" or "id" when reading.
     */
    @SerializedName(value = "journal_id", alternate = {"id"})
    Long id;

    /**
     * These package-private boxed fields can be null, for example after the no-arg constructor or
     * a sparse JSON object; the getters turn null into 0, false or "".
     */
    Float weight;

    Integer phisical_shape;

    Integer mental_shape;

    Boolean illness;

    Integer illness_days;

    Boolean drugs;

    Date date;

    String sleep;

    String note;


    /**
     * Copying through the getters turns null numbers into 0, null flags into false, a null note
     * into "" and a null sleep into SleepType.DEFAULT's name. The id can still be null, and the
     * Date object is shared with the source rather than duplicated.
     */
    public ShootingNote(ShootingNote data) {
        this.date = data.getDate();
        this.id = data.getId();
        this.mental_shape = data.getMental_shape();
        this.phisical_shape = data.getPhisical_shape();
        this.weight = data.getWeight();
        this.drugs = data.getDrugs();
        this.illness = data.getIllness();
        this.illness_days = data.getIllness_days();
        this.note = data.getNote();
        this.sleep = data.getSleep();
    }

    /**
     * Passes the raw sleep field, not the defaulted value from getSleep, so a null sleep reaches
     * SleepType.fromString unchanged.
     */
    public SleepType getSleepTypeEnum(){
        return SleepType.fromString(sleep);
    }

    /**
     * Builds a fresh entry with no id at the given epoch milliseconds. Numbers start at 0, flags
     * at false, the note at "", and sleep at SleepType.STANDARD's name rather than the DEFAULT
     * name used by getSleep's fallback.
     */
    public ShootingNote(long date_time) {
        this.date = new Date(date_time);
        this.id = null;
        this.mental_shape = 0;
        this.phisical_shape = 0;
        this.weight = (float) 0;
        this.drugs = false;
        this.illness = false;
        this.illness_days = 0;
        this.note = "";
        this.sleep = SleepType.STANDARD.getName();
    }

    /**
     * Leaves every field null, so values come only from the getters' fallbacks until setters or
     * Gson fill them.
     */
    public ShootingNote(){


    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Float getWeight() {
        return weight != null ? weight : 0;
    }

    public void setWeight(Float weight) {
        this.weight = weight;
    }

    public Integer getPhisical_shape() {
        return phisical_shape != null ? phisical_shape : 0;
    }

    public void setPhisical_shape(Integer phisical_shape) {
        this.phisical_shape = phisical_shape;
    }

    public Integer getMental_shape() {
        return mental_shape != null ? mental_shape : 0;
    }

    public void setMental_shape(Integer mental_shape) {
        this.mental_shape = mental_shape;
    }

    public Boolean getIllness() {
        return illness != null ? illness : false;
    }

    /**
     * This primitive overload cannot store null; the Boolean overload further down can, and
     * getIllness then reports false.
     */
    public void setIllness(boolean illness) {
        this.illness = illness;
    }

    public Integer getIllness_days() {
        return illness_days != null ? illness_days : 0;
    }

    public void setIllness_days(Integer illness_days) {
        this.illness_days = illness_days;
    }

    public Boolean getDrugs() {
        return drugs != null ? drugs : false;
    }

    public void setDrugs(boolean drugs) {
        this.drugs = drugs;
    }

    public Date getDate() {
        return date;
    }

    public String getHourPartFromDate() {
        return date != null ? GenericUtils.getHourFormat(date) : "";
    }

    public String getVerboseDate() {
        return date != null ? GenericUtils.getVerboseDateFormat(date) : "";
    }

    /**
     * Formats with GenericUtils.server_complete_date_format; equals compares dates through this
     * string, not through Date.equals.
     */
    public String getDateString() {
        return date != null ? GenericUtils.server_complete_date_format.format(date) : "";
    }

    public void setDate(Date date) {
        this.date = date;
    }

    /**
     * Returns the raw field, which may be null, while getSleep applies the DEFAULT fallback; both
     * setters write the same field.
     */
    public String getSleepType() {
        return sleep;
    }

    public void setSleepType(String sleep_type) {
        this.sleep = sleep_type;
    }

    public String getNote() {
        return note != null ? note : "";
    }

    public void setNote(String note) {
        this.note = note;
    }


    public String getSleep() {
        return sleep != null ? sleep : SleepType.DEFAULT.getName();
    }

    public void setSleep(String sleep) {
        this.sleep = sleep;
    }

    public void setIllness(Boolean illness) {
        this.illness = illness;
    }

    public void setDrugs(Boolean drugs) {
        this.drugs = drugs;
    }

    /**
     * The id is compared null-safely. Every other field goes through its getter, so a null weight
     * equals 0f and a null note equals "". Float.equals compares bit patterns, so 0.0f and -0.0f
     * are unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        eu.jalvirix.hiengage.beretta.models.ShootingNote data = (eu.jalvirix.hiengage.beretta.models.ShootingNote) o;

        if (getId() != null ? !getId().equals(data.getId()) : data.getId() != null) return false;
        if (!getWeight().equals(data.getWeight())) return false;
        if (!getPhisical_shape().equals(data.getPhisical_shape())) return false;
        if (!getMental_shape().equals(data.getMental_shape())) return false;
        if (!getIllness().equals(data.getIllness())) return false;
        if (!getIllness_days().equals(data.getIllness_days())) return false;
        if (!getDrugs().equals(data.getDrugs())) return false;
        if (!getDateString().equals(data.getDateString())) return false;
        if (!getSleep().equals(data.getSleep())) return false;
        return getNote().equals(data.getNote());
    }

    /**
     * The getters make null and their defaults hash the same, matching equals; getId is the only
     * one checked for null here.
     */
    @Override
    public int hashCode() {
        // getDate() has no fallback, so it must be non-null when hashing.
        int result = getId() != null ? getId().hashCode() : 0;
        result = 31 * result + getWeight().hashCode();
        result = 31 * result + getPhisical_shape().hashCode();
        result = 31 * result + getMental_shape().hashCode();
        result = 31 * result + getIllness().hashCode();
        result = 31 * result + getIllness_days().hashCode();
        result = 31 * result + getDrugs().hashCode();
        result = 31 * result + (getDate().hashCode());
        result = 31 * result + getSleep().hashCode();
        result = 31 * result + getNote().hashCode();
        return result;
    }

    /**
     * 0 tells Android the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeValue tags each boxed value with its type, so null fields survive the round trip. The
     * write order here must match the read order in the Parcel constructor, or every later field
     * is read from the wrong slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.weight);
        dest.writeValue(this.phisical_shape);
        dest.writeValue(this.mental_shape);
        dest.writeValue(this.illness);
        dest.writeValue(this.illness_days);
        dest.writeValue(this.drugs);
        // -1 marks a missing date
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeString(this.sleep);
        dest.writeString(this.note);
    }

    protected ShootingNote(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.weight = (Float) in.readValue(Float.class.getClassLoader());
        this.phisical_shape = (Integer) in.readValue(Integer.class.getClassLoader());
        this.mental_shape = (Integer) in.readValue(Integer.class.getClassLoader());
        this.illness = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.illness_days = (Integer) in.readValue(Integer.class.getClassLoader());
        this.drugs = (Boolean) in.readValue(Boolean.class.getClassLoader());
        // Because -1 is the null marker, a real Date exactly one millisecond before the epoch
        // would come back as null.
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.sleep = in.readString();
        this.note = in.readString();
    }

    /**
     * Android finds this static CREATOR field by name to rebuild entries from a Parcel and to
     * allocate typed arrays.
     */
    public static final Parcelable.Creator<eu.jalvirix.hiengage.beretta.models.ShootingNote> CREATOR = new Parcelable.Creator<eu.jalvirix.hiengage.beretta.models.ShootingNote>() {
        @Override
        public eu.jalvirix.hiengage.beretta.models.ShootingNote createFromParcel(Parcel source) {
            return new eu.jalvirix.hiengage.beretta.models.ShootingNote(source);
        }

        @Override
        public eu.jalvirix.hiengage.beretta.models.ShootingNote[] newArray(int size) {
            return new eu.jalvirix.hiengage.beretta.models.ShootingNote[size];
        }
    };

    /**
     * Stores every argument as given, nulls included, with no defaults applied; the getters supply
     * fallbacks on read.
     */
    public ShootingNote(Long id, Float weight, Integer phisical_shape, Integer mental_shape, Boolean illness, Integer illness_days, Boolean drugs, Date date, String sleep, String note) {
        this.id = id;
        this.weight = weight;
        this.phisical_shape = phisical_shape;
        this.mental_shape = mental_shape;
        this.illness = illness;
        this.illness_days = illness_days;
        this.drugs = drugs;
        this.date = date;
        this.sleep = sleep;
        this.note = note;
    }
}
