/*
 * Holds a shooter's profile as a Gson model and is serializable. Gson reads and writes the @Expose
 * fields. Those with @SerializedName are written under a snake_case key and also accepted under a
 * camelCase one when read. Most string getters return "" in place of null. equals compares through
 * those getters, so an unset field and an empty one count as the same. Date fields are stored as
 * Date objects but are compared in equals as strings formatted by GenericUtils.
 */
package eu.jalvirix.hiengage.beretta.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import eu.jalvirix.hiengage.beretta.utils.GenericUtils;

import java.io.Serializable;
import java.util.Date;

public class Shooter implements Serializable {

    @Expose
    private Long id;

    @Expose
    private String email;

    @Expose
    private String mobilePhoneNumber;

    @Expose
    private String name;

    @Expose
    private String surname;

    @Expose
    private String address;

    @Expose
    private String nation;

    @Expose
    private String province;

    /**
     * Gson writes "birth_date" but also accepts "birthDate" when reading; the other annotated
     * fields below follow the same primary-plus-alternate pattern.
     */
    @Expose
    @SerializedName(value = "birth_date", alternate = {"birthDate"})
    private Date birthDate;

    @Expose
    private String cap;

    @Expose
    private String city;

    @Expose
    @SerializedName(value = "license_number", alternate = {"licenseNumber"})
    private String licenseNumber;

    @Expose
    @SerializedName(value = "license_expiration_date", alternate = {"licenseExpirationDate"})
    private Date licenseExpirationDate;

    @Expose
    private String weight;

    @Expose
    private String height;

    @Expose
    @SerializedName(value = "birth_place", alternate = {"birthPlace"})
    private String birthPlace;

    @Expose
    @SerializedName(value = "shoes_number", alternate = {"shoesNumber"})
    private String shoesNumber;

    @Expose
    @SerializedName(value = "fitav_code", alternate = {"fitavCode"})
    private String fitavCode;

    /**
     * serialize = false lets Gson fill this from incoming JSON but never write it out, so the
     * image is not sent back when a Shooter is serialized.
     */
    @Expose(serialize = false)
    private ProfileImage profileImage;

    @Expose
    private String size;

    @Expose
    private String sex;

    @Expose
    @SerializedName(value = "favorite_hand", alternate = {"favoriteHand"})
    private String favoriteHand;

    @Expose
    @SerializedName(value = "real_category", alternate = {"realCategory"})
    private String realCategory;


    /**
     * id starts at -1L rather than null so that getId().equals(...) in equals has a non-null
     * receiver. The other fields are set to null, which the getters report as "". size, sex,
     * favoriteHand and realCategory are not assigned here but hold null by default anyway.
     */
    public Shooter() {

        id = -1L;
        email = null;
        mobilePhoneNumber = null;
        name = null;
        surname = null;
        address = null;
        nation = null;
        province = null;
        birthDate = null;
        cap = null;
        city = null;
        licenseNumber = null;
        licenseExpirationDate = null;
        this.weight = null;
        this.height = null;
        this.birthPlace = null;
        this.shoesNumber = null;
        this.fitavCode = null;
        this.profileImage = null;
    }


    /**
     * Copies go through the getters, not the fields, so every null string except realCategory
     * arrives as "". A null profile image arrives as a new ProfileImage(""). The Date objects and
     * any stored profile image are shared with the source rather than duplicated, so changing a
     * Date in place affects both. Because equals also reads through the getters, the copy still
     * equals the original.
     */
    public Shooter(Shooter shooter) {
        id = shooter.getId();
        email = shooter.getEmail();
        mobilePhoneNumber = shooter.getMobilePhoneNumber();
        name = shooter.getName();
        surname = shooter.getSurname();
        address = shooter.getAddress();
        nation = shooter.getNation();
        province = shooter.getProvince();
        birthDate = shooter.getBirthDate();
        cap = shooter.getCap();
        size = shooter.getSize();
        height = shooter.getHeight();
        weight = shooter.getWeight();
        licenseExpirationDate = shooter.getLicenseExpirationDate();
        licenseNumber = shooter.getLicenseNumber();
        shoesNumber = shooter.getShoesNumber();
        city = shooter.getCity();
        sex = shooter.getSex();
        favoriteHand = shooter.getFavoriteHand();
        birthPlace = shooter.getBirthPlace();
        fitavCode = shooter.getFitavCode();
        profileImage = shooter.getProfileImage();
        realCategory = shooter.getRealCategory();
    }


