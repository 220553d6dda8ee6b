package eu.jalvirix.hiengage.beretta.network;

import android.content.Context;
import android.graphics.drawable.Drawable;

import eu.jalvirix.hiengage.beretta.models.Achievement;
import eu.jalvirix.hiengage.beretta.models.Level;
import eu.jalvirix.hiengage.beretta.storage.ImagesCacheHelper;

import java.util.List;

/**
 * Body of api/shooter/gamification/: the user's level, points and achievements. The level picture
 * and the badge pictures come as addresses; downloadAssets stores them on the device and loads
 * them. cached is set to true when the body was replayed from the request cache.
 */
public class GetGamificationReponseModel {
    public String error;
    public Response response;
    public boolean cached = false;

    public String getError() {
        return error;
    }

    public static class Response {
        public Level.Data level;
        public Long points;
        public List<Achievement.Data> achievements;
    }

    /**
     * Loads the level picture and the badge pictures, downloading the ones not stored yet. A
     * picture that cannot be downloaded stays null. Blocking: call it off the main thread.
     */
    public void downloadAssets(Context context) {
        if (response == null) {
            return;
        }
        ImagesCacheHelper imagesCacheHelper = ImagesCacheHelper.getInstance(context);
        if (response.level != null) {
            response.level.imageDrawable = loadImage(imagesCacheHelper, response.level.image);
        }
        loadBadges(imagesCacheHelper, response.achievements);
    }

    /**
     * Loads the badge picture of each achievement's reward, downloading it when needed.
     */
    static void loadBadges(ImagesCacheHelper imagesCacheHelper, List<Achievement.Data> achievements) {
        if (achievements == null) {
            return;
        }
        for (Achievement.Data achievement : achievements) {
            if (achievement != null && achievement.reward != null) {
                achievement.reward.badgeImageDrawable = loadImage(imagesCacheHelper, achievement.reward.badgeImage);
            }
        }
    }

    private static Drawable loadImage(ImagesCacheHelper imagesCacheHelper, String url) {
        String path = imagesCacheHelper.getImagePath(url);
        return path != null ? Drawable.createFromPath(path) : null;
    }
}
