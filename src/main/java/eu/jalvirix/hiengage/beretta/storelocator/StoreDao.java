/*
 * Maps Store entities to the STORE table through greenDAO's AbstractDao. createTable and dropTable
 * manage the table, bindValues writes an entity into an insert or update statement, readKey and
 * readEntity read it back from a cursor row, and updateKeyAfterInsert copies the new row id into
 * the entity. The three columns keep one order everywhere: ordinal 0 to 2 in Properties and in the
 * cursor offsets, and bind index 1 to 3 in the statements. A change to any column has to be made
 * in all of these places at once.
 */
package eu.jalvirix.hiengage.beretta.storelocator;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import eu.jalvirix.hiengage.beretta.models.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STORE": the stores of the locator, keyed by the Long _id, with their position.
 */
public class StoreDao extends AbstractDao<Store, Long> {

    public static final String TABLENAME = "STORE";

    /**
     * Properties of entity Store. Ordinals match the column order in createTable and the offsets
     * used by bindValues and readEntity.
     */
    public static class Properties {
        /**
         * The true flag marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Latitude = new Property(1, double.class, "latitude", false, "LATITUDE");
        public final static Property Longitude = new Property(2, double.class, "longitude", false, "LONGITUDE");
    }


    public StoreDao(DaoConfig config) {
        super(config);
    }

    public StoreDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // An INTEGER PRIMARY KEY column is SQLite's row id, so an insert without an id is given
        // the next one. Latitude and longitude are NOT NULL, so every row has a position.
        db.execSQL("CREATE TABLE " + constraint + "\"STORE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LATITUDE\" REAL NOT NULL ," + // 1: latitude
                "\"LONGITUDE\" REAL NOT NULL );"); // 2: longitude
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STORE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Store entity) {
        // A null id is left unbound, so SQLite assigns the row id.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indexes start at 1, so column 0 is bound at 1, latitude at 2 and longitude at
            // 3.
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getLatitude());
        stmt.bindDouble(3, entity.getLongitude());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Store entity) {
        // This overload binds the platform SQLiteStatement the same way as the one above, so a
        // column change must go into both.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindDouble(2, entity.getLatitude());
        stmt.bindDouble(3, entity.getLongitude());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset is where this entity's columns start in the row, which is not 0 when the row
        // is a join; the id sits at offset plus 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Store readEntity(Cursor cursor, int offset) {
        // The coordinates are read without a null check because their columns are NOT NULL.
        return new Store( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getDouble(offset + 1), // latitude
                cursor.getDouble(offset + 2) // longitude
        );
    }

    @Override
    public void readEntity(Cursor cursor, Store entity, int offset) {
        // Refills an existing instance in place instead of creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLatitude(cursor.getDouble(offset + 1));
        entity.setLongitude(cursor.getDouble(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(Store entity, long rowId) {
        // Because _id is the row id, the rowId SQLite returns is the entity's new key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Store entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Store entity) {
        // An entity that has not been inserted yet has a null id and so no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