    /**
     * When nothing is stored, each call builds a fresh ProfileImage("") and does not keep it, so
     * changes made to the returned object are lost unless it is passed to setProfileImage.
     */
    public ProfileImage getProfileImage() {
        if (this.profileImage == null) {
            return new ProfileImage("");
        } else {
            return this.profileImage;
        }
    }


    public void setProfileImage(ProfileImage profileImage) {
        this.profileImage = profileImage;
    }


    /**
     * The string getters that follow share this pattern, returning "" for a missing value so that
     * callers and equals never see null; getRealCategory further down returns the raw field.
     */
    public String getFitavCode() {
        return fitavCode == null ? "" : fitavCode;
    }


    public String getHeight() {
        return height == null ? "" : height;
    }


    public String getCap() {
        return cap == null ? "" : cap;
    }


    public String getCity() {
        return city == null ? "" : city;
    }


    public String getBirthPlace() {
        return birthPlace == null ? "" : birthPlace;
    }


    public String getSex() {
        return sex == null ? "" : sex;
    }


    public String getWeight() {
        return weight == null ? "" : weight;
    }


    public String getFavoriteHand() {
        return favoriteHand == null ? "" : favoriteHand;
    }


    public String getShoesNumber() {
        return shoesNumber == null ? "" : shoesNumber;
    }


    public String getSize() {
        return size == null ? "" : size;
    }


    public String getLicenseNumber() {
        return licenseNumber == null ? "" : licenseNumber;
    }


    /**
     * The date getters return the stored Date itself, so callers that mutate it change this
     * Shooter.
     */
    public Date getLicenseExpirationDate() {
        return licenseExpirationDate;
    }


    public Long getId() {
        return id;
    }


    public String getEmail() {
        return email == null ? "" : email;
    }


    public String getMobilePhoneNumber() {
        return mobilePhoneNumber == null ? "" : mobilePhoneNumber;
    }


    public String getName() {
        return name == null ? "" : name;
    }


    public String getSurname() {
        return surname == null ? "" : surname;
    }


    public String getAddress() {
        return address == null ? "" : address;
    }


    public String getNation() {
        return nation == null ? "" : nation;
    }


    public String getProvince() {
        return province == null ? "" : province;
    }


    /**
     * GenericUtils decides the text form; a missing date becomes "". equals compares dates through
     * this string, so two dates count as equal whenever their formatted strings match.
     */
    public String getLicenseExpirationDateString() {
        return licenseExpirationDate != null ? GenericUtils.getStandardDateFormat(licenseExpirationDate) : "";
    }


    public String getBirthDateString() {
        return birthDate != null ? GenericUtils.getStandardDateFormat(birthDate) : "";
    }


    public Date getBirthDate() {
        return birthDate;
    }


    public void setFitavCode(String fitavCode) {
        this.fitavCode = fitavCode;
    }


    public void setBirthPlace(String birthPlace) {
        this.birthPlace = birthPlace;
    }


    public void setSex(String sex) {
        this.sex = sex;
    }


    public void setHeight(String height) {
        this.height = height;
    }


    public void setWeight(String weight) {
        this.weight = weight;
    }


    public void setFavoriteHand(String favoriteHand) {
        this.favoriteHand = favoriteHand;
    }


    public void setShoesNumber(String shoesNumber) {
        this.shoesNumber = shoesNumber;
    }


    public void setSize(String size) {
        this.size = size;
    }


    public void setCity(String city) {
        this.city = city;
    }


