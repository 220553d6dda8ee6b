/*
 * Reads store data through greenDAO queries prepared once in the constructor: localized strings
 * for a store, chosen between the app language and a default language, and stores inside a
 * latitude/longitude box. The shared queries are reused by overwriting their positional
 * parameters, so each call sets every parameter it relies on before listing. getMulti puts the
 * language parameters back when it finishes so that getSingle sees both languages again.
 * getSingleForFilter builds its own query from the context's session and leaves the shared one
 * alone. Boxes that cross the antimeridian use a second store query with an OR on longitude.
 */
package eu.jalvirix.hiengage.beretta.storelocator;

import android.content.Context;

import androidx.annotation.CheckResult;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import eu.jalvirix.hiengage.beretta.models.DaoSession;
import eu.jalvirix.hiengage.beretta.storage.MyDaoOpenHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.LazyList;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

public class StoreInfoHelper {

    private final String defaultLang;
    private final String appLang;
    /**
     * Shared by getSingle and getMulti: parameter 0 is the type id, 1 the app language, 2 the
     * default language and 3 the store id.
     */
    final Query<LocalizableString> localizableStringQuery;
    private final Query<Store> normal;
    /**
     * Used instead of normal when maxLng < minLng; it has the same four parameters but ORs the two
     * longitude tests.
     */
    private final Query<Store> antimeridianQuery;
    private final Query<Store> allStores;


    /**
     * Prepares every query once here, so each later lookup only sets parameters and lists.
     */
    public StoreInfoHelper(DaoSession session, String appLanguage, String defaultLang) {

        appLang = appLanguage;
        this.defaultLang = defaultLang;
        localizableStringQuery = compose(session, appLanguage, defaultLang);

        final Pair<Query<Store>, Query<Store>> queryQueryPair = prepareQueries(session);
        normal = queryQueryPair.first;
        antimeridianQuery = queryQueryPair.second;

        allStores = session.getStoreDao().queryBuilder().build();
    }


    public void close() {
    }


    /**
     * Parameters are numbered in the order the conditions are added: the type at 0, the two
     * languages at 1 and 2, then the join's store id at 3, because greenDAO numbers the main WHERE
     * values before the join's. Callers overwrite the type and the store id before listing.
     */
    public static Query<LocalizableString> compose(DaoSession session, String appLanguage, String defaultLang) {
        QueryBuilder<LocalizableString> queryBuilder = session.getLocalizableStringDao().queryBuilder();

        queryBuilder.where(LocalizableStringDao.Properties.Type.eq(0),
                queryBuilder.or(
                        LocalizableStringDao.Properties.Lang.eq(appLanguage),
                        LocalizableStringDao.Properties.Lang.eq(defaultLang)
                ));

        // Keeps only strings linked to one store, joining each string's id to the link table's
        // STRING_ID.
        queryBuilder
                .join(LocalizableStringDao.Properties.Id, StoreLocalizableStringLink.class, StoreLocalizableStringLinkDao.Properties.String_id)
                .where(StoreLocalizableStringLinkDao.Properties.Store_id.eq(999L));

        return queryBuilder.build();
    }


    /**
     * Builds a fresh query on every call, so the languages stay those set in compose and the
     * shared query's parameters are not changed.
     */
    public String getSingleForFilter(Context ctx, long id, LocalizableString.Type type) {

        DaoSession daoSession = MyDaoOpenHelper.getInstance(ctx).getSession();

        Query<LocalizableString> query = compose(daoSession, appLang, defaultLang);
        query.setParameter(0, type.id);
        query.setParameter(3, id);
        List<LocalizableString> items = query.list();

        if (items.size() < 1)
            return null;

        if (items.size() == 1)
            return items.get(0).getString();

        LocalizableString item1 = items.get(0);
        LocalizableString item2 = items.get(1);

        // With two rows there is one per language, in whatever order the database returns them. If
        // the first row is the default-language one, the second wins. For example, with app
        // language "it" and default "en", rows [en, it] return the "it" string. Only the first two
        // rows are looked at.
        if (item1.getLang().equals(defaultLang))
            return item2.getString();

        return item1.getString();

    }


