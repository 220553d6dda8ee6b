/*
 * Shot gun equipment that Gson reads and writes and that screens hand to each other as a
 * Parcelable. Five groups (caliber, scope, grip and the two barrel bottlenecks) each keep an id, a
 * typed text and a catalog name, and their getters resolve the shown name through the base class's
 * customOrEquipment. Serials, measures, the intermediate scope flag, three dates and the
 * maintenance type are stored as they are. The copy constructor and equals work as a pair, letting
 * a caller copy a loaded shot gun, edit the copy and compare the two. writeToParcel and
 * ShotGun(Parcel) walk the same fields in the same order after the base fields.
 */
package eu.jalvirix.hiengage.beretta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

import java.util.Date;
import java.util.Objects;

/**
 * Shot gun equipment (type "rifle"). Model, caliber, scope, grip and the two barrel bottlenecks
 * follow the brand rule of ShootingEquipment: a catalog value is sent by id and name
 * (X_id, equipment_X), a typed value as custom_X. Weights and lengths are kept as text in the
 * backend units; the screen converts them for display.
 */
public class ShotGun extends ShootingEquipment {

    /**
     * These ids pair with equipment_brand and equipment_model in the base class, where the typed
     * brand and model also live, so brand and model have no custom field here.
     */
    @Expose
    private Long brand_id;
    @Expose
    private Long model_id;

    /**
     * Each group below holds a catalog id, the typed text and the catalog name. Its getter
     * resolves the name through customOrEquipment, and the id plays no part in that.
     */
    @Expose
    private Long caliber_id;
    @Expose
    private String custom_caliber;
    @Expose
    private String equipment_caliber;

    @Expose
    private Long scope_id;
    @Expose
    private String custom_scope;
    @Expose
    private String equipment_scope;

    @Expose
    private Long grip_id;
    @Expose
    private String custom_grip;
    @Expose
    private String equipment_grip;

    @Expose
    private Long first_barrel_bottleneck_id;
    @Expose
    private String custom_first_barrel_bottleneck;
    @Expose
    private String equipment_first_barrel_bottleneck;

    @Expose
    private Long second_barrel_bottleneck_id;
    @Expose
    private String custom_second_barrel_bottleneck;
    @Expose
    private String equipment_second_barrel_bottleneck;

    /**
     * These free texts have no catalog. Their getters return them as stored, null included, and
     * equals treats null and "" as the same.
     */
    @Expose
    private String serial1;
    @Expose
    private String serial2;
    @Expose
    private String weight;
    /**
     * Gson writes the snake_case name and also accepts the camelCase alternate when reading, so
     * either spelling fills the field. The same holds for every annotated field below.
     */
    @Expose
    @SerializedName(value = "barrel_length", alternate = {"barrelLength"})
    private String barrelLength;
    @Expose
    @SerializedName(value = "barrel_weight", alternate = {"barrelWeight"})
    private String barrelWeight;
    @Expose
    @SerializedName(value = "conical_profile", alternate = {"conicalProfile"})
    private String conicalProfile;
    @Expose
    @SerializedName(value = "sighting_bar_width", alternate = {"sightingBarWidth"})
    private String sightingBarWidth;
    /**
     * This is a primitive, so a reply without the key leaves it false rather than null.
     */
    @Expose
    @SerializedName(value = "intermediate_scope", alternate = {"intermediateScope"})
    private boolean intermediateScope;
    /**
     * Null means no date. The matching String getters turn null into "" for the form.
     */
    @Expose
    @SerializedName(value = "last_grip_edit", alternate = {"lastGripEdit"})
    private Date lastGripEdit;
    @Expose
    @SerializedName(value = "purchase_date", alternate = {"purchaseDate"})
    private Date purchaseDate;
    @Expose
    @SerializedName(value = "last_maintenance_intervention_date", alternate = {"lastMaintenanceInterventionDate"})
    private Date lastMaintenanceInterventionDate;
    @Expose
    @SerializedName(value = "last_maintenance_intervention_type", alternate = {"lastMaintenanceInterventionType"})
    private String lastMaintenanceInterventionType;

