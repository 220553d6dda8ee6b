/*
 * Pairs a schema location with rates for up to five platforms, kept in five fixed fields selected
 * by a platform number from 1 to 5. getPlatform never returns null: an empty or out-of-range slot
 * yields a fresh PlatformRate with no rate and exist false. That fresh object is not stored back,
 * so changes to it are lost unless it is passed to setPlatform.
 */
package eu.jalvirix.hiengage.beretta.models;

import eu.jalvirix.hiengage.beretta.network.SchemaLocationsResponseModel;

public class SchemaPlatformsRates {
    private Integer schema;
    private SchemaLocationsResponseModel.SchemaLocation schemaLocation;
    private PlatformRate platformRate1;
    private PlatformRate platformRate2;
    private PlatformRate platformRate3;
    private PlatformRate platformRate4;
    private PlatformRate platformRate5;


    /**
     * schemaLocation must be non-null, since its schema id is read here and cached in the schema
     * field.
     */
    public SchemaPlatformsRates(SchemaLocationsResponseModel.SchemaLocation schemaLocation, PlatformRate platformRate1, PlatformRate platformRate2, PlatformRate platformRate3, PlatformRate platformRate4, PlatformRate platformRate5) {
        this.schema=schemaLocation.getSchema();
        this.schemaLocation=schemaLocation;
        this.platformRate1=platformRate1;
        this.platformRate2=platformRate2;
        this.platformRate3=platformRate3;
        this.platformRate4=platformRate4;
        this.platformRate5=platformRate5;
    }

    public String getSchemaText(){
        return schemaLocation.getSchemaName();
    }

    public SchemaLocationsResponseModel.SchemaLocation getSchemaLocation() {
        return schemaLocation;
    }

    public PlatformRate getPlatform(int platformNumber) {
        PlatformRate rate=null;
        switch (platformNumber){
            case 1:
                rate= this.platformRate1;
                break;
            case 2:
                rate= this.platformRate2;
                break;
            case 3:
                rate= this.platformRate3;
                break;
            case 4:
                rate= this.platformRate4;
                break;
            case 5:
                rate= this.platformRate5;
                break;
        }
        // For example getPlatform(6), or a slot holding null, returns new PlatformRate() and
        // leaves the fields unchanged.
        if(rate == null){
            rate = new PlatformRate();
        }

        return rate;
    }

    public void setPlatform(int platformNumber, PlatformRate platform) {
        // Numbers outside 1 to 5 are ignored without any error.
        switch (platformNumber){
            case 1:
                this.platformRate1= platform;
                break;
            case 2:
                this.platformRate2= platform;
                break;
            case 3:
                this.platformRate3= platform;
                break;
            case 4:
                this.platformRate4= platform;
                break;
            case 5:
                this.platformRate5= platform;
                break;
        }
    }

    /**
     * The rate may stay null; the no-argument constructor leaves it null and marks the platform as
     * absent.
     */
    public static class PlatformRate {
        Integer rate;
        Boolean exist;

        public Integer getRate() {
            return rate;
        }

        public void setRate(Integer rate) {
            this.rate = rate;
        }

        public Boolean getExist() {
            // A null exist, possible through the two-argument constructor or setExist, reads as
            // false.
            return exist != null ? exist : false;
        }

        public PlatformRate(Integer rate, Boolean exist) {
            this.rate = rate;
            this.exist = exist;
        }

        public PlatformRate(){
            this.rate=null;
            this.exist=false;
        }

        public void setExist(Boolean exist) {
            this.exist = exist;
        }
    }
}
