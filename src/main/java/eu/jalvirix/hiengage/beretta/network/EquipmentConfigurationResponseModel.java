package eu.jalvirix.hiengage.beretta.network;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of api/shooter/equipment/getConfigurationsByType: the values offered in the equipment
 * forms of one type. Each list is filled only for the types that use it.
 */
public class EquipmentConfigurationResponseModel {
    private Boolean success;
    private EquipmentConfiguration configurations;

    public Boolean isSuccess() {
        return success;
    }

    public EquipmentConfiguration getConfigurations() {
        return configurations;
    }

    /**
     * An instance built with the no-arg constructor, used when nothing was downloaded for a type,
     * has empty lists.
     */
    public static class EquipmentConfiguration {
        private List<ConfInfo> brands = new ArrayList<>();
        private List<ConfInfo> models = new ArrayList<>();
        private List<ConfInfo> caliber = new ArrayList<>();
        private List<ConfInfo> grips = new ArrayList<>();
        private List<ConfInfo> scopes = new ArrayList<>();
        private List<ConfInfo> barrel_bottlenecks = new ArrayList<>();
        private List<ConfInfo> ammo_weights = new ArrayList<>();
        private List<ConfInfo> lens = new ArrayList<>();
        private List<ConfInfo> ear_phones_types = new ArrayList<>();
        private List<ConfInfo> ear_phones_techs = new ArrayList<>();
        private List<ConfInfo> ear_phones_connectivities = new ArrayList<>();
        private List<ConfInfo> wearable_functions = new ArrayList<>();
        private List<ConfInfo> shoes_types = new ArrayList<>();

        public List<ConfInfo> getBrands() {
            return brands;
        }

        public List<ConfInfo> getModels() {
            return models;
        }

        public List<ConfInfo> getCaliber() {
            return caliber;
        }

        public List<ConfInfo> getGrips() {
            return grips;
        }

        public List<ConfInfo> getScopes() {
            return scopes;
        }

        public List<ConfInfo> getBarrel_bottlenecks() {
            return barrel_bottlenecks;
        }

        public List<ConfInfo> getAmmo_weights() {
            return ammo_weights;
        }

        public List<ConfInfo> getLens() {
            return lens;
        }

        public List<ConfInfo> getEar_phones_types() {
            return ear_phones_types;
        }

        public List<ConfInfo> getEar_phones_techs() {
            return ear_phones_techs;
        }

        public List<ConfInfo> getEar_phones_connectivities() {
            return ear_phones_connectivities;
        }

        public List<ConfInfo> getWearable_functions() {
            return wearable_functions;
        }

        public List<ConfInfo> getShoes_types() {
            return shoes_types;
        }
    }

    /**
     * One selectable value. equipmentBrandId is set on models and tells the brand they belong to.
     * The forms use id -1 for their hint, "other" and user-typed entries. Shown by name in
     * spinners.
     */
    public static class ConfInfo {
        private Long id;
        private String name;
        private Long equipmentBrandId;

        public ConfInfo(Long id, String name) {
            this.id = id;
            this.name = name;
        }

        public Long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public Long getEquipmentBrandId() {
            return equipmentBrandId;
        }

        @Override
        public String toString() {
            return name;
        }
    }
}