    /**
     * An empty shot gun for the add screen: no dates, intermediate scope off. The screen sets the
     * type when it copies the form in.
     */
    public ShotGun() {
    }

    /**
     * Field by field copy; the dates are shared, which is safe because the screens replace them
     * rather than change them.
     */
    public ShotGun(ShotGun shotGun) {
        // super copies the base fields and gives the copy its own setup list. The rest are copied
        // one by one, so a new field has to be added here, in equals, in writeToParcel and in
        // ShotGun(Parcel).
        super(shotGun);
        this.brand_id = shotGun.brand_id;
        this.model_id = shotGun.model_id;
        this.caliber_id = shotGun.caliber_id;
        this.custom_caliber = shotGun.custom_caliber;
        this.equipment_caliber = shotGun.equipment_caliber;
        this.scope_id = shotGun.scope_id;
        this.custom_scope = shotGun.custom_scope;
        this.equipment_scope = shotGun.equipment_scope;
        this.grip_id = shotGun.grip_id;
        this.custom_grip = shotGun.custom_grip;
        this.equipment_grip = shotGun.equipment_grip;
        this.first_barrel_bottleneck_id = shotGun.first_barrel_bottleneck_id;
        this.custom_first_barrel_bottleneck = shotGun.custom_first_barrel_bottleneck;
        this.equipment_first_barrel_bottleneck = shotGun.equipment_first_barrel_bottleneck;
        this.second_barrel_bottleneck_id = shotGun.second_barrel_bottleneck_id;
        this.custom_second_barrel_bottleneck = shotGun.custom_second_barrel_bottleneck;
        this.equipment_second_barrel_bottleneck = shotGun.equipment_second_barrel_bottleneck;
        this.serial1 = shotGun.serial1;
        this.serial2 = shotGun.serial2;
        this.weight = shotGun.weight;
        this.barrelLength = shotGun.barrelLength;
        this.barrelWeight = shotGun.barrelWeight;
        this.conicalProfile = shotGun.conicalProfile;
        this.sightingBarWidth = shotGun.sightingBarWidth;
        this.intermediateScope = shotGun.intermediateScope;
        this.lastGripEdit = shotGun.lastGripEdit;
        this.purchaseDate = shotGun.purchaseDate;
        this.lastMaintenanceInterventionDate = shotGun.lastMaintenanceInterventionDate;
        this.lastMaintenanceInterventionType = shotGun.lastMaintenanceInterventionType;
    }

    public Long getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(Long brand_id) {
        this.brand_id = brand_id;
    }

    public Long getModel_id() {
        return model_id;
    }

    public void setModel_id(Long model_id) {
        this.model_id = model_id;
    }

    /**
     * For example, custom_caliber "12" with equipment_caliber "20" gives "12". Custom "" with "20"
     * gives "20", and custom "" with null gives "".
     */
    public String getCaliber() {
        return customOrEquipment(custom_caliber, equipment_caliber);
    }

    /**
     * This only stores the id. getCaliber never reads it, so a catalog pick also needs
     * setEquipment_caliber for the name to show.
     */
    public void setCaliber_id(Long caliber_id) {
        this.caliber_id = caliber_id;
    }

    public void setCustom_caliber(String custom_caliber) {
        this.custom_caliber = custom_caliber;
    }

    public void setEquipment_caliber(String equipment_caliber) {
        this.equipment_caliber = equipment_caliber;
    }

    /**
     * This is resolved like getCaliber from custom_scope and equipment_scope; scope_id is not
     * read.
     */
    public String getScope() {
        return customOrEquipment(custom_scope, equipment_scope);
    }

    public void setScope_id(Long scope_id) {
        this.scope_id = scope_id;
    }

    public void setCustom_scope(String custom_scope) {
        this.custom_scope = custom_scope;
    }

    public void setEquipment_scope(String equipment_scope) {
        this.equipment_scope = equipment_scope;
    }

    /**
     * This is resolved like getCaliber from custom_grip and equipment_grip; grip_id is not read.
     */
    public String getGrip() {
        return customOrEquipment(custom_grip, equipment_grip);
    }

