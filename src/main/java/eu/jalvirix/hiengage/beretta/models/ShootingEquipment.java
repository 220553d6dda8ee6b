package eu.jalvirix.hiengage.beretta.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every piece of equipment (shot gun, ammo, glasses, gilet, ear phones, wearable, shoes).
 * The server list endpoints return plain ShootingEquipment items; the detail and edit endpoints
 * return the concrete subclass. A value picked from the server catalog is stored as
 * equipment_brand / equipment_model, a value typed by the user as custom_brand / custom_model;
 * the detail screens set one and clear the other.
 */
public class ShootingEquipment implements Parcelable {

    @Expose
    protected Long id;
    @Expose
    protected String equipment_model;
    @Expose
    protected String equipment_brand;
    @Expose
    protected String custom_brand;
    @Expose
    protected String custom_model;
    @Expose
    protected String type;
    /**
     * The specialties this equipment is the default for. Read from the server but not sent back:
     * defaults are changed through their own endpoint. Never null, so rows can iterate it and
     * EquipmentListActivity can add to it.
     */
    @Expose(serialize = false)
    protected List<DefaultSpecialty> setup = new ArrayList<>();

    public ShootingEquipment() {
    }

    /**
     * Copies id, brand, model, type and the setup entries into a new object with its own setup
     * list.
     */
    public ShootingEquipment(ShootingEquipment equipment) {
        this.id = equipment.id;
        this.equipment_model = equipment.equipment_model;
        this.equipment_brand = equipment.equipment_brand;
        this.custom_brand = equipment.custom_brand;
        this.custom_model = equipment.custom_model;
        this.type = equipment.type;
        if (equipment.setup != null) {
            this.setup = new ArrayList<>(equipment.setup);
        }
    }

    /**
     * The value typed by the user wins over the catalog value, unless it is empty and a catalog
     * value exists. May return null when neither is set.
     */
    protected static String customOrEquipment(String custom, String equipment) {
        if (custom != null && (custom.length() > 0 || equipment == null)) {
            return custom;
        }
        return equipment;
    }

    /**
     * Compares two texts of the detail forms. An edit text can't hold null, so a value the server
     * left out (null) counts as the empty text the form reads back.
     */
    protected static boolean sameText(String a, String b) {
        return (a != null ? a : "").equals(b != null ? b : "");
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBrand() {
        return customOrEquipment(custom_brand, equipment_brand);
    }

    public String getModel() {
        return customOrEquipment(custom_model, equipment_model);
    }

    public String getEquipment_brand() {
        return equipment_brand;
    }

    public void setEquipment_brand(String equipment_brand) {
        this.equipment_brand = equipment_brand;
    }

    public String getEquipment_model() {
        return equipment_model;
    }

    public void setEquipment_model(String equipment_model) {
        this.equipment_model = equipment_model;
    }

    public String getCustom_brand() {
        return custom_brand;
    }

    public void setCustom_brand(String custom_brand) {
        this.custom_brand = custom_brand;
    }

    public String getCustom_model() {
        return custom_model;
    }

    public void setCustom_model(String custom_model) {
        this.custom_model = custom_model;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<DefaultSpecialty> getSetup() {
        return setup;
    }

    /**
     * What the equipment spinners show: brand and model separated by a space, leaving out the
     * parts that are not set. A placeholder with only a brand shows just that text.
     */
    @Override
    public String toString() {
        String brand = getBrand();
        String model = getModel();
        StringBuilder text = new StringBuilder();
        if (brand != null) {
            text.append(brand);
        }
        if (model != null && model.length() > 0) {
            if (text.length() > 0) {
                text.append(" ");
            }
            text.append(model);
        }
        return text.toString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match ShootingEquipment(Parcel). Subclasses call this first and then
     * write their own fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeString(this.equipment_model);
        dest.writeString(this.equipment_brand);
        dest.writeString(this.custom_brand);
        dest.writeString(this.custom_model);
        dest.writeString(this.type);
        dest.writeTypedList(this.setup);
    }

    protected ShootingEquipment(Parcel in) {
        this.id = (Long) in.readValue(Long.class.getClassLoader());
        this.equipment_model = in.readString();
        this.equipment_brand = in.readString();
        this.custom_brand = in.readString();
        this.custom_model = in.readString();
        this.type = in.readString();
        this.setup = in.createTypedArrayList(DefaultSpecialty.CREATOR);
    }

    public static final Parcelable.Creator<ShootingEquipment> CREATOR = new Parcelable.Creator<ShootingEquipment>() {
        @Override
        public ShootingEquipment createFromParcel(Parcel source) {
            return new ShootingEquipment(source);
        }

        @Override
        public ShootingEquipment[] newArray(int size) {
            return new ShootingEquipment[size];
        }
    };
}
