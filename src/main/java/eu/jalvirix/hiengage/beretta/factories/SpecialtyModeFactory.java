/*
 * Converts the specialty-modes response into a map from mode id to SpecialtyModeDescriptionModel.
 * Each model holds its pull layout: for each pull number, a platform, a PullType and a map of
 * clays by clay number. LinkedHashMaps are used throughout, so iteration follows the order of the
 * response.
 */
package eu.jalvirix.hiengage.beretta.factories;

import eu.jalvirix.hiengage.beretta.models.ClayType;
import eu.jalvirix.hiengage.beretta.models.ModeDescriptionModel;
import eu.jalvirix.hiengage.beretta.models.PullType;
import eu.jalvirix.hiengage.beretta.models.ShotType;
import eu.jalvirix.hiengage.beretta.models.SpecialtyModeDescriptionModel;
import eu.jalvirix.hiengage.beretta.network.GetSpecialtyModesResponseModel;

import java.util.LinkedHashMap;
import java.util.Map;

public class SpecialtyModeFactory {

    public static Map<Integer, SpecialtyModeDescriptionModel> createSpecialtyMode(GetSpecialtyModesResponseModel specialtyModesResponseModel) {
        Map<Integer, SpecialtyModeDescriptionModel> modesMap = new LinkedHashMap<>();
        SpecialtyModeDescriptionModel specialtyModeDescriptionModel;
        Map<Integer, ModeDescriptionModel> modeDescriptionModelList;
        ModeDescriptionModel modeDescriptionModel;
        // If a mode id repeats, the later model replaces the earlier one but keeps the map
        // position of its first appearance.
        for (GetSpecialtyModesResponseModel.SpecialtyMode specialtyMode : specialtyModesResponseModel.specialtyModes) {
            // A fresh pull map is built for each mode, so modes never share pull descriptions.
            modeDescriptionModelList = new LinkedHashMap<>();
            for (Map.Entry<Integer, GetSpecialtyModesResponseModel.PullDescription> entry : specialtyMode.modeDescription.pulls.entrySet()) {
                modeDescriptionModel = new ModeDescriptionModel(entry.getValue().platform, PullType.fromString(entry.getValue().pullType), createClayDescription(entry.getValue().clays));
                modeDescriptionModelList.put(entry.getKey(), modeDescriptionModel);
            }
            specialtyModeDescriptionModel = new SpecialtyModeDescriptionModel(specialtyMode.shootingSpecialtyModeCode, specialtyMode.shootingSerieSpecialtyId, modeDescriptionModelList);
            modesMap.put(specialtyMode.id, specialtyModeDescriptionModel);
        }
        return modesMap;
    }

    /**
     * A null clay map yields an empty map rather than null, so a pull with no clays still gets a
     * usable description. Each entry's type string becomes a ShotType, paired with that entry's
     * number.
     */
    private static Map<Integer, ClayType> createClayDescription(Map<Integer, GetSpecialtyModesResponseModel.ClayDescription> clayDescriptionList) {
        Map<Integer, ClayType> clayDescriptionMap = new LinkedHashMap<>();
        if (clayDescriptionList != null) {
            for (Map.Entry<Integer, GetSpecialtyModesResponseModel.ClayDescription> entry : clayDescriptionList.entrySet()) {
                clayDescriptionMap.put(entry.getKey(), new ClayType(ShotType.fromString(entry.getValue().type), entry.getValue().number));
            }
        }
        return clayDescriptionMap;
    }
}