    public void setGrip_id(Long grip_id) {
        this.grip_id = grip_id;
    }

    public void setCustom_grip(String custom_grip) {
        this.custom_grip = custom_grip;
    }

    public void setEquipment_grip(String equipment_grip) {
        this.equipment_grip = equipment_grip;
    }

    /**
     * This follows the same rule as getCaliber. It returns null when neither text is set.
     */
    public String getFirstBarrelBottleNeck() {
        return customOrEquipment(custom_first_barrel_bottleneck, equipment_first_barrel_bottleneck);
    }

    public void setFirst_barrel_bottleneck_id(Long first_barrel_bottleneck_id) {
        this.first_barrel_bottleneck_id = first_barrel_bottleneck_id;
    }

    public void setCustom_first_barrel_bottleneck(String custom_first_barrel_bottleneck) {
        this.custom_first_barrel_bottleneck = custom_first_barrel_bottleneck;
    }

    public void setEquipment_first_barrel_bottleneck(String equipment_first_barrel_bottleneck) {
        this.equipment_first_barrel_bottleneck = equipment_first_barrel_bottleneck;
    }

    /**
     * This follows the same rule as getCaliber for the second barrel. It returns null when neither
     * text is set.
     */
    public String getSecondBarrelBottleNeck() {
        return customOrEquipment(custom_second_barrel_bottleneck, equipment_second_barrel_bottleneck);
    }

    public void setSecond_barrel_bottleneck_id(Long second_barrel_bottleneck_id) {
        this.second_barrel_bottleneck_id = second_barrel_bottleneck_id;
    }

    public void setCustom_second_barrel_bottleneck(String custom_second_barrel_bottleneck) {
        this.custom_second_barrel_bottleneck = custom_second_barrel_bottleneck;
    }

    public void setEquipment_second_barrel_bottleneck(String equipment_second_barrel_bottleneck) {
        this.equipment_second_barrel_bottleneck = equipment_second_barrel_bottleneck;
    }

    public String getSerial1() {
        return serial1;
    }

    public void setSerial1(String serial1) {
        this.serial1 = serial1;
    }

    public String getSerial2() {
        return serial2;
    }

