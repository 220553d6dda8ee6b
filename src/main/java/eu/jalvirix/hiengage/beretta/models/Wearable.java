/*
 * Holds a wearable device's function alongside the brand and model it inherits from
 * ShootingEquipment: a catalog id plus two texts, which getWearableFunction combines into one
 * never-null label. Equality is defined by what the detail form edits, and the object travels
 * between screens as a Parcelable whose write and read order must match.
 */
package eu.jalvirix.hiengage.beretta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * Wearable device: typed brand and model, and a function either from the catalog (id and name)
 * or typed (custom_).
 */
public class Wearable extends ShootingEquipment {

    @Expose
    private Long wearable_function_id;
    @Expose
    private String custom_wearable_function;
    @Expose
    private String equipment_wearable_function;

    public Wearable() {
    }

    /**
     * The superclass copies the inherited values first. Any field added later must also be copied
     * here and in both Parcel methods.
     */
    public Wearable(Wearable wearable) {
        super(wearable);
        this.wearable_function_id = wearable.wearable_function_id;
        this.custom_wearable_function = wearable.custom_wearable_function;
        this.equipment_wearable_function = wearable.equipment_wearable_function;
    }

    /**
     * Never null: "" when no function is set, which the detail screen reads as "nothing to show".
     */
    public String getWearableFunction() {
        String function = customOrEquipment(custom_wearable_function, equipment_wearable_function);
        return function != null ? function : "";
    }

    public void setWearable_function_id(Long wearable_function_id) {
        this.wearable_function_id = wearable_function_id;
    }

    public void setCustom_wearable_function(String custom_wearable_function) {
        this.custom_wearable_function = custom_wearable_function;
    }

    public void setEquipment_wearable_function(String equipment_wearable_function) {
        this.equipment_wearable_function = equipment_wearable_function;
    }

    /**
     * Equal when every value the detail form edits is the same.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Wearable wearable = (Wearable) o;

        // The function is compared through getWearableFunction, so a null function and "" count as
        // equal. wearable_function_id is not compared.
        return sameText(getBrand(), wearable.getBrand())
                && sameText(getModel(), wearable.getModel())
                && sameText(getWearableFunction(), wearable.getWearableFunction());
    }

    @Override
    public int hashCode() {
        String brand = getBrand();
        String model = getModel();
        // The function is left out of the hash. Brand and model are a subset of what equals
        // checks, so equal wearables still get equal hashes.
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
        // Fields are written as super's values, then id, custom text and equipment text. The
        // Parcel constructor reads them back in exactly this order, and any mismatch shifts every
        // later field.
        super.writeToParcel(dest, flags);
        // writeValue is used instead of writeLong so that a null id survives the round trip.
        dest.writeValue(this.wearable_function_id);
        dest.writeString(this.custom_wearable_function);
        dest.writeString(this.equipment_wearable_function);
    }

    protected Wearable(Parcel in) {
        super(in);
        this.wearable_function_id = (Long) in.readValue(Long.class.getClassLoader());
        this.custom_wearable_function = in.readString();
        this.equipment_wearable_function = in.readString();
    }

    public static final Parcelable.Creator<Wearable> CREATOR = new Parcelable.Creator<Wearable>() {
        @Override
        public Wearable createFromParcel(Parcel source) {
            return new Wearable(source);
        }

        @Override
        public Wearable[] newArray(int size) {
            return new Wearable[size];
        }
    };
}
