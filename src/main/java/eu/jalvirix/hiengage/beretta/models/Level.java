package eu.jalvirix.hiengage.beretta.models;

import android.graphics.drawable.Drawable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The shooter's loyalty level, shown in the drawer header: its name, its background picture and
 * when it was reached. image is null until the picture has been downloaded.
 */
public class Level {

    public String name;
    public Drawable image;
    public Date date;

    public Level(String name, Drawable image, Date date) {
        this.name = name;
        this.image = image;
        this.date = date;
    }

    /**
     * The level as the server sends it: its name, the address of its picture and the time it was
     * reached (yyyy-MM-dd'T'HH:mm:ss.SSS'Z', UTC). The response model's downloadAssets puts the
     * downloaded picture in imageDrawable; Gson leaves that field alone because it is transient.
     */
    public static class Data {
        public String name;
        public String image;
        public String date;
        public transient Drawable imageDrawable;
    }

    public static class Factory {

        /**
         * A level without a date keeps a null date; a date in another format throws.
         */
        public static Level createLevel(Data data) throws ParseException {
            Date date = null;
            if (data.date != null) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
                formatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                date = formatter.parse(data.date);
            }
            return new Level(data.name, data.imageDrawable, date);
        }
    }
}