    public void setSerial2(String serial2) {
        this.serial2 = serial2;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getBarrelLength() {
        return barrelLength;
    }

    public void setBarrelLength(String barrelLength) {
        this.barrelLength = barrelLength;
    }

    public String getBarrelWeight() {
        return barrelWeight;
    }

    public void setBarrelWeight(String barrelWeight) {
        this.barrelWeight = barrelWeight;
    }

    public String getConicalProfile() {
        return conicalProfile;
    }

    public void setConicalProfile(String conicalProfile) {
        this.conicalProfile = conicalProfile;
    }

    public String getSightingBarWidth() {
        return sightingBarWidth;
    }

    public void setSightingBarWidth(String sightingBarWidth) {
        this.sightingBarWidth = sightingBarWidth;
    }

    /**
     * Named get rather than is; it returns false when the value was never set.
     */
    public boolean getIntermediateScope() {
        return intermediateScope;
    }

    public void setIntermediateScope(boolean intermediateScope) {
        this.intermediateScope = intermediateScope;
    }

    /**
     * Returns the Date object itself, not a copy, so changing it would also change any copy made
     * by the copy constructor.
     */
    public Date getLastGripEdit() {
        return lastGripEdit;
    }

    /**
     * dd-MM-yyyy, the text the date fields show; "" when there is no date.
     */
    public String getLastGripEditString() {
        return lastGripEdit != null ? GenericUtils.getStandardDateFormat(lastGripEdit) : "";
    }

    /**
     * Stores the given object without copying it.
     */
    public void setLastGripEdit(Date lastGripEdit) {
        this.lastGripEdit = lastGripEdit;
    }

    public Date getPurchaseDate() {
        return purchaseDate;
    }

    /**
     * Gives the same dd-MM-yyyy text as getLastGripEditString, or "" when there is no purchase
     * date.
     */
    public String getPurchaseDateString() {
        return purchaseDate != null ? GenericUtils.getStandardDateFormat(purchaseDate) : "";
    }

    public void setPurchaseDate(Date purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public Date getLastMaintenanceInterventionDate() {
        return lastMaintenanceInterventionDate;
    }

    /**
     * Gives dd-MM-yyyy text, or "" when no maintenance date is set.
     */
    public String getLastMaintenanceInterventionDateString() {
        return lastMaintenanceInterventionDate != null ? GenericUtils.getStandardDateFormat(lastMaintenanceInterventionDate) : "";
    }

    public void setLastMaintenanceInterventionDate(Date lastMaintenanceInterventionDate) {
        this.lastMaintenanceInterventionDate = lastMaintenanceInterventionDate;
    }

    public String getLastMaintenanceInterventionType() {
        return lastMaintenanceInterventionType;
    }

    public void setLastMaintenanceInterventionType(String lastMaintenanceInterventionType) {
        this.lastMaintenanceInterventionType = lastMaintenanceInterventionType;
    }

    /**
     * Equal when every value the detail form edits is the same, which is how the screen decides
     * whether there is something to save. The ids are not compared: they follow the names.
     */
    @Override
    public boolean equals(Object o) {
        // The getClass check means a plain ShootingEquipment never equals a ShotGun, even with the
        // same brand and model.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ShotGun shotGun = (ShotGun) o;

        // The texts go through sameText, so a value the server left out (null) equals an empty
        // form field. The dates use Objects.equals, where null equals only null.
        return sameText(getBrand(), shotGun.getBrand())
                && sameText(getModel(), shotGun.getModel())
                && sameText(getCaliber(), shotGun.getCaliber())
                && sameText(getScope(), shotGun.getScope())
                && sameText(getGrip(), shotGun.getGrip())
                && sameText(getFirstBarrelBottleNeck(), shotGun.getFirstBarrelBottleNeck())
                && sameText(getSecondBarrelBottleNeck(), shotGun.getSecondBarrelBottleNeck())
                && sameText(serial1, shotGun.serial1)
                && sameText(serial2, shotGun.serial2)
                && sameText(weight, shotGun.weight)
                && sameText(barrelLength, shotGun.barrelLength)
                && sameText(barrelWeight, shotGun.barrelWeight)
                && sameText(conicalProfile, shotGun.conicalProfile)
                && sameText(sightingBarWidth, shotGun.sightingBarWidth)
                && intermediateScope == shotGun.intermediateScope
                && Objects.equals(lastGripEdit, shotGun.lastGripEdit)
                && Objects.equals(purchaseDate, shotGun.purchaseDate)
                && Objects.equals(lastMaintenanceInterventionDate, shotGun.lastMaintenanceInterventionDate)
                && sameText(lastMaintenanceInterventionType, shotGun.lastMaintenanceInterventionType);
    }

    @Override
    public int hashCode() {
        // Hashes brand and model only, which equals always compares, so equal shot guns hash
        // alike. "".hashCode() is 0, like the null branch, so this holds when one side has null
        // and the other "".
        String brand = getBrand();
        String model = getModel();
        int result = brand != null ? brand.hashCode() : 0;
        result = 31 * result + (model != null ? model.hashCode() : 0);
        return result;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Superclass fields first, then these; the order must match ShotGun(Parcel).
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // After the base fields come the brand and model ids, then the five id, custom and
        // equipment groups, then the free texts, the flag as one byte, the three dates as longs
        // and the maintenance type.
        super.writeToParcel(dest, flags);
        dest.writeValue(this.brand_id);
        dest.writeValue(this.model_id);
        // writeValue tags the value with its type, so a null id reads back as null through
        // readValue.
        dest.writeValue(this.caliber_id);
        dest.writeString(this.custom_caliber);
        dest.writeString(this.equipment_caliber);
        dest.writeValue(this.scope_id);
        dest.writeString(this.custom_scope);
        dest.writeString(this.equipment_scope);
        dest.writeValue(this.grip_id);
        dest.writeString(this.custom_grip);
        dest.writeString(this.equipment_grip);
        dest.writeValue(this.first_barrel_bottleneck_id);
        dest.writeString(this.custom_first_barrel_bottleneck);
        dest.writeString(this.equipment_first_barrel_bottleneck);
        dest.writeValue(this.second_barrel_bottleneck_id);
        dest.writeString(this.custom_second_barrel_bottleneck);
        dest.writeString(this.equipment_second_barrel_bottleneck);
        dest.writeString(this.serial1);
        dest.writeString(this.serial2);
        dest.writeString(this.weight);
        dest.writeString(this.barrelLength);
        dest.writeString(this.barrelWeight);
        dest.writeString(this.conicalProfile);
        dest.writeString(this.sightingBarWidth);
        // Writes 1 for true and 0 for false; the reader takes any non-zero byte as true.
        dest.writeByte(this.intermediateScope ? (byte) 1 : (byte) 0);
        // -1 marks a missing date
        dest.writeLong(this.lastGripEdit != null ? this.lastGripEdit.getTime() : -1);
        // For example, a date 1000 ms after the epoch is written as 1000 and read back as new
        // Date(1000), while null is written as -1 and read back as null.
        dest.writeLong(this.purchaseDate != null ? this.purchaseDate.getTime() : -1);
        dest.writeLong(this.lastMaintenanceInterventionDate != null ? this.lastMaintenanceInterventionDate.getTime() : -1);
        dest.writeString(this.lastMaintenanceInterventionType);
    }

    protected ShotGun(Parcel in) {
        // Reads the base fields first, in the order ShootingEquipment.writeToParcel wrote them, so
        // the reads below start where this class's data begins.
        super(in);
        this.brand_id = (Long) in.readValue(Long.class.getClassLoader());
        this.model_id = (Long) in.readValue(Long.class.getClassLoader());
        this.caliber_id = (Long) in.readValue(Long.class.getClassLoader());
        this.custom_caliber = in.readString();
        this.equipment_caliber = in.readString();
        this.scope_id = (Long) in.readValue(Long.class.getClassLoader());
        this.custom_scope = in.readString();
        this.equipment_scope = in.readString();
        this.grip_id = (Long) in.readValue(Long.class.getClassLoader());
        this.custom_grip = in.readString();
        this.equipment_grip = in.readString();
        this.first_barrel_bottleneck_id = (Long) in.readValue(Long.class.getClassLoader());
        this.custom_first_barrel_bottleneck = in.readString();
        this.equipment_first_barrel_bottleneck = in.readString();
        this.second_barrel_bottleneck_id = (Long) in.readValue(Long.class.getClassLoader());
        this.custom_second_barrel_bottleneck = in.readString();
        this.equipment_second_barrel_bottleneck = in.readString();
        this.serial1 = in.readString();
        this.serial2 = in.readString();
        this.weight = in.readString();
        this.barrelLength = in.readString();
        this.barrelWeight = in.readString();
        this.conicalProfile = in.readString();
        this.sightingBarWidth = in.readString();
        this.intermediateScope = in.readByte() != 0;
        // A -1 becomes null again, and any other value rebuilds the Date from its milliseconds.
        long tmpLastGripEdit = in.readLong();
        this.lastGripEdit = tmpLastGripEdit == -1 ? null : new Date(tmpLastGripEdit);
        long tmpPurchaseDate = in.readLong();
        this.purchaseDate = tmpPurchaseDate == -1 ? null : new Date(tmpPurchaseDate);
        long tmpMaintenanceDate = in.readLong();
        this.lastMaintenanceInterventionDate = tmpMaintenanceDate == -1 ? null : new Date(tmpMaintenanceDate);
        this.lastMaintenanceInterventionType = in.readString();
    }

    /**
     * Android rebuilds ShotGun objects and arrays of them from a parcel through this field, which
     * must be named CREATOR.
     */
    public static final Parcelable.Creator<ShotGun> CREATOR = new Parcelable.Creator<ShotGun>() {
        @Override
        public ShotGun createFromParcel(Parcel source) {
            return new ShotGun(source);
        }

        @Override
        public ShotGun[] newArray(int size) {
            return new ShotGun[size];
        }
    };
}
