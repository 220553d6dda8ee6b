/*
 * Holds an ear protection entry on top of ShootingEquipment, for Gson JSON through @Expose and for
 * Android Parcels. Type, technology and connectivity each use three fields: a catalog id, a typed
 * text (custom_) and a catalog text (equipment_). getEarPhoneType, getEarPhoneTech and
 * getEarPhoneConnectivity each merge the two texts of their group through customOrEquipment, and
 * only setters reach the ids. equals compares brand, model and the three merged texts, never the
 * ids, while hashCode uses just brand and model. HeadPhone(Parcel) must read the ten fields
 * declared here in the order writeToParcel writes them, after the superclass part.
 */
package eu.jalvirix.hiengage.beretta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * Ear protection equipment (type "ear"): brand, typed model, and type, technology and
 * connectivity, each either from the catalog (id and name) or typed (custom_).
 */
public class HeadPhone extends ShootingEquipment {

    @Expose
    private Long brand_id;

    /**
     * The three fields of a group are set independently: choosing an id does not clear the typed
     * text here, and typing a text does not clear the id.
     */
    @Expose
    private Long ear_phones_type_id;
    @Expose
    private String custom_ear_phones_type;
    @Expose
    private String equipment_ear_phones_type;

    @Expose
    private Long ear_phones_tech_id;
    @Expose
    private String custom_ear_phones_tech;
    @Expose
    private String equipment_ear_phones_tech;

    @Expose
    private Long ear_phones_connectivity_id;
    @Expose
    private String custom_ear_phones_connectivity;
    @Expose
    private String equipment_ear_phones_connectivity;

    public HeadPhone() {
    }

    /**
     * Copies the superclass part and then all ten fields declared here; Long and String values are
     * immutable, so sharing them keeps the copy independent.
     */
    public HeadPhone(HeadPhone headPhone) {
        super(headPhone);
        this.brand_id = headPhone.brand_id;
        this.ear_phones_type_id = headPhone.ear_phones_type_id;
        this.custom_ear_phones_type = headPhone.custom_ear_phones_type;
        this.equipment_ear_phones_type = headPhone.equipment_ear_phones_type;
        this.ear_phones_tech_id = headPhone.ear_phones_tech_id;
        this.custom_ear_phones_tech = headPhone.custom_ear_phones_tech;
        this.equipment_ear_phones_tech = headPhone.equipment_ear_phones_tech;
        this.ear_phones_connectivity_id = headPhone.ear_phones_connectivity_id;
        this.custom_ear_phones_connectivity = headPhone.custom_ear_phones_connectivity;
        this.equipment_ear_phones_connectivity = headPhone.equipment_ear_phones_connectivity;
    }

    public Long getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(Long brand_id) {
        this.brand_id = brand_id;
    }

    /**
     * The result depends only on the two texts; ear_phones_type_id plays no part.
     */
    public String getEarPhoneType() {
        return customOrEquipment(custom_ear_phones_type, equipment_ear_phones_type);
    }

    public void setEar_phones_type_id(Long ear_phones_type_id) {
        this.ear_phones_type_id = ear_phones_type_id;
    }

    public void setCustom_ear_phones_type(String custom_ear_phones_type) {
        this.custom_ear_phones_type = custom_ear_phones_type;
    }

    public void setEquipment_ear_phones_type(String equipment_ear_phones_type) {
        this.equipment_ear_phones_type = equipment_ear_phones_type;
    }

    public String getEarPhoneTech() {
        return customOrEquipment(custom_ear_phones_tech, equipment_ear_phones_tech);
    }

    public void setEar_phones_tech_id(Long ear_phones_tech_id) {
        this.ear_phones_tech_id = ear_phones_tech_id;
    }

    public void setCustom_ear_phones_tech(String custom_ear_phones_tech) {
        this.custom_ear_phones_tech = custom_ear_phones_tech;
    }

