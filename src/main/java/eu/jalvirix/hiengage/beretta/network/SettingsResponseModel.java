package eu.jalvirix.hiengage.beretta.network;

import java.util.Map;

/**
 * Body of api/user/settings: the user settings by key. Booleans arrive as Boolean and numbers as
 * Double.
 */
public class SettingsResponseModel {
    public String error;
    public Map<String, Object> response;
    public boolean cached = false;
}
