/*
 * Converts Dates to and from JSON strings for Gson: serialize writes a string primitive with the
 * first format, and deserialize reads the element's string with the second, so the two formats may
 * differ.
 */
package eu.jalvirix.hiengage.beretta.utils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes Dates with one format and reads them with another. SimpleDateFormat is not thread-safe
 * and the formats are shared, so each use locks the format it uses.
 */
public class GsonDateFormatAdapter implements JsonSerializer<Date>, JsonDeserializer<Date> {

    private final SimpleDateFormat serializeFormat;
    private final SimpleDateFormat deserializeFormat;

    /**
     * Both formats are kept as the given instances, not copies, so the lock in each method is
     * taken on the caller's own object.
     */
    public GsonDateFormatAdapter(SimpleDateFormat serializeFormat, SimpleDateFormat deserializeFormat) {
        this.serializeFormat = serializeFormat;
        this.deserializeFormat = deserializeFormat;
    }

    @Override
    public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
        synchronized (serializeFormat) {
            return new JsonPrimitive(serializeFormat.format(src));
        }
    }

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            synchronized (deserializeFormat) {
                return deserializeFormat.parse(json.getAsString());
            }
        } catch (ParseException e) {
            // ParseException is checked, so it is wrapped with the original as cause and reaches
            // Gson's caller as a JsonParseException.
            throw new JsonParseException(e);
        }
    }
}
