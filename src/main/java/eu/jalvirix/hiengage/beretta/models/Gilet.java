/*
 * Holds a gilet entry on top of ShootingEquipment and adds only the brand catalog id, for Gson
 * JSON through @Expose and for Android Parcels. equals and hashCode both use the brand and model
 * texts and ignore brand_id.
 */
package eu.jalvirix.hiengage.beretta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

/**
 * Gilet equipment: a brand (catalog or typed) and a typed model.
 */
public class Gilet extends ShootingEquipment {

    @Expose
    private Long brand_id;

    public Gilet() {
    }

    public Gilet(Gilet gilet) {
        super(gilet);
        this.brand_id = gilet.brand_id;
    }

    public Long getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(Long brand_id) {
        this.brand_id = brand_id;
    }

    /**
     * Equal when the brand and model the detail form edits are the same.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Gilet gilet = (Gilet) o;

        // brand_id is not compared, so two gilets with different ids but the same texts are equal.
        return sameText(getBrand(), gilet.getBrand())
                && sameText(getModel(), gilet.getModel());
    }

    @Override
    public int hashCode() {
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
        // The superclass part goes first, matching the super(in) call at the start of
        // Gilet(Parcel).
        super.writeToParcel(dest, flags);
        dest.writeValue(this.brand_id);
    }

    protected Gilet(Parcel in) {
        super(in);
        // readValue returns null when a null Long was written.
        this.brand_id = (Long) in.readValue(Long.class.getClassLoader());
    }

    public static final Parcelable.Creator<Gilet> CREATOR = new Parcelable.Creator<Gilet>() {
        @Override
        public Gilet createFromParcel(Parcel source) {
            return new Gilet(source);
        }

        @Override
        public Gilet[] newArray(int size) {
            return new Gilet[size];
        }
    };
}
