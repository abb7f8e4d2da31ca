/*
 * greenDAO data access for DocListData rows. DaoMaster calls createTable and dropTable. bindValues
 * writes an entity into an insert or update statement at positions 1 to 6, and the two readEntity
 * methods read a cursor row back at offsets 0 to 5; both follow the Properties ordinals. The table
 * has no key column, so every key method returns null or false, and rows are found only through
 * queries on the columns.
 */
package com.lorlano.app.data;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DOC_LIST_DATA". DOCTORID is UNIQUE but not a key, so the key type is Void and
 * key-based operations do nothing; MAJORS holds the array as JSON text.
 */
public class DocListDataDao extends AbstractDao<DocListData, Void> {

    public static final String TABLENAME = "DOC_LIST_DATA";

    /**
     * Ordinals are the column positions of createTable and the cursor offsets of readEntity.
     */
    public static class Properties {
        /**
         * Changing an ordinal here without also changing createTable, bindValues and readEntity
         * would read or write the wrong column.
         */
        public final static Property Doctorid = new Property(0, int.class, "doctorid", false, "DOCTORID");
        public final static Property Aid = new Property(1, int.class, "aid", false, "AID");
        public final static Property Mainimg = new Property(2, String.class, "mainimg", false, "MAINIMG");
        public final static Property Experience = new Property(3, String.class, "experience", false, "EXPERIENCE");
        public final static Property Ifmgold = new Property(4, int.class, "ifmgold", false, "IFMGOLD");
        public final static Property Majors = new Property(5, String.class, "majors", false, "MAJORS");
    }

    /**
     * One converter per DAO instance, reused for every bind and every read.
     */
    private final DocListData.MajorsConverter majorsConverter = new DocListData.MajorsConverter();

    public DocListDataDao(DaoConfig config) {
        super(config);
    }

    public DocListDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS "DOC_LIST_DATA" (...),
        // which does nothing when the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // UNIQUE on DOCTORID makes a plain insert of a second row with the same doctorid fail; the
        // NOT NULL columns always get a value because int fields can't be null.
        db.execSQL("CREATE TABLE " + constraint + "\"DOC_LIST_DATA\" (" + //
                "\"DOCTORID\" INTEGER NOT NULL UNIQUE ," + // 0: doctorid
                "\"AID\" INTEGER NOT NULL ," + // 1: aid
                "\"MAINIMG\" TEXT," + // 2: mainimg
                "\"EXPERIENCE\" TEXT," + // 3: experience
                "\"IFMGOLD\" INTEGER NOT NULL ," + // 4: ifmgold
                "\"MAJORS\" TEXT);"); // 5: majors
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this gives DROP TABLE IF EXISTS, so dropping a missing table is not
        // an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DOC_LIST_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DocListData entity) {
        // Null strings are left unbound, so the bindings are cleared first.
        stmt.clearBindings();
        // Statement positions are 1-based, one more than the cursor offsets: doctorid is bound at
        // position 1 and read at offset + 0.
        stmt.bindLong(1, entity.getDoctorid());
        stmt.bindLong(2, entity.getAid());
        String mainimg = entity.getMainimg();
        if (mainimg != null) {
            stmt.bindString(3, mainimg);
        }
        String experience = entity.getExperience();
        if (experience != null) {
            stmt.bindString(4, experience);
        }
        stmt.bindLong(5, entity.getIfmgold());
        String[] majors = entity.getMajors();
        // A null array leaves position 6 unbound, which SQLite stores as NULL; a non-null array is
        // stored as its JSON text.
        if (majors != null) {
            stmt.bindString(6, majorsConverter.convertToDatabaseValue(majors));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DocListData entity) {
        // Binds the same values as the DatabaseStatement version, for code that hands over a raw
        // Android SQLiteStatement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getDoctorid());
        stmt.bindLong(2, entity.getAid());
        String mainimg = entity.getMainimg();
        if (mainimg != null) {
            stmt.bindString(3, mainimg);
        }
        String experience = entity.getExperience();
        if (experience != null) {
            stmt.bindString(4, experience);
        }
        stmt.bindLong(5, entity.getIfmgold());
        String[] majors = entity.getMajors();
        if (majors != null) {
            stmt.bindString(6, majorsConverter.convertToDatabaseValue(majors));
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so no key is read from the row.
        return null;
    }

    @Override
    public DocListData readEntity(Cursor cursor, int offset) {
        // offset lets the row start partway into a wider cursor, e.g. with offset 3 doctorid comes
        // from column 3 and majors from column 8; the isNull checks turn SQL NULL into Java null.
        return new DocListData( //
                cursor.getInt(offset + 0), // doctorid
                cursor.getInt(offset + 1), // aid
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // mainimg
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // experience
                cursor.getInt(offset + 4), // ifmgold
                cursor.isNull(offset + 5) ? null : majorsConverter.convertToEntityProperty(cursor.getString(offset + 5)) // majors
        );
    }

    @Override
    public void readEntity(Cursor cursor, DocListData entity, int offset) {
        // Overwrites every field of an existing entity from the row, writing null over old values
        // where a column is NULL.
        entity.setDoctorid(cursor.getInt(offset + 0));
        entity.setAid(cursor.getInt(offset + 1));
        entity.setMainimg(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setExperience(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIfmgold(cursor.getInt(offset + 4));
        entity.setMajors(cursor.isNull(offset + 5) ? null : majorsConverter.convertToEntityProperty(cursor.getString(offset + 5)));
    }

    @Override
    protected final Void updateKeyAfterInsert(DocListData entity, long rowId) {
        // The SQLite row id is thrown away, so an inserted entity gets no key set on it.
        return null;
    }

    @Override
    public Void getKey(DocListData entity) {
        return null;
    }

    @Override
    public boolean hasKey(DocListData entity) {
        // Always false, so no entity here ever has a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true even though every key here is null.
        return true;
    }
}
