/*
 * Holds one ammunition entry on top of the shared ShootingEquipment fields, for Gson JSON through
 * its @Expose fields and for Android Parcels. Weight has three fields: a catalog id, a typed text
 * and a catalog text, and getAmmoWeight merges the two texts through customOrEquipment. equals
 * compares brand, model, weight and speed texts and the reload flag, never the ids. hashCode uses
 * only brand and model. Ammo(Parcel) must read the fields in the order writeToParcel writes them,
 * with the superclass part first.
 */
package eu.jalvirix.hiengage.beretta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * Ammunition equipment: brand, typed model, load weight (catalog or typed), speed as text in the
 * backend unit, and whether the cartridges are reloaded.
 */
public class Ammo extends ShootingEquipment {

    @Expose
    private Long brand_id;

    @Expose
    private Long ammo_weight_id;
    @Expose
    private String custom_ammo_weight;
    @Expose
    private String equipment_ammo_weight;

    @Expose
    private String speed;
    @Expose
    private boolean recharged;

    /**
     * Not reloaded, no weight and no speed.
     */
    public Ammo() {
    }

    /**
     * Copies the superclass part through super(ammo), then each field declared here; Long and
     * String values are immutable, so sharing them keeps the copy independent.
     */
    public Ammo(Ammo ammo) {
        super(ammo);
        this.brand_id = ammo.brand_id;
        this.ammo_weight_id = ammo.ammo_weight_id;
        this.custom_ammo_weight = ammo.custom_ammo_weight;
        this.equipment_ammo_weight = ammo.equipment_ammo_weight;
        this.speed = ammo.speed;
        this.recharged = ammo.recharged;
    }

    public Long getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(Long brand_id) {
        this.brand_id = brand_id;
    }

    public String getAmmoWeight() {
        return customOrEquipment(custom_ammo_weight, equipment_ammo_weight);
    }

    public void setAmmo_weight_id(Long ammo_weight_id) {
        this.ammo_weight_id = ammo_weight_id;
    }

    public void setCustom_ammo_weight(String custom_ammo_weight) {
        this.custom_ammo_weight = custom_ammo_weight;
    }

    public void setEquipment_ammo_weight(String equipment_ammo_weight) {
        this.equipment_ammo_weight = equipment_ammo_weight;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public boolean getRecharged() {
        return recharged;
    }

    public void setRecharged(boolean recharged) {
        this.recharged = recharged;
    }

    /**
     * Equal when every value the detail form edits is the same.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Ammo ammo = (Ammo) o;

        // brand_id and ammo_weight_id are not compared, so two entries whose texts match are equal
        // even when their catalog ids differ.
        return sameText(getBrand(), ammo.getBrand())
                && sameText(getModel(), ammo.getModel())
                && sameText(getAmmoWeight(), ammo.getAmmoWeight())
                && sameText(speed, ammo.speed)
                && recharged == ammo.recharged;
    }

    @Override
    public int hashCode() {
        String brand = getBrand();
        String model = getModel();
        // Example: brand null and model "A" gives 31 * 0 + "A".hashCode() = 65. Weight, speed and
        // recharged are left out, so entries that differ only there share a hash and equals tells
        // them apart.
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
        // The superclass fields go first because Ammo(Parcel) calls super(in) before it reads its
        // own.
        super.writeToParcel(dest, flags);
        // writeValue records the value's type along with it, so a null Long comes back as null,
        // which writeLong could not express.
        dest.writeValue(this.brand_id);
        dest.writeValue(this.ammo_weight_id);
        dest.writeString(this.custom_ammo_weight);
        dest.writeString(this.equipment_ammo_weight);
        dest.writeString(this.speed);
        // The flag travels as one byte, 1 for true; the reader takes any non-zero byte as true.
        dest.writeByte(this.recharged ? (byte) 1 : (byte) 0);
    }

    protected Ammo(Parcel in) {
        super(in);
        this.brand_id = (Long) in.readValue(Long.class.getClassLoader());
        this.ammo_weight_id = (Long) in.readValue(Long.class.getClassLoader());
        this.custom_ammo_weight = in.readString();
        this.equipment_ammo_weight = in.readString();
        this.speed = in.readString();
        this.recharged = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild an Ammo from a Parcel; newArray supplies typed arrays.
     */
    public static final Parcelable.Creator<Ammo> CREATOR = new Parcelable.Creator<Ammo>() {
        @Override
        public Ammo createFromParcel(Parcel source) {
            return new Ammo(source);
        }

        @Override
        public Ammo[] newArray(int size) {
            return new Ammo[size];
        }
    };
}