    public void setEquipment_ear_phones_tech(String equipment_ear_phones_tech) {
        this.equipment_ear_phones_tech = equipment_ear_phones_tech;
    }

    public String getEarPhoneConnectivity() {
        return customOrEquipment(custom_ear_phones_connectivity, equipment_ear_phones_connectivity);
    }

    public void setEar_phones_connectivity_id(Long ear_phones_connectivity_id) {
        this.ear_phones_connectivity_id = ear_phones_connectivity_id;
    }

    public void setCustom_ear_phones_connectivity(String custom_ear_phones_connectivity) {
        this.custom_ear_phones_connectivity = custom_ear_phones_connectivity;
    }

    public void setEquipment_ear_phones_connectivity(String equipment_ear_phones_connectivity) {
        this.equipment_ear_phones_connectivity = equipment_ear_phones_connectivity;
    }

    /**
     * Equal when every value the detail form edits is the same.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HeadPhone headPhone = (HeadPhone) o;

        // The ids are ignored, so two entries whose getters return the same texts are equal even
        // when their catalog ids differ.
        return sameText(getBrand(), headPhone.getBrand())
                && sameText(getModel(), headPhone.getModel())
                && sameText(getEarPhoneType(), headPhone.getEarPhoneType())
                && sameText(getEarPhoneTech(), headPhone.getEarPhoneTech())
                && sameText(getEarPhoneConnectivity(), headPhone.getEarPhoneConnectivity());
    }

    @Override
    public int hashCode() {
        String brand = getBrand();
        String model = getModel();
        // Example: brand "B" and model null give 66, then 31 * 66 + 0 = 2046. Type, technology and
        // connectivity do not affect the hash, so entries that differ only there share it and
        // equals tells them apart.
        int result = brand != null ? brand.hashCode() : 0;
        result = 31 * result + (model != null ? model.hashCode() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass fields go first, matching the super(in) call in HeadPhone(Parcel).
        super.writeToParcel(dest, flags);
        // Each group is written as id, typed text, catalog text, and HeadPhone(Parcel) reads it in
        // the same sequence.
        dest.writeValue(this.brand_id);
        dest.writeValue(this.ear_phones_type_id);
        dest.writeString(this.custom_ear_phones_type);
        dest.writeString(this.equipment_ear_phones_type);
        dest.writeValue(this.ear_phones_tech_id);
        dest.writeString(this.custom_ear_phones_tech);
        dest.writeString(this.equipment_ear_phones_tech);
        dest.writeValue(this.ear_phones_connectivity_id);
        dest.writeString(this.custom_ear_phones_connectivity);
        dest.writeString(this.equipment_ear_phones_connectivity);
    }

    protected HeadPhone(Parcel in) {
        super(in);
        this.brand_id = (Long) in.readValue(Long.class.getClassLoader());
        this.ear_phones_type_id = (Long) in.readValue(Long.class.getClassLoader());
        this.custom_ear_phones_type = in.readString();
        this.equipment_ear_phones_type = in.readString();
        this.ear_phones_tech_id = (Long) in.readValue(Long.class.getClassLoader());
        this.custom_ear_phones_tech = in.readString();
        this.equipment_ear_phones_tech = in.readString();
        this.ear_phones_connectivity_id = (Long) in.readValue(Long.class.getClassLoader());
        this.custom_ear_phones_connectivity = in.readString();
        this.equipment_ear_phones_connectivity = in.readString();
    }

    /**
     * Android uses this to rebuild a HeadPhone from a Parcel; newArray supplies typed arrays.
     */
    public static final Parcelable.Creator<HeadPhone> CREATOR = new Parcelable.Creator<HeadPhone>() {
        @Override
        public HeadPhone createFromParcel(Parcel source) {
            return new HeadPhone(source);
        }

        @Override
        public HeadPhone[] newArray(int size) {
            return new HeadPhone[size];
        }
    };
}
