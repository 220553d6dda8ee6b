package eu.jalvirix.hiengage.beretta.storage;

import android.content.Context;

/**
 * Stores the last good response body of each request in the REQUESTS_CACHE_MODEL table, so it can
 * be served when the network call fails. The key is the request description built by BerettaAPI.
 */
public class RequestsCacheHelper {

    private static RequestsCacheHelper sInstance;
    private static final Object sLock = new Object();

    private final RequestsCacheModelDao dao;

    private RequestsCacheHelper(Context context) {
        dao = MyDaoOpenHelper.getInstance(context).getSession().getRequestsCacheModelDao();
    }

    public static RequestsCacheHelper getInstance(Context context) {
        synchronized (sLock) {
            if (sInstance == null) {
                sInstance = new RequestsCacheHelper(context.getApplicationContext());
            }
            return sInstance;
        }
    }

    /**
     * The cached row for the key, or null when nothing is stored for it.
     */
    public RequestsCacheModel getCachedRequest(String key) {
        synchronized (sLock) {
            return dao.queryBuilder()
                    .where(RequestsCacheModelDao.Properties.Request.eq(key))
                    .unique();
        }
    }

    /**
     * Stores the body under the key, replacing the one stored before for the same key.
     */
    public void saveCallToCache(String key, String responseBody) {
        synchronized (sLock) {
            RequestsCacheModel cached = dao.queryBuilder()
                    .where(RequestsCacheModelDao.Properties.Request.eq(key))
                    .unique();
            if (cached != null) {
                cached.setResponse(responseBody);
                dao.update(cached);
            } else {
                dao.insert(new RequestsCacheModel(null, key, responseBody));
            }
        }
    }
}
