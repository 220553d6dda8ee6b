package eu.jalvirix.hiengage.beretta.network;

import eu.jalvirix.hiengage.beretta.models.Lens;
import eu.jalvirix.hiengage.beretta.models.ShootingEquipment;

/**
 * Body of api/shooter/data/serie (the series detail without repetitions). EquipmentSetup, the
 * equipment recorded for a series, is shared with the trap and skeet series bodies.
 */
public class SerieResponseModel {
    public String error;
    public Response response;
    public boolean cached = false;

    public String getError() {
        return error;
    }

    public Response getResponse() {
        return response;
    }

    public static class Response {
        public EquipmentSetup equipment_setup;

        public EquipmentSetup getEquipment_setup() {
            return equipment_setup;
        }
    }

    /**
     * The shotgun, ammunition, glasses and lens used in a series; each may be missing. An instance
     * built with the no-arg constructor records no equipment.
     */
    public static class EquipmentSetup {
        private ShootingEquipment setupRifle;
        private ShootingEquipment setupAmmo;
        private ShootingEquipment setupGlasses;
        private Lens setupLens;

        public ShootingEquipment getSetupRifle() {
            return setupRifle;
        }

        public ShootingEquipment getSetupAmmo() {
            return setupAmmo;
        }

        public ShootingEquipment getSetupGlasses() {
            return setupGlasses;
        }

        public Lens getSetupLens() {
            return setupLens;
        }
    }
}
