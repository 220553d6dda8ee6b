package eu.jalvirix.hiengage.beretta.models;

import java.util.Map;

/**
 * A shooting mode of a specialty (e.g. a skeet or trap programme): its code, the id of its
 * specialty (SpecialtyType ids) and the description of its pulls keyed by pull number 1..n.
 */
public class SpecialtyModeDescriptionModel {

    private String modeCode;
    private int specialtyId;
    private Map<Integer, ModeDescriptionModel> modeDescription;

    public SpecialtyModeDescriptionModel(String modeCode, int specialtyId, Map<Integer, ModeDescriptionModel> modeDescription) {
        this.modeCode = modeCode;
        this.specialtyId = specialtyId;
        this.modeDescription = modeDescription;
    }

    public String getModeCode() {
        return modeCode;
    }

    public int getSpecialtyId() {
        return specialtyId;
    }

    public Map<Integer, ModeDescriptionModel> getModeDescription() {
        return modeDescription;
    }
}
