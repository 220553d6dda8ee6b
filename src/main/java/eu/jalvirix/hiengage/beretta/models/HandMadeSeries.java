/*
 * Carries the first wizard step's choices as plain fields. All of them may be null except
 * startingPlatform, which defaults to 0. writeToParcel and the Parcel constructor walk the eleven
 * fields in the same order: wrapper numbers go through writeValue and readValue, and the date is
 * flattened to its millisecond time. There are only getters, setters and parcel code, so nothing
 * here checks that a field is set or within a range.
 */
package eu.jalvirix.hiengage.beretta.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * What the first step of the series creation wizard collects: mode, place (zone and field),
 * activity, date, weather, scheme, starting platform and specialty. It goes to the second step as
 * a Parcelable extra, where SerieFactory and HandMadeSeriesRequestFactory read it.
 */
public class HandMadeSeries implements Parcelable {

    /**
     * An Integer wrapper, so an unset mode stays null and can be told apart from 0.
     */
    private Integer modeId;
    private Long fieldId;
    private String fieldName;
    private Long zoneId;
    private Long competitionId;
    private Date date;
    private Integer weatherCode;
    private Long schemeId;
    private String schemeName;
    /**
     * A primitive, so unset means 0, and it is written with writeInt rather than writeValue.
     */
    private int startingPlatform;
    private Integer specialtyId;

    public HandMadeSeries() {
    }

    public Integer getModeId() {
        return modeId;
    }

    public void setModeId(Integer modeId) {
        this.modeId = modeId;
    }

    public Long getFieldId() {
        return fieldId;
    }

    public void setFieldId(Long fieldId) {
        this.fieldId = fieldId;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public Long getZoneId() {
        return zoneId;
    }

    public void setZoneId(Long zoneId) {
        this.zoneId = zoneId;
    }

    /**
     * The activity id as CompetitionType.fromId takes it. The wizard stores the Long id of the
     * configuration entry; activity ids are small numbers, so the int value is the same id.
     */
    public Integer getCompetitionId() {
        // Example: a stored 3L comes back as 3; null stays null instead of being unboxed to 0.
        return competitionId != null ? competitionId.intValue() : null;
    }

    public void setCompetitionId(Long competitionId) {
        this.competitionId = competitionId;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public Integer getWeatherCode() {
        return weatherCode;
    }

    public void setWeatherCode(Integer weatherCode) {
        this.weatherCode = weatherCode;
    }

    public Long getSchemeId() {
        return schemeId;
    }

    public void setSchemeId(Long schemeId) {
        this.schemeId = schemeId;
    }

    public String getSchemeName() {
        return schemeName;
    }

    public void setSchemeName(String schemeName) {
        this.schemeName = schemeName;
    }

    public int getStartingPlatform() {
        return startingPlatform;
    }

    public void setStartingPlatform(int startingPlatform) {
        this.startingPlatform = startingPlatform;
    }

    public Integer getSpecialtyId() {
        return specialtyId;
    }

    /**
     * Takes an int that is boxed into the field, so once set, this setter can never return it to
     * null.
     */
    public void setSpecialtyId(int specialtyId) {
        this.specialtyId = specialtyId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match HandMadeSeries(Parcel). writeValue keeps nulls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.modeId);
        dest.writeValue(this.fieldId);
        dest.writeString(this.fieldName);
        dest.writeValue(this.zoneId);
        dest.writeValue(this.competitionId);
        // -1 marks a missing date
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeValue(this.weatherCode);
        dest.writeValue(this.schemeId);
        dest.writeString(this.schemeName);
        dest.writeInt(this.startingPlatform);
        dest.writeValue(this.specialtyId);
    }

    protected HandMadeSeries(Parcel in) {
        // The reads must follow writeToParcel's order exactly. A swapped Long and Integer pair
        // would make a cast such as (Integer) on a Long throw ClassCastException.
        this.modeId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.fieldId = (Long) in.readValue(Long.class.getClassLoader());
        this.fieldName = in.readString();
        this.zoneId = (Long) in.readValue(Long.class.getClassLoader());
        this.competitionId = (Long) in.readValue(Long.class.getClassLoader());
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.weatherCode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.schemeId = (Long) in.readValue(Long.class.getClassLoader());
        this.schemeName = in.readString();
        this.startingPlatform = in.readInt();
        this.specialtyId = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android calls createFromParcel when the second step reads the extra back.
     */
    public static final Parcelable.Creator<HandMadeSeries> CREATOR = new Parcelable.Creator<HandMadeSeries>() {
        @Override
        public HandMadeSeries createFromParcel(Parcel source) {
            return new HandMadeSeries(source);
        }

        @Override
        public HandMadeSeries[] newArray(int size) {
            return new HandMadeSeries[size];
        }
    };
}
