/*
 * Maps StoreLocalizableStringLink entities, each tying a store id to a localized string id, onto
 * the STORE_LOCALIZABLE_STRING_LINK table through greenDAO's AbstractDao. Writes go through
 * bindValues and reads through readEntity, and both use the column order declared in Properties.
 * The deep-load methods build one SELECT that LEFT JOINs LOCALIZABLE_STRING and fill in each
 * link's string from the same cursor row. They need the DaoSession given to the two-argument
 * constructor.
 */
package eu.jalvirix.hiengage.beretta.storelocator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import eu.jalvirix.hiengage.beretta.models.DaoSession;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "STORE_LOCALIZABLE_STRING_LINK".
*/
public class StoreLocalizableStringLinkDao extends AbstractDao<StoreLocalizableStringLink, Long> {

    public static final String TABLENAME = "STORE_LOCALIZABLE_STRING_LINK";

    /**
     * Properties of entity StoreLocalizableStringLink.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * The first constructor argument is the column ordinal used by readEntity offsets. Id is a
         * nullable Long so that a new link can be inserted without a key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Store_id = new Property(1, long.class, "store_id", false, "STORE_ID");
        public final static Property String_id = new Property(2, long.class, "string_id", false, "STRING_ID");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity and the deep-load methods
     * read it.
     */
    private DaoSession daoSession;


    public StoreLocalizableStringLinkDao(DaoConfig config) {
        super(config);
    }
    
    public StoreLocalizableStringLinkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The UNIQUE index below allows at most one row per (STORE_ID, STRING_ID) pair, so
        // inserting the same link twice fails on that constraint.
        db.execSQL("CREATE TABLE " + constraint + "\"STORE_LOCALIZABLE_STRING_LINK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"STORE_ID\" INTEGER NOT NULL ," + // 1: store_id
                "\"STRING_ID\" INTEGER NOT NULL );"); // 2: string_id
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_STORE_LOCALIZABLE_STRING_LINK_STORE_ID_STRING_ID ON \"STORE_LOCALIZABLE_STRING_LINK\"" +
                " (\"STORE_ID\" ASC,\"STRING_ID\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STORE_LOCALIZABLE_STRING_LINK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StoreLocalizableStringLink entity) {
        // Statement indexes start at 1. The id is bound only when set; otherwise clearBindings
        // leaves it NULL and AUTOINCREMENT picks a new key.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStore_id());
        stmt.bindLong(3, entity.getString_id());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StoreLocalizableStringLink entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getStore_id());
        stmt.bindLong(3, entity.getString_id());
    }

    @Override
    protected final void attachEntity(StoreLocalizableStringLink entity) {
        super.attachEntity(entity);
        // Hands the loaded or inserted entity this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public StoreLocalizableStringLink readEntity(Cursor cursor, int offset) {
        // The offset lets this read a link whose columns start partway through a wider row, as in
        // the deep-join cursor.
        StoreLocalizableStringLink entity = new StoreLocalizableStringLink( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // store_id
            cursor.getLong(offset + 2) // string_id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, StoreLocalizableStringLink entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStore_id(cursor.getLong(offset + 1));
        entity.setString_id(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(StoreLocalizableStringLink entity, long rowId) {
        // Writes the row id SQLite assigned back into the entity, so hasKey becomes true after
        // insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(StoreLocalizableStringLink entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(StoreLocalizableStringLink entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    private String selectDeep;
    
    /**
     * Built on first use and cached. The SELECT lists the link columns (alias T) and then every
     * LOCALIZABLE_STRING column (alias T0). The trailing space lets callers append a WHERE clause
     * directly.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getLocalizableStringDao().getAllColumns());
            builder.append(" FROM STORE_LOCALIZABLE_STRING_LINK T");
            // A LEFT JOIN still returns a link whose STRING_ID has no matching string, with the T0
            // columns null.
            builder.append(" LEFT JOIN LOCALIZABLE_STRING T0 ON T.\"STRING_ID\"=T0.\"_id\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected StoreLocalizableStringLink loadCurrentDeep(Cursor cursor, boolean lock) {
        StoreLocalizableStringLink entity = loadCurrent(cursor, 0, lock);
        // The string's columns start right after the link's own three, so the offset is 3.
        int offset = getAllColumns().length;

        LocalizableString string = loadCurrentOther(daoSession.getLocalizableStringDao(), cursor, offset);
        // Leaves the link's string unset when the joined columns gave no entity.
        if (string != null) {
            entity.setString(string);
        }

        return entity;    
    }

    /**
     * Returns null for a null key or when no row matches. It throws IllegalStateException if more
     * than one row comes back, and closes the cursor in every case.
     */
    public StoreLocalizableStringLink loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery binds the key as a string argument to the ? that appendColumnsEqValue writes
        // for the primary key.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new StoreLocalizableStringLink objects. */
    public List<StoreLocalizableStringLink> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<StoreLocalizableStringLink> list = new ArrayList<StoreLocalizableStringLink>(count);
        
        if (cursor.moveToFirst()) {
            // Takes the identity-scope lock once for the whole batch and reserves room for count
            // entries. Each row is therefore loaded with lock=false, and the finally releases the
            // lock even if a row fails.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<StoreLocalizableStringLink> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<StoreLocalizableStringLink> queryDeep(String where, String... selectionArg) {
        // where is appended straight after the SELECT, so it has to begin with WHERE (or be empty)
        // and use the T/T0 aliases, for example "WHERE T.\"STORE_ID\"=?".
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
