/*
 * Names a shot type and converts that name into a ShotType through getShotTypeEnum, and can cross
 * Android process boundaries as a Parcelable. The parcel holds id then name, written and read in
 * the same order.
 */
package eu.jalvirix.hiengage.beretta.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ShootingSerieShotType implements Parcelable {


    Long id;

    String name;

    public void setName(String name) {
        this.name = name;
    }

    /**
     * A null or unrecognised name gives ShotType.DEFAULT.
     */
    public ShotType getShotTypeEnum() {
        return ShotType.fromString(name);
    }

    public ShootingSerieShotType() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue keeps a null id; the reading constructor expects exactly this order, id then
        // name.
        dest.writeValue(this.id);
        dest.writeString(this.name);
    }

    protected ShootingSerieShotType(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
    }

    public static final Parcelable.Creator<ShootingSerieShotType> CREATOR = new Parcelable.Creator<ShootingSerieShotType>() {
        public ShootingSerieShotType createFromParcel(Parcel source) {
            return new ShootingSerieShotType(source);
        }

        public ShootingSerieShotType[] newArray(int size) {
            return new ShootingSerieShotType[size];
        }
    };
}
