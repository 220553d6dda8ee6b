package eu.jalvirix.hiengage.beretta.models;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * An achievement of the loyalty programme: its name and description, when the shooter obtained
 * it (null while not obtained) and the badge it rewards.
 */
public class Achievement {

    public Long id;
    public String name;
    public String description;
    public Date date;
    public Reward reward;

    public Achievement(Long id, String name, String description, Date date, Reward reward) {
        this.id = id;
        this.name = name;
        this.description = description;
        this.date = date;
        this.reward = reward;
    }

    /**
     * An achievement as the server sends it. date is when the shooter obtained it
     * (yyyy-MM-dd'T'HH:mm:ss.SSS'Z', UTC), missing while it is not obtained.
     */
    public static class Data {
        public Long id;
        public String name;
        public String description;
        public String date;
        public Reward.Data reward;
    }

    public static class Factory {

        /**
         * The shooter's achievements from the gamification reply, in the order given. These are
         * the badges of the drawer header.
         */
        public static List<Achievement> createAchievementsList(List<Data> dataList) throws ParseException {
            return createList(dataList);
        }

        /**
         * Every achievement of the programme from the achievements reply, obtained (with a date)
         * or not, in the order given.
         */
        public static List<Achievement> createAllAchievementsList(List<Data> dataList) throws ParseException {
            return createList(dataList);
        }

        private static List<Achievement> createList(List<Data> dataList) throws ParseException {
            List<Achievement> achievements = new ArrayList<>();
            for (Data data : dataList) {
                achievements.add(createAchievement(data));
            }
            return achievements;
        }

        private static Achievement createAchievement(Data data) throws ParseException {
            Date date = null;
            if (data.date != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                date = formatter.parse(data.date);
            }
            Reward reward = null;
            if (data.reward != null) {
                reward = new Reward(data.reward.name, data.reward.badgeImageDrawable);
            }
            return new Achievement(data.id, data.name, data.description, date, reward);
        }
    }
}
