package eu.jalvirix.hiengage.beretta.storelocator;

import android.content.Context;

import androidx.annotation.RawRes;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * The store list as the locator endpoint sends it and as the bundled raw file holds it, read with a
 * plain Gson:
 * <pre>
 * {"lastUpdateMillis": 1546300800000,
 *  "stores": [{"id": 12, "latitude": 45.54, "longitude": 10.22,
 *              "strings": [{"type": "StoreName", "lang": "Dfl", "string": "Tiro a volo Brescia"},
 *                          {"type": "City", "lang": "Dfl", "string": "Brescia"},
 *                          {"type": "Country", "lang": "en", "string": "Italy"},
 *                          {"type": "InStore", "lang": "Dfl", "string": "Trap"}]}]}
 * </pre>
 * Each text is one LocalizableString row: its type is the name of a LocalizableString.Type
 * (StoreName, Country, City, District, InStore) and "Dfl" is the default language, used where the
 * app's own language has no text (see StoreInfoHelper). A store may have several InStore texts
 * per language. StorageUpdateHelper writes these into the Store, LocalizableString and
 * StoreLocalizableStringLink tables.
 */
public class StoreGsonModel {

    /**
     * When this list was produced. An update is written only when it is newer than the last one
     * stored.
     */
    public long lastUpdateMillis;

    public List<StoreGson> stores;

    public static class StoreGson {
        public Long id;
        public double latitude;
        public double longitude;
        public List<StringGson> strings;
    }

    /**
     * A type that is not one of LocalizableString.Type reads as null.
     */
    public static class StringGson {
        public LocalizableString.Type type;
        public String lang;
        public String string;
    }

    /**
     * Reads the model from a raw resource holding the JSON above. A resource that cannot be read
     * throws an IllegalStateException.
     */
    public static StoreGsonModel readFrom(Context context, @RawRes int rawRes) {
        try (Reader reader = new InputStreamReader(context.getResources().openRawResource(rawRes), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, StoreGsonModel.class);
        } catch (IOException e) {
            throw new IllegalStateException("Store list resource unreadable", e);
        }
    }
}
