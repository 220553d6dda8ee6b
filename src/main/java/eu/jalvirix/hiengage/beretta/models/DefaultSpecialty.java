/*
 * Wraps a specialty type's id and name as a Parcelable so it can travel between Android
 * components, and converts the name back into a SpecialtyType on demand. Equality and hashing use
 * only the name.
 */
package eu.jalvirix.hiengage.beretta.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DefaultSpecialty implements Parcelable {

    /**
     * Parcel entry point. Delegates to the protected constructor, which reads the fields in write
     * order.
     */
    public static final Parcelable.Creator<DefaultSpecialty> CREATOR = new Parcelable.Creator<DefaultSpecialty>() {
        @Override
        public DefaultSpecialty createFromParcel(Parcel source) {
            return new DefaultSpecialty(source);
        }

        @Override
        public DefaultSpecialty[] newArray(int size) {
            return new DefaultSpecialty[size];
        }
    };

    String specialty_type_id;
    String specialty_type_name;


    /**
     * Copies only the name. The id stays null until setSpecialty_type_id is called.
     */
    public DefaultSpecialty(SpecialtyType specialtyType){
        this.specialty_type_name = specialtyType.getName();
    }

    public String getSpecialty_type_id() {
        return specialty_type_id;
    }

    public void setSpecialty_type_id(String specialty_type_id) {
        this.specialty_type_id = specialty_type_id;
    }

    public SpecialtyType getEnum(){
        return SpecialtyType.fromString(specialty_type_name);
    }

    public String getSpecialty_type_name() {
        return specialty_type_name;
    }

    public void setSpecialty_type_name(String specialty_type_name) {
        this.specialty_type_name = specialty_type_name;
    }

    /**
     * Ignores the id, so two instances with the same name but different ids are equal. Two null
     * names are equal too.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DefaultSpecialty that = (DefaultSpecialty) o;

        return specialty_type_name != null ? specialty_type_name.equals(that.specialty_type_name) : that.specialty_type_name == null;
    }

    /**
     * A null name hashes to 0, matching equals.
     */
    @Override
    public int hashCode() {
        return specialty_type_name != null ? specialty_type_name.hashCode() : 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the id, then the name. The reading constructor must keep this order, or the two
     * fields swap.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.specialty_type_id);
        dest.writeString(this.specialty_type_name);
    }

    protected DefaultSpecialty(Parcel in) {
        this.specialty_type_id = in.readString();
        this.specialty_type_name = in.readString();
    }
}
