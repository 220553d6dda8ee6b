/*
 * Shoes equipment that Gson reads and writes and that screens pass to each other as a Parcelable.
 * The base class holds id, brand, model and setup. This class adds the brand id and the shoes
 * type, which getShoesType resolves by preferring the typed text. The copy constructor, equals and
 * hashCode let a caller keep an unedited copy and compare it with the edited one. The parcel
 * methods write the base fields before these four.
 */
package eu.jalvirix.hiengage.beretta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * Shoes equipment: a brand (catalog or typed), a typed model and a shoes type, either from the
 * catalog (id and name) or typed (custom_), like the other equipment spinners.
 */
public class Shoes extends ShootingEquipment {

    @Expose
    private Long brand_id;

    @Expose
    private Long shoes_type_id;
    @Expose
    private String custom_shoes_type;
    @Expose
    private String equipment_shoes_type;

    public Shoes() {
    }

    public Shoes(Shoes shoes) {
        // The base copy gives the new object its own setup list, so adding to the copy's setup
        // leaves the original unchanged.
        super(shoes);
        this.brand_id = shoes.brand_id;
        this.shoes_type_id = shoes.shoes_type_id;
        this.custom_shoes_type = shoes.custom_shoes_type;
        this.equipment_shoes_type = shoes.equipment_shoes_type;
    }

    public Long getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(Long brand_id) {
        this.brand_id = brand_id;
    }

    /**
     * For example, custom "" with equipment "Trail" gives "Trail", custom "" with equipment null
     * gives "", and both null gives null.
     */
    public String getShoesType() {
        return customOrEquipment(custom_shoes_type, equipment_shoes_type);
    }

    public void setShoes_type_id(Long shoes_type_id) {
        this.shoes_type_id = shoes_type_id;
    }

    public void setCustom_shoes_type(String custom_shoes_type) {
        this.custom_shoes_type = custom_shoes_type;
    }

    public void setEquipment_shoes_type(String equipment_shoes_type) {
        this.equipment_shoes_type = equipment_shoes_type;
    }

    /**
     * Equal when every value the detail form edits is the same.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Shoes shoes = (Shoes) o;

        // Compares the resolved texts, not the ids, so a catalog brand and the same brand typed by
        // hand count as equal.
        return sameText(getBrand(), shoes.getBrand())
                && sameText(getModel(), shoes.getModel())
                && sameText(getShoesType(), shoes.getShoesType());
    }

    @Override
    public int hashCode() {
        // Hashes only brand and model, which equals always compares, so equal objects hash alike.
        // "".hashCode() is 0, the same as the null branch, which matches sameText.
        String brand = getBrand();
        String model = getModel();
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
        // These go after the base fields because Shoes(Parcel) calls super(in) before reading
        // them.
        super.writeToParcel(dest, flags);
        dest.writeValue(this.brand_id);
        dest.writeValue(this.shoes_type_id);
        dest.writeString(this.custom_shoes_type);
        dest.writeString(this.equipment_shoes_type);
    }

    protected Shoes(Parcel in) {
        super(in);
        this.brand_id = (Long) in.readValue(Long.class.getClassLoader());
        this.shoes_type_id = (Long) in.readValue(Long.class.getClassLoader());
        this.custom_shoes_type = in.readString();
        this.equipment_shoes_type = in.readString();
    }

    public static final Parcelable.Creator<Shoes> CREATOR = new Parcelable.Creator<Shoes>() {
        @Override
        public Shoes createFromParcel(Parcel source) {
            return new Shoes(source);
        }

        @Override
        public Shoes[] newArray(int size) {
            return new Shoes[size];
        }
    };
}
