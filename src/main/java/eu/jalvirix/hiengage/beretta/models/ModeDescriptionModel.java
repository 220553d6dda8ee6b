package eu.jalvirix.hiengage.beretta.models;

import java.util.Map;

/**
 * How one pull of a specialty mode is thrown: from which platform, single or double, and the
 * clays it throws keyed by clay number (1, 2).
 */
public class ModeDescriptionModel {

    private Integer platformNumber;
    private PullType pullType;
    private Map<Integer, ClayType> clayDescription;

    public ModeDescriptionModel(Integer platformNumber, PullType pullType, Map<Integer, ClayType> clayDescription) {
        this.platformNumber = platformNumber;
        this.pullType = pullType;
        this.clayDescription = clayDescription;
    }

    public Integer getPlatformNumber() {
        return platformNumber;
    }

    public PullType getPullType() {
        return pullType;
    }

    /**
     * Never null when built by SpecialtyModeFactory, which gives pulls without clays an empty map.
     */
    public Map<Integer, ClayType> getClayDescription() {
        return clayDescription;
    }
}
