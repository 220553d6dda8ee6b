package eu.jalvirix.hiengage.beretta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A lens (colour) of a pair of glasses. Lenses are typed by the user, so they only have the
 * custom id and name; the id stays null until the server has stored the lens.
 */
public class Lens implements Parcelable {

    @Expose
    private Long custom_lens_id;
    @Expose
    private String custom_lens_name;
    /**
     * True for the lens used by default with its glasses. The first lens added to a pair of glasses
     * gets it.
     */
    @Expose
    @SerializedName(value = "default", alternate = {"is_default"})
    private boolean isDefault;

    public Lens() {
    }

    public Long getCustom_lens_id() {
        return custom_lens_id;
    }

    public void setCustom_lens_id(Long custom_lens_id) {
        this.custom_lens_id = custom_lens_id;
    }

    public String getCustom_lens_name() {
        return custom_lens_name;
    }

    public void setCustom_lens_name(String custom_lens_name) {
        this.custom_lens_name = custom_lens_name;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    /**
     * The lens spinners show the name.
     */
    @Override
    public String toString() {
        return custom_lens_name != null ? custom_lens_name : "";
    }

    /**
     * Two lenses are the same lens when their names match, so a lens typed again is caught as a
     * duplicate before it has an id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Lens lens = (Lens) o;

        return custom_lens_name != null ? custom_lens_name.equals(lens.custom_lens_name) : lens.custom_lens_name == null;
    }

    @Override
    public int hashCode() {
        return custom_lens_name != null ? custom_lens_name.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.custom_lens_id);
        dest.writeString(this.custom_lens_name);
        dest.writeByte(this.isDefault ? (byte) 1 : (byte) 0);
    }

    protected Lens(Parcel in) {
        this.custom_lens_id = (Long) in.readValue(Long.class.getClassLoader());
        this.custom_lens_name = in.readString();
        this.isDefault = in.readByte() != 0;
    }

    public static final Parcelable.Creator<Lens> CREATOR = new Parcelable.Creator<Lens>() {
        @Override
        public Lens createFromParcel(Parcel source) {
            return new Lens(source);
        }

        @Override
        public Lens[] newArray(int size) {
            return new Lens[size];
        }
    };
}
