package eu.jalvirix.hiengage.beretta.storelocator;

import eu.jalvirix.hiengage.beretta.models.DaoSession;

import java.util.List;

/**
 * Writes a downloaded store list into the Store, LocalizableString and StoreLocalizableStringLink
 * tables. The caller wraps the call in a transaction. Strings are shared: a text with the same
 * type and language as one already stored (a city, say) reuses that row and only gets a new link.
 */
public class StorageUpdateHelper {

    private StorageUpdateHelper() {
    }

    /**
     * Replaces everything stored with the given stores.
     */
    public static void insertAndDeletePrevious(DaoSession daoSession, List<StoreGsonModel.StoreGson> stores) {
        getLinkDao(daoSession).deleteAll();
        daoSession.getLocalizableStringDao().deleteAll();
        daoSession.getStoreDao().deleteAll();
        insert(daoSession, stores);
    }

    /**
     * Adds the given stores, replacing a stored store with the same id together with its texts.
     * A null list changes nothing.
     */
    public static void insert(DaoSession daoSession, List<StoreGsonModel.StoreGson> stores) {
        if (stores == null) {
            return;
        }
        StoreLocalizableStringLinkDao linkDao = getLinkDao(daoSession);
        for (StoreGsonModel.StoreGson storeGson : stores) {
            Store store = new Store(storeGson.id, storeGson.latitude, storeGson.longitude);
            daoSession.getStoreDao().insertOrReplace(store);
            long storeId = store.getId();

            // The store's earlier texts are unlinked, so a changed name does not stay beside the
            // new one.
            linkDao.queryBuilder()
                    .where(StoreLocalizableStringLinkDao.Properties.Store_id.eq(storeId))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities();

            if (storeGson.strings != null) {
                for (StoreGsonModel.StringGson text : storeGson.strings) {
                    if (text != null) {
                        link(daoSession, linkDao, storeId, text.type, text.lang, text.string);
                    }
                }
            }
        }
    }

    /**
     * Texts without a known type or a language, and empty ones, are skipped.
     */
    private static void link(DaoSession daoSession, StoreLocalizableStringLinkDao linkDao, long storeId,
                             LocalizableString.Type type, String lang, String text) {
        if (type == null || lang == null || text == null || text.isEmpty()) {
            return;
        }
        long stringId = findOrInsertString(daoSession.getLocalizableStringDao(), type, lang, text);
        // The pair (store, string) is unique, so the same text given twice is linked once.
        linkDao.insertOrReplace(new StoreLocalizableStringLink(null, storeId, stringId));
    }

    private static long findOrInsertString(LocalizableStringDao stringDao, LocalizableString.Type type,
                                           String lang, String text) {
        LocalizableString existing = stringDao.queryBuilder()
                .where(LocalizableStringDao.Properties.Type.eq(type.id),
                        LocalizableStringDao.Properties.Lang.eq(lang),
                        LocalizableStringDao.Properties.String.eq(text))
                .limit(1)
                .unique();
        if (existing != null) {
            return existing.getId();
        }
        return stringDao.insert(new LocalizableString(null, type, text, lang));
    }

    private static StoreLocalizableStringLinkDao getLinkDao(DaoSession daoSession) {
        return (StoreLocalizableStringLinkDao) daoSession.getDao(StoreLocalizableStringLink.class);
    }
}