    public void setCap(String cap) {
        this.cap = cap;
    }


    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }


    public void setLicenseExpirationDate(Date licenseExpirationDate) {
        this.licenseExpirationDate = licenseExpirationDate;
    }


    public void setId(Long id) {
        this.id = id;
    }


    public void setEmail(String email) {
        this.email = email;
    }


    public void setMobilePhoneNumber(String mobilePhoneNumber) {
        this.mobilePhoneNumber = mobilePhoneNumber;
    }


    public void setName(String name) {
        this.name = name;
    }


    public void setSurname(String surname) {
        this.surname = surname;
    }


    public void setAddress(String address) {
        this.address = address;
    }


    public void setNation(String nation) {
        this.nation = nation;
    }


    public void setProvince(String province) {
        this.province = province;
    }


    public void setBirthDate(Date birthDate) {
        this.birthDate = birthDate;
    }


    public String getRealCategory() {
        return realCategory;
    }


    public void setRealCategory(String realCategory) {
        this.realCategory = realCategory;
    }

    /**
     * Each field is compared through its getter, so one Shooter with email null and another with
     * email "" are equal. Both dates are compared as formatted strings. profileImage takes no part
     * in the comparison.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Shooter shooter = (Shooter) o;

        if (!getId().equals(shooter.getId())) return false;
        if (!getEmail().equals(shooter.getEmail())) return false;
        if (!getMobilePhoneNumber().equals(shooter.getMobilePhoneNumber())) return false;
        if (!getName().equals(shooter.getName())) return false;
        if (!getSurname().equals(shooter.getSurname())) return false;
        if (!getAddress().equals(shooter.getAddress())) return false;
        if (!getNation().equals(shooter.getNation())) return false;
        if (!getProvince().equals(shooter.getProvince())) return false;
        if (!getCity().equals(shooter.getCity())) return false;
        if (!getCap().equals(shooter.getCap())) return false;
        if (!getLicenseExpirationDateString().equals(shooter.getLicenseExpirationDateString()))
            return false;
        if (!getLicenseNumber().equals(shooter.getLicenseNumber())) return false;
        if (!getBirthPlace().equals(shooter.getBirthPlace()))
            return false;
        if (!getFavoriteHand().equals(shooter.getFavoriteHand()))
            return false;
        if (!getSex().equals(shooter.getSex()))
            return false;
        if (!getHeight().equals(shooter.getHeight()))
            return false;
        if (!getWeight().equals(shooter.getWeight()))
            return false;
        if (!getSize().equals(shooter.getSize()))
            return false;
        if (!getShoesNumber().equals(shooter.getShoesNumber()))
            return false;
        if (!getFitavCode().equals(shooter.getFitavCode()))
            return false;
        // realCategory has no empty-string fallback, so compare it null-safely
        if (getRealCategory() == null ? shooter.getRealCategory() != null : !getRealCategory().equals(shooter.getRealCategory()))
            return false;


        return getBirthDateString().equals(shooter.getBirthDateString());
    }

    /**
     * Folds the raw fields with the usual 31 multiplier, counting null as 0. Since "".hashCode()
     * is also 0, a null string and an empty one contribute the same, in line with equals. For
     * example, id 5 and name "A" give 5, then 31 * 5 + 65 = 220, before the remaining fields are
     * folded in. realCategory and profileImage are not included.
     */
    @Override
    public int hashCode() {
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (surname != null ? surname.hashCode() : 0);
        result = 31 * result + (birthDate != null ? birthDate.hashCode() : 0);
        result = 31 * result + (birthPlace != null ? birthPlace.hashCode() : 0);
        result = 31 * result + (sex != null ? sex.hashCode() : 0);
        result = 31 * result + (height != null ? height.hashCode() : 0);
        result = 31 * result + (weight != null ? weight.hashCode() : 0);
        result = 31 * result + (favoriteHand != null ? favoriteHand.hashCode() : 0);
        result = 31 * result + (shoesNumber != null ? shoesNumber.hashCode() : 0);
        result = 31 * result + (size != null ? size.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (mobilePhoneNumber != null ? mobilePhoneNumber.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (nation != null ? nation.hashCode() : 0);
        result = 31 * result + (province != null ? province.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (cap != null ? cap.hashCode() : 0);
        result = 31 * result + (licenseNumber != null ? licenseNumber.hashCode() : 0);
        result = 31 * result + (licenseExpirationDate != null ? licenseExpirationDate.hashCode() : 0);
        result = 31 * result + (fitavCode != null ? fitavCode.hashCode() : 0);
        return result;
    }


}
