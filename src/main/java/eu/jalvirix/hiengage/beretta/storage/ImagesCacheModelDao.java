/*
 * Maps ImagesCacheModel objects to rows of the IMAGES_CACHE_MODEL table for greenDAO. createTable
 * and dropTable manage the table, the two bindValues methods write an entity's fields into
 * statement parameters 1 to 3, and readKey and readEntity read them back from cursor columns
 * offset to offset + 2. The Properties ordinals fix that column order, and every one of these
 * methods depends on it. After an insert, the row id SQLite assigns is copied into the entity, so
 * hasKey turns true and later updates can find the row.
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
 * DAO for table "IMAGES_CACHE_MODEL".
 */
public class ImagesCacheModelDao extends AbstractDao<ImagesCacheModel, Long> {

    /**
     * One row per downloaded image. The unique URL column holds the address it came from.
     */
    public static final String TABLENAME = "IMAGES_CACHE_MODEL";

    /**
     * Properties of entity ImagesCacheModel.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position, the same index readKey and readEntity add to
         * the cursor offset; true marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Url = new Property(1, String.class, "url", false, "URL");
        public final static Property Path = new Property(2, String.class, "path", false, "PATH");
    }


    public ImagesCacheModelDao(DaoConfig config) {
        super(config);
    }

    public ImagesCacheModelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists, an existing table is left as it is instead of making the statement
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // URL is UNIQUE, so a second row for the same address is refused rather than stored twice.
        db.execSQL("CREATE TABLE " + constraint + "\"IMAGES_CACHE_MODEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"URL\" TEXT NOT NULL UNIQUE ," + // 1: url
                "\"PATH\" TEXT);"); // 2: path
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMAGES_CACHE_MODEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ImagesCacheModel entity) {
        // Clearing matters because the statement is reused: a parameter skipped below for a null
        // value would otherwise keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A skipped id stays NULL, so on insert SQLite picks the next AUTOINCREMENT key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUrl());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
    }

    /**
     * Same binding as above, for the platform statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ImagesCacheModel entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getUrl());

        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(3, path);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column offset + 0; a NULL id reads as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ImagesCacheModel readEntity(Cursor cursor, int offset) {
        // Columns are read by position from offset, so the same reader works when a query puts
        // other columns before this entity's.
        ImagesCacheModel entity = new ImagesCacheModel( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // url
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // path
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ImagesCacheModel entity, int offset) {
        // Same column reading, written into an entity the caller already holds instead of a new
        // one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUrl(cursor.getString(offset + 1));
        entity.setPath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(ImagesCacheModel entity, long rowId) {
        // With an INTEGER PRIMARY KEY the row id equals _id, so storing it lets later update or
        // delete calls address this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ImagesCacheModel entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ImagesCacheModel entity) {
        // A null id means the entity was neither inserted nor read from the table.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Allows update() on stored rows, not only insert and delete.
        return true;
    }

}
