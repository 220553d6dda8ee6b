/*
 * Models a pair of shooting glasses as ShootingEquipment with a brand id, a lens id and a list of
 * lenses. Gson reads and writes these, each under either of two JSON keys, and the class travels
 * between Android components as a Parcelable. The parcel holds the parent's data first, then this
 * class's fields and several inherited ones. The reading constructor must consume them in the same
 * order.
 */
package eu.jalvirix.hiengage.beretta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Glasses extends ShootingEquipment {

    @Expose
    private Long brand_id;
    @Expose
    @SerializedName(value = "lens_id", alternate = "equipment_lens_id")
    private Long lens_id;
    @Expose
    @SerializedName(value = "lens", alternate = "equipmentCustomLens")
    private List<Lens> equipmentCustomLens;

    /**
     * Starts with empty strings and an empty lens list, so a new instance never has a null lens
     * list.
     */
    public Glasses(){
        equipment_brand = "";
        custom_brand = "";
        equipment_brand = "";
        type = "";
        equipmentCustomLens = new ArrayList<>();
    }

    /**
     * Copies the id, the brands, the custom model and a new list holding the same Lens objects.
     * brand_id, lens_id, equipment_model, type and setup are not copied.
     */
    public Glasses(Glasses glasses){
        this.id = glasses.getId();
        this.equipment_brand = glasses.getEquipment_brand();
        this.custom_brand = glasses.getCustom_brand();
        this.custom_model = glasses.getCustom_model();
        this.equipmentCustomLens = new ArrayList<>(glasses.getEquipmentCustomLens());
    }

    public List<Lens> getEquipmentCustomLens() {
        return equipmentCustomLens;
    }

    public void setEquipmentCustomLens(List<Lens> lenses) {
        this.equipmentCustomLens = lenses;
    }

    public Long getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(Long brand_id) {
        this.brand_id = brand_id;
    }

    /**
     * Compares brand, model and only the number of lenses. Two glasses with different lenses of
     * the same count are therefore equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Glasses glasses = (Glasses) o;

        if(!this.getBrand().equals(glasses.getBrand())){
            return false;
        }

        if(this.getEquipmentCustomLens().size() != glasses.getEquipmentCustomLens().size()){
            return false;
        }

        if(!this.getModel().equals(glasses.getModel())){
            return false;
        }

        return true;
    }

    /**
     * Mixes the same three inputs as equals, using the lens count rather than the lenses
     * themselves.
     */
    @Override
    public int hashCode() {
        int result = getBrand() != null ? getBrand().hashCode() : 0;
        result = 31 * result + (getModel() != null ? getModel().hashCode() : 0);
        result = 31 * result + (getEquipmentCustomLens() != null ? getEquipmentCustomLens().size() : 0);
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeList(this.equipmentCustomLens);
        dest.writeValue(this.brand_id);
        dest.writeValue(this.lens_id);
        dest.writeValue(this.id);
        dest.writeString(this.equipment_model);
        dest.writeString(this.equipment_brand);
        dest.writeString(this.custom_brand);
        dest.writeString(this.custom_model);
        dest.writeString(this.type);
        dest.writeTypedList(this.setup);
    }

    protected Glasses(Parcel in) {
        super(in);
        // readList fills an existing list, so the list is created first.
        this.equipmentCustomLens = new ArrayList<Lens>();
        in.readList(this.equipmentCustomLens, Lens.class.getClassLoader());
        this.brand_id = (Long) in.readValue(Long.class.getClassLoader());
        this.lens_id = (Long) in.readValue(Long.class.getClassLoader());
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.equipment_model = in.readString();
        this.equipment_brand = in.readString();
        this.custom_brand = in.readString();
        this.custom_model = in.readString();
        this.type = in.readString();
        // Rebuilds setup as DefaultSpecialty items, matching the writeTypedList call above.
        this.setup = in.createTypedArrayList(DefaultSpecialty.CREATOR);
    }

    public static final Parcelable.Creator<Glasses> CREATOR = new Parcelable.Creator<Glasses>() {
        @Override
        public Glasses createFromParcel(Parcel source) {
            return new Glasses(source);
        }

        @Override
        public Glasses[] newArray(int size) {
            return new Glasses[size];
        }
    };
}
