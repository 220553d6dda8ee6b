/*
 * Maps ShootingNote entities to and from the SQLite table SHOOTING_NOTE through greenDAO's
 * AbstractDao, keyed by a Long id. Four things must stay aligned by position: the Properties
 * ordinals, the column order in createTable, the bind indices (ordinal + 1) in both bindValues
 * overloads, and the cursor offsets (offset + ordinal) in the read methods. Writes go entity →
 * bindValues → statement. Reads go cursor → readEntity. After an insert, updateKeyAfterInsert
 * copies the new row id back into the entity.
 */
package eu.jalvirix.hiengage.beretta.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SHOOTING_NOTE".
*/
public class ShootingNoteDao extends AbstractDao<ShootingNote, Long> {

    /**
     * Table name used by greenDAO; it must match the quoted name in createTable and dropTable.
     */
    public static final String TABLENAME = "SHOOTING_NOTE";

    /**
     * Properties of entity ShootingNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first constructor argument is the column position used by readEntity and bindValues.
         * The boolean marks the primary key, whose column is "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Weight = new Property(1, Float.class, "weight", false, "WEIGHT");
        public final static Property Phisical_shape = new Property(2, Integer.class, "phisical_shape", false, "PHISICAL_SHAPE");
        public final static Property Mental_shape = new Property(3, Integer.class, "mental_shape", false, "MENTAL_SHAPE");
        public final static Property Illness = new Property(4, Boolean.class, "illness", false, "ILLNESS");
        public final static Property Illness_days = new Property(5, Integer.class, "illness_days", false, "ILLNESS_DAYS");
        public final static Property Drugs = new Property(6, Boolean.class, "drugs", false, "DRUGS");
        /**
         * Stored in an INTEGER column as epoch milliseconds, not as text.
         */
        public final static Property Date = new Property(7, java.util.Date.class, "date", false, "DATE");
        public final static Property Sleep = new Property(8, String.class, "sleep", false, "SLEEP");
        public final static Property Note = new Property(9, String.class, "note", false, "NOTE");
    }


    public ShootingNoteDao(DaoConfig config) {
        super(config);
    }
    
    public ShootingNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement does nothing when the table already exists, so it can run
        // on every database open.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here fixes the positions that the binding and reading code depend on.
        // Adding a column means updating Properties, both bindValues methods and both readEntity
        // methods together.
        db.execSQL("CREATE TABLE " + constraint + "\"SHOOTING_NOTE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"WEIGHT\" REAL," + // 1: weight
                "\"PHISICAL_SHAPE\" INTEGER," + // 2: phisical_shape
                "\"MENTAL_SHAPE\" INTEGER," + // 3: mental_shape
                "\"ILLNESS\" INTEGER," + // 4: illness
                "\"ILLNESS_DAYS\" INTEGER," + // 5: illness_days
                "\"DRUGS\" INTEGER," + // 6: drugs
                "\"DATE\" INTEGER," + // 7: date
                "\"SLEEP\" TEXT," + // 8: sleep
                "\"NOTE\" TEXT);"); // 9: note
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists, dropping a table that is not there does not raise an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SHOOTING_NOTE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ShootingNote entity) {
        // Clears values left over from the previous entity bound to this reused statement. A null
        // field is simply not bound, and SQLite treats an unbound parameter as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // When id is null, "_id" stays NULL. Because it is an INTEGER PRIMARY KEY, SQLite then
            // assigns a new rowid on insert.
            stmt.bindLong(1, id);
        }
 
        Float weight = entity.getWeight();
        if (weight != null) {
            // The Float is widened to double for the REAL column; readEntity narrows it back with
            // getFloat.
            stmt.bindDouble(2, weight);
        }
 
        Integer phisical_shape = entity.getPhisical_shape();
        if (phisical_shape != null) {
            stmt.bindLong(3, phisical_shape);
        }
 
        Integer mental_shape = entity.getMental_shape();
        if (mental_shape != null) {
            stmt.bindLong(4, mental_shape);
        }
 
        Boolean illness = entity.getIllness();
        if (illness != null) {
            // Booleans are stored as 1 or 0; readEntity treats any nonzero value as true.
            stmt.bindLong(5, illness ? 1L: 0L);
        }
 
        Integer illness_days = entity.getIllness_days();
        if (illness_days != null) {
            stmt.bindLong(6, illness_days);
        }
 
        Boolean drugs = entity.getDrugs();
        if (drugs != null) {
            stmt.bindLong(7, drugs ? 1L: 0L);
        }
 
        Date date = entity.getDate();
        if (date != null) {
            // Epoch milliseconds; for example, a Date of 1000 ms after the epoch is stored as
            // 1000.
            stmt.bindLong(8, date.getTime());
        }
 
        String sleep = entity.getSleep();
        if (sleep != null) {
            stmt.bindString(9, sleep);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(10, note);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ShootingNote entity) {
        // Same binding as the DatabaseStatement overload, but for a raw Android SQLiteStatement.
        // Both must change together.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Float weight = entity.getWeight();
        if (weight != null) {
            stmt.bindDouble(2, weight);
        }
 
        Integer phisical_shape = entity.getPhisical_shape();
        if (phisical_shape != null) {
            stmt.bindLong(3, phisical_shape);
        }
 
        Integer mental_shape = entity.getMental_shape();
        if (mental_shape != null) {
            stmt.bindLong(4, mental_shape);
        }
 
        Boolean illness = entity.getIllness();
        if (illness != null) {
            stmt.bindLong(5, illness ? 1L: 0L);
        }
 
        Integer illness_days = entity.getIllness_days();
        if (illness_days != null) {
            stmt.bindLong(6, illness_days);
        }
 
        Boolean drugs = entity.getDrugs();
        if (drugs != null) {
            stmt.bindLong(7, drugs ? 1L: 0L);
        }
 
        Date date = entity.getDate();
        if (date != null) {
            stmt.bindLong(8, date.getTime());
        }
 
        String sleep = entity.getSleep();
        if (sleep != null) {
            stmt.bindString(9, sleep);
        }
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(10, note);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, which lets a joined query
        // hold several entities. The key is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ShootingNote readEntity(Cursor cursor, int offset) {
        // Every column is checked with isNull, so SQL NULL becomes Java null instead of 0, 0.0 or
        // false.
        ShootingNote entity = new ShootingNote( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1), // weight
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // phisical_shape
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // mental_shape
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // illness
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // illness_days
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // drugs
            cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)), // date
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // sleep
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // note
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ShootingNote entity, int offset) {
        // Refreshes an existing instance in place, with the same column positions and null
        // handling as the constructing overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWeight(cursor.isNull(offset + 1) ? null : cursor.getFloat(offset + 1));
        entity.setPhisical_shape(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setMental_shape(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        // Any nonzero stored value reads as true, for example 2 → true and 0 → false.
        entity.setIllness(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setIllness_days(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setDrugs(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setDate(cursor.isNull(offset + 7) ? null : new java.util.Date(cursor.getLong(offset + 7)));
        entity.setSleep(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNote(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ShootingNote entity, long rowId) {
        // After an insert, the SQLite rowId becomes the entity's id, so a later update or delete
        // can find the row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ShootingNote entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ShootingNote entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null argument. An entity with
        // a null id counts as not yet inserted.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run update operations for this entity.
        return true;
    }
    
}
