/*
 * Maps a pull type text to a constant, ignoring case; unknown text or null yields DEFAULT.
 */
package eu.jalvirix.hiengage.beretta.models;

public enum PullType {
    SINGLE("single"), DOUBLE("double"), DEFAULT("default");

    public final String name;

    PullType(String name){
        this.name=name;
    }

    public static PullType fromString(String text){
        for(PullType val : PullType.values()){
            if (val.name.equalsIgnoreCase(text)){
                return val;
            }
        }
        return DEFAULT;
    }


}
