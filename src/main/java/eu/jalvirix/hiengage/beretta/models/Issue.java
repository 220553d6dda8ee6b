/*
 * Holds a diagnostic problem report for both Gson and Android Parcels. When Gson honours @Expose,
 * fields marked serialize = false are filled from a reply but left out of a request body.
 * @SerializedName lets them be read under either the snake_case or the camelCase key.
 * writeToParcel and the Parcel constructor carry all ten fields in the same order, the reply-only
 * names included, with the date as its millisecond time or -1 when there is none.
 */
package eu.jalvirix.hiengage.beretta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * A problem report built by the diagnostic wizard: where (zone, field, platform), the score, when,
 * and the issue type. It travels between the wizard steps as a Parcelable extra. The request sends
 * the ids, the numbers and the date; the names are only read back from the server's reply and
 * shown on the result screen.
 */
public class Issue implements Parcelable {

    /**
     * Only read from replies; it stays null until a reply fills it, and there is no setter.
     */
    @Expose(serialize = false)
    private Long id;

    @Expose
    private Long issue_type_id;
    /**
     * Accepted under either key in a reply, and never written to a request.
     */
    @Expose(serialize = false)
    @SerializedName(value = "issue_type_name", alternate = {"issueTypeName"})
    private String issueTypeName;

    @Expose
    @SerializedName(value = "zone_id", alternate = {"zoneId"})
    private Long zoneId;
    @Expose(serialize = false)
    @SerializedName(value = "zone_name", alternate = {"zoneName"})
    private String zoneName;

    @Expose
    private Long field_id;
    @Expose(serialize = false)
    @SerializedName(value = "field_number", alternate = {"fieldNumber"})
    private Integer fieldNumber;

    /**
     * platform and score are sent as given; nothing here checks their range.
     */
    @Expose
    private Integer platform;
    @Expose
    private Integer score;
    @Expose
    private Date issue_date;

    public Issue() {
    }

    public Long getId() {
        return id;
    }

    public void setIssue_type_id(Long issue_type_id) {
        this.issue_type_id = issue_type_id;
    }

    public String getIssueTypeName() {
        return issueTypeName;
    }

    public void setIssueTypeName(String issueTypeName) {
        this.issueTypeName = issueTypeName;
    }

    public void setZoneId(Long zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public void setField_id(Long field_id) {
        this.field_id = field_id;
    }

    public Integer getFieldNumber() {
        return fieldNumber;
    }

    public void setFieldNumber(Integer fieldNumber) {
        this.fieldNumber = fieldNumber;
    }

    public Integer getPlatform() {
        return platform;
    }

    public void setPlatform(Integer platform) {
        this.platform = platform;
    }

    public Integer getScore() {
        return score;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public Date getIssue_date() {
        return issue_date;
    }

    public void setIssue_date(Date issue_date) {
        this.issue_date = issue_date;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match Issue(Parcel). writeValue keeps nulls.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeValue(this.issue_type_id);
        // The names are parceled too, so the result screen still has them after the Issue passes
        // between screens.
        dest.writeString(this.issueTypeName);
        dest.writeValue(this.zoneId);
        dest.writeString(this.zoneName);
        dest.writeValue(this.field_id);
        dest.writeValue(this.fieldNumber);
        dest.writeValue(this.platform);
        dest.writeValue(this.score);
        // -1 marks a missing date
        dest.writeLong(this.issue_date != null ? this.issue_date.getTime() : -1);
    }

    protected Issue(Parcel in) {
        // Same order as writeToParcel; readValue returns null wherever a null was written.
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.issue_type_id = (Long) in.readValue(Long.class.getClassLoader());
        this.issueTypeName = in.readString();
        this.zoneId = (Long) in.readValue(Long.class.getClassLoader());
        this.zoneName = in.readString();
        this.field_id = (Long) in.readValue(Long.class.getClassLoader());
        this.fieldNumber = (Integer) in.readValue(Integer.class.getClassLoader());
        this.platform = (Integer) in.readValue(Integer.class.getClassLoader());
        this.score = (Integer) in.readValue(Integer.class.getClassLoader());
        // Rebuilds the Date from milliseconds, so the same instant survives whatever the time
        // zone.
        long tmpDate = in.readLong();
        this.issue_date = tmpDate == -1 ? null : new Date(tmpDate);
    }

    /**
     * Android calls this to rebuild an Issue from a Parcel; newArray supplies typed arrays.
     */
    public static final Parcelable.Creator<Issue> CREATOR = new Parcelable.Creator<Issue>() {
        @Override
        public Issue createFromParcel(Parcel source) {
            return new Issue(source);
        }

        @Override
        public Issue[] newArray(int size) {
            return new Issue[size];
        }
    };
}