    /**
     * Returns the app-language string if there is one, otherwise the default-language string, or
     * null when the store has neither. It relies on parameters 1 and 2 still holding both
     * languages.
     */
    @CheckResult
    @Nullable
    public String getSingle(long id, LocalizableString.Type type) {

        localizableStringQuery.setParameter(0, type.id);
        localizableStringQuery.setParameter(3, id);
        List<LocalizableString> items = localizableStringQuery.list();

        if (items.size() < 1)
            return null;

        if (items.size() == 1)
            return items.get(0).getString();

        LocalizableString item1 = items.get(0);
        LocalizableString item2 = items.get(1);

        if (item1.getLang().equals(defaultLang))
            return item2.getString();


        return item1.getString();
    }


    /**
     * Collects every string of the given type for a store, all in one language: the app language
     * if any rows exist in it, otherwise the default language. It returns an empty list, never
     * null, when neither language matches.
     */
    @CheckResult
    @Nullable
    public List<String> getMulti(long id, LocalizableString.Type type) {

        localizableStringQuery.setParameter(0, type.id);
        localizableStringQuery.setParameter(3, id);
        localizableStringQuery.setParameter(1, appLang);
        // Replaces the default-language slot with a value that is not a language code, so that
        // only app-language rows match the first query.
        localizableStringQuery.setParameter(2, "NOT_A_LANG");

        LazyList<LocalizableString> items = localizableStringQuery.listLazy();

        List<String> strings = new ArrayList<>();

        if (items.size() > 0) {
            for (LocalizableString s : items)
                strings.add(s.getString());
            // Closes the lazy list's cursor once every string has been copied out.
            items.close();
        } else {
            // no strings in the app language: fall back to the default language
            localizableStringQuery.setParameter(2, defaultLang);
            // Parameter 1 still holds the app language, but no row matched it, so only
            // default-language rows come back.
            for (LocalizableString s : localizableStringQuery.list())
                strings.add(s.getString());
        }

        // Restores both language slots, because getSingle expects parameters 1 and 2 to hold the
        // app and default languages.
        localizableStringQuery.setParameter(1, appLang);
        localizableStringQuery.setParameter(2, defaultLang);

        return strings;
    }


    public List<String> getInStoreStuff(long id) {
        return getMulti(id, LocalizableString.Type.InStore);
    }


    /**
     * Builds both bounding-box queries with 0..0 ranges that getStoresInBound overwrites. In each
     * query parameters 0 and 1 are the latitude range, and 2 and 3 are the longitude values.
     */
    @CheckResult
    static Pair<Query<Store>, Query<Store>> prepareQueries(DaoSession session) {

        WhereCondition between = StoreDao.Properties.Latitude.between(0d, 0d);
        final Query<Store> normalQuery = session.getStoreDao().queryBuilder()
                .where(between, StoreDao.Properties.Longitude.between(0d, 0d))
                .build();

        QueryBuilder<Store> storeQueryBuilder = session.getStoreDao()
                .queryBuilder()
                .where(between);
        // Longitude > param 2 OR longitude < param 3. For example, minLng 170 and maxLng -170 keep
        // stores at 175 and -175 but drop one at 0.
        storeQueryBuilder.whereOr(
                StoreDao.Properties.Longitude.gt(0d),
                StoreDao.Properties.Longitude.lt(0d));
        final Query<Store> antimeridianQuery = storeQueryBuilder.build();

        return new Pair<>(normalQuery, antimeridianQuery);
    }


    @CheckResult
    public List<Store> getAllStores() {
        return allStores.list();
    }


    @CheckResult
    public List<Store> getStoresInBound(double minLat, double maxLat, double minLng, double maxLng) {

        Query<Store> query;

        // bounds crossing the antimeridian
        if (maxLng < minLng)
            query = antimeridianQuery;
        else
            query = normal;

        // Both queries share this parameter layout, so in the antimeridian case minLng feeds the
        // "greater than" test and maxLng the "less than" test.
        query.setParameter(0, minLat);
        query.setParameter(1, maxLat);
        query.setParameter(2, minLng);
        query.setParameter(3, maxLng);


        return query.list();
    }

}
