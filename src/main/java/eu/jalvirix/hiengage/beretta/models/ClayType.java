/*
 * Immutable pairing of a ShotType with a number. Both are fixed by the constructor and may be
 * null.
 */
package eu.jalvirix.hiengage.beretta.models;

public class ClayType {
    private ShotType type;
    private Integer number;

    public ClayType(ShotType type, Integer number){
        this.type = type;
        this.number = number;
    }

    public ShotType getType() {
        return type;
    }

    public Integer getNumber() {
        return number;
    }
}
