package eu.jalvirix.hiengage.beretta.models;

import java.io.Serializable;

/**
 * The profile picture of a shooter ("profileImage" in the profile JSON): where to load it from.
 * An empty url means no picture. Serializable because Shooter is.
 */
public class ProfileImage implements Serializable {

    private String url;

    public ProfileImage(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
