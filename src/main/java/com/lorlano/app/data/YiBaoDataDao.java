/*
 * greenDAO data access object that maps YiBaoData to the YI_BAO_DATA table. Columns 0 to 8 are ID,
 * TITLE, SMALLTITLE1, SMALLVALUE1, TOPTITLE, SMALLTITLE2, SMALLVALUE2, IMG and PRO_ID, and the
 * same order holds in createTable, both bindValues overloads, both readEntity methods and
 * Properties. Writes bind entity fields to statement parameters, and reads turn cursor columns
 * back into entity fields. The key type is Void and every key method returns null or false, so
 * rows have no primary key that this DAO can use.
 */
package com.lorlano.app.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class YiBaoDataDao extends AbstractDao<YiBaoData, Void> {

    /**
     * Must equal the quoted table name in createTable and dropTable.
     */
    public static final String TABLENAME = "YI_BAO_DATA";

    public YiBaoDataDao(DaoConfig config) {
        super(config);
    }

    public YiBaoDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * With ifNotExists true, the statement adds IF NOT EXISTS, so calling it on a schema that
     * already has the table does nothing instead of failing.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ID is UNIQUE but not a primary key, so inserting a second entity with the same id fails
        // the constraint. Both int columns are NOT NULL, and the six text columns allow NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"YI_BAO_DATA\" (" + //
                "\"ID\" INTEGER NOT NULL UNIQUE ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"SMALLTITLE1\" TEXT," + // 2: smalltitle1
                "\"SMALLVALUE1\" TEXT," + // 3: smallvalue1
                "\"TOPTITLE\" TEXT," + // 4: toptitle
                "\"SMALLTITLE2\" TEXT," + // 5: smalltitle2
                "\"SMALLVALUE2\" TEXT," + // 6: smallvalue2
                "\"IMG\" TEXT," + // 7: img
                "\"PRO_ID\" INTEGER NOT NULL );"); // 8: proId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"YI_BAO_DATA\"";
        db.execSQL(sql);
    }

    /**
     * Statement parameters are 1-based, so column ordinal n is bound at index n + 1; for example,
     * IMG (ordinal 7) is bound at 8 and PRO_ID (ordinal 8) at 9.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, YiBaoData entity) {
        // Clearing first matters because null strings are skipped rather than bound. Unbound
        // SQLite parameters are NULL, so a null field is stored as NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        // Each text field is bound only when non-null, which is how null reaches the nullable TEXT
        // columns.
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String smalltitle1 = entity.getSmalltitle1();
        if (smalltitle1 != null) {
            stmt.bindString(3, smalltitle1);
        }

        String smallvalue1 = entity.getSmallvalue1();
        if (smallvalue1 != null) {
            stmt.bindString(4, smallvalue1);
        }

        String toptitle = entity.getToptitle();
        if (toptitle != null) {
            stmt.bindString(5, toptitle);
        }

        String smalltitle2 = entity.getSmalltitle2();
        if (smalltitle2 != null) {
            stmt.bindString(6, smalltitle2);
        }

        String smallvalue2 = entity.getSmallvalue2();
        if (smallvalue2 != null) {
            stmt.bindString(7, smallvalue2);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(8, img);
        }
        // The primitive int is always bound, so a proId that was never set is written as 0.
        stmt.bindLong(9, entity.getProId());
    }

    /**
     * Same binding logic for a raw SQLiteStatement; the two overloads must change together or the
     * two statement paths will store different data.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, YiBaoData entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String smalltitle1 = entity.getSmalltitle1();
        if (smalltitle1 != null) {
            stmt.bindString(3, smalltitle1);
        }

        String smallvalue1 = entity.getSmallvalue1();
        if (smallvalue1 != null) {
            stmt.bindString(4, smallvalue1);
        }

        String toptitle = entity.getToptitle();
        if (toptitle != null) {
            stmt.bindString(5, toptitle);
        }

        String smalltitle2 = entity.getSmalltitle2();
        if (smalltitle2 != null) {
            stmt.bindString(6, smalltitle2);
        }

        String smallvalue2 = entity.getSmallvalue2();
        if (smallvalue2 != null) {
            stmt.bindString(7, smallvalue2);
        }

        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(8, img);
        }

        stmt.bindLong(9, entity.getProId());
    }

    /**
     * The entity has no key column, so there is no key to read from the cursor.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    /**
     * Reads nine consecutive columns starting at offset. With offset 0, ID is read from column 0
     * and PRO_ID from column 8. SQL NULL in a text column becomes a Java null.
     */
    @Override
    public YiBaoData readEntity(Cursor cursor, int offset) {
        YiBaoData entity = new YiBaoData( //
            cursor.getInt(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // smalltitle1
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // smallvalue1
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // toptitle
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // smalltitle2
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // smallvalue2
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // img
            cursor.getInt(offset + 8) // proId
        );
        return entity;
    }

    /**
     * Overwrites every table-backed field of an existing instance in the same column order.
     * product is left untouched because it has no column.
     */
    @Override
    public void readEntity(Cursor cursor, YiBaoData entity, int offset) {
        entity.setId(cursor.getInt(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSmalltitle1(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSmallvalue1(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setToptitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSmalltitle2(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSmallvalue2(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setImg(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setProId(cursor.getInt(offset + 8));
    }

    /**
     * A new row's rowId is not copied back into the entity, so id keeps whatever value the caller
     * set.
     */
    @Override
    protected final Void updateKeyAfterInsert(YiBaoData entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(YiBaoData entity) {
        return null;
    }

    /**
     * Returning false means greenDAO treats no entity as already having a key.
     */
    @Override
    public boolean hasKey(YiBaoData entity) {
        return false;
    }

    /**
     * Reports that existing entities can be refreshed in place through readEntity(Cursor,
     * YiBaoData, int).
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

/**
 * Query metadata for each column. The Property arguments are ordinal, Java type, field name,
 * primary-key flag and column name. Every flag is false, which matches the key-less table.
 */
public static class Properties {
        public final static Property Id = new Property(0, int.class, "id", false, "ID");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Smalltitle1 = new Property(2, String.class, "smalltitle1", false, "SMALLTITLE1");
        public final static Property Smallvalue1 = new Property(3, String.class, "smallvalue1", false, "SMALLVALUE1");
        public final static Property Toptitle = new Property(4, String.class, "toptitle", false, "TOPTITLE");
        public final static Property Smalltitle2 = new Property(5, String.class, "smalltitle2", false, "SMALLTITLE2");
        public final static Property Smallvalue2 = new Property(6, String.class, "smallvalue2", false, "SMALLVALUE2");
        public final static Property Img = new Property(7, String.class, "img", false, "IMG");
        public final static Property ProId = new Property(8, int.class, "proId", false, "PRO_ID");
    }

}
