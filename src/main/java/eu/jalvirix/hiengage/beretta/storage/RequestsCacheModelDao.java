/*
 * Maps RequestsCacheModel objects to rows of REQUESTS_CACHE_MODEL for greenDAO, with the same
 * column order (id, request, response) used by the Properties, the binders and the readers.
 * RequestsCacheHelper looks a row up by the REQUEST column, then either updates its response or
 * inserts a new row. For a new key it inserts RequestsCacheModel(null, key, body): the id stays
 * unbound, SQLite assigns, say, 5, and updateKeyAfterInsert stores 5 in the entity, so the next
 * save for that key finds the row and updates it by id 5.
 */
package eu.jalvirix.hiengage.beretta.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import eu.jalvirix.hiengage.beretta.models.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "REQUESTS_CACHE_MODEL".
 */
public class RequestsCacheModelDao extends AbstractDao<RequestsCacheModel, Long> {

    /**
     * One row per cached request. The unique REQUEST column holds the cache key, so a key is stored
     * at most once.
     */
    public static final String TABLENAME = "REQUESTS_CACHE_MODEL";

    /**
     * Properties of entity RequestsCacheModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Request is the property RequestsCacheHelper filters on to find a cached row by its key.
         */
        public final static Property Request = new Property(1, String.class, "request", false, "REQUEST");
        public final static Property Response = new Property(2, String.class, "response", false, "RESPONSE");
    }


    public RequestsCacheModelDao(DaoConfig config) {
        super(config);
    }

    public RequestsCacheModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // REQUEST is NOT NULL UNIQUE, so each key has at most one row; RESPONSE may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"REQUESTS_CACHE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"REQUEST\" TEXT NOT NULL UNIQUE ," + // 1: request
                "\"RESPONSE\" TEXT);"); // 2: response
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REQUESTS_CACHE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RequestsCacheModel entity) {
        // Clearing first stops a skipped null parameter from keeping the value bound for the
        // previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // The key is bound with no null check; the column refuses NULL, so every stored row needs
        // a key.
        stmt.bindString(2, entity.getRequest());

        String response = entity.getResponse();
        // A null response is left unbound and stored as NULL.
        if (response != null) {
            stmt.bindString(3, response);
        }
    }

    /**
     * Same binding for the platform statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RequestsCacheModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getRequest());

        String response = entity.getResponse();
        if (response != null) {
            stmt.bindString(3, response);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RequestsCacheModel readEntity(Cursor cursor, int offset) {
        // Columns offset, offset + 1 and offset + 2 hold id, request and response; a NULL response
        // reads back as null.
        RequestsCacheModel entity = new RequestsCacheModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // request
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // response
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RequestsCacheModel entity, int offset) {
        // Refills an entity the caller already holds, from the same columns.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRequest(cursor.getString(offset + 1));
        entity.setResponse(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(RequestsCacheModel entity, long rowId) {
        // Copying the new row id into the entity is what lets RequestsCacheHelper later update
        // that same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RequestsCacheModel entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RequestsCacheModel entity) {
        // Only entities with an id can be updated or deleted by key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // update() is allowed; RequestsCacheHelper uses it to replace a stored response.
        return true;
    }

}
