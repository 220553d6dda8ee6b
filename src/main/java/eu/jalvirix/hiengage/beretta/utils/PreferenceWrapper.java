package eu.jalvirix.hiengage.beretta.utils;

import android.content.Context;

import eu.jalvirix.hiengage.beretta.auth.Session;

/**
 * Removes the GestGare and import-session values that Session keeps in the default preferences,
 * which a logout does not wipe on its own.
 */
public class PreferenceWrapper {

    private PreferenceWrapper() {
    }

    /**
     * Forgets the GestGare card and the name, surname and category stored with it.
     */
    public static void removeGestgareCardPreference(Context context) {
        Session session = Session.getInstance(context);
        session.removeGestgareCard();
        session.removeGestGareName();
        session.removeGestGareSurname();
        session.removeGestGareCategory();
    }

    /**
     * Forgets whether the generic and the GestGare session imports are enabled.
     */
    public static void removeImportSessionPreference(Context context) {
        Session session = Session.getInstance(context);
        session.removeImportSessionsFeatureIsEnabled();
        session.removeImportGestGareSessionsIsEnabled();
    }
}
