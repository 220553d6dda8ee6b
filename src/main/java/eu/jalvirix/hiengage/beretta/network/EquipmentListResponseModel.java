package eu.jalvirix.hiengage.beretta.network;

import eu.jalvirix.hiengage.beretta.models.ShootingEquipment;

import java.util.List;

/**
 * Body of api/shooter/equipment/getListByType: the user's equipment of one type.
 */
public class EquipmentListResponseModel {
    private Boolean success;
    private List<ShootingEquipment> equipments;

    public Boolean isSuccess() {
        return success;
    }

    public List<ShootingEquipment> getEquipments() {
        return equipments;
    }
}
