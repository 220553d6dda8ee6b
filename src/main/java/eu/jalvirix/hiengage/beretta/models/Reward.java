package eu.jalvirix.hiengage.beretta.models;

import android.graphics.drawable.Drawable;

/**
 * The badge an achievement rewards the shooter with. badgeImage is null until the badge picture
 * has been downloaded (GetGamificationReponseModel / GetAchievementsReponseModel downloadAssets).
 */
public class Reward {

    public String name;
    public Drawable badgeImage;

    public Reward(String name, Drawable badgeImage) {
        this.name = name;
        this.badgeImage = badgeImage;
    }

    /**
     * A reward as the server sends it: its name and the address of its badge picture. The
     * response model's downloadAssets puts the downloaded picture in badgeImageDrawable; Gson
     * leaves that field alone because it is transient.
     */
    public static class Data {
        public String name;
        public String badgeImage;
        public transient Drawable badgeImageDrawable;
    }
}
