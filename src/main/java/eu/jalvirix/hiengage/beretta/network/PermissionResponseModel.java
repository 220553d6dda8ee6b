/*
 * Holds the result of the permissions call: a success flag, the trainer permission, and the name,
 * shot count and profile picture shown in the drawer header. Each field is only read through
 * getters.
 */
package eu.jalvirix.hiengage.beretta.network;

/**
 * Body of api/auth/getPermissions: the user's permissions and the header data shown in the drawer.
 */
public class PermissionResponseModel {
    private Boolean success;
    private Permissions permissions;
    private Info info;

    public Boolean isSuccess() {
        return success;
    }

    public Permissions getPermissions() {
        return permissions;
    }

    public Info getInfo() {
        return info;
    }

    public static class Permissions {
        private Boolean trainer;

        public Boolean getTrainer() {
            return trainer;
        }
    }

    public static class Info {
        /**
         * The shot count is kept as a String, so a caller must parse it before using it as a
         * number.
         */
        private String shot_count;
        private String display_name;
        private String profile_image;

        public String getShot_count() {
            return shot_count;
        }

        public String getDisplay_name() {
            return display_name;
        }

        public String getProfile_image() {
            return profile_image;
        }
    }
}
