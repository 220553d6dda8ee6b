package eu.jalvirix.hiengage.beretta.network;

import android.content.Context;

import eu.jalvirix.hiengage.beretta.models.Achievement;
import eu.jalvirix.hiengage.beretta.storage.ImagesCacheHelper;

import java.util.List;

/**
 * Body of api/shooter/gamification/achievements: every achievement of the programme, obtained or
 * not. cached is set to true when the body was replayed from the request cache.
 */
public class GetAchievementsReponseModel {
    public String error;
    public Response response;
    public boolean cached = false;

    public String getError() {
        return error;
    }

    public static class Response {
        public List<Achievement.Data> achievementList;
    }

    /**
     * Loads the badge pictures, downloading the ones not stored yet. Blocking: call it off the main
     * thread.
     */
    public void downloadAssets(Context context) {
        if (response == null) {
            return;
        }
        GetGamificationReponseModel.loadBadges(ImagesCacheHelper.getInstance(context), response.achievementList);
    }
}
