/*
 * Maps LunBoData to a four-column SQLite table through greenDAO. createTable and dropTable issue
 * the DDL, the two bindValues overloads copy entity strings into statement slots 1 to 4, and the
 * readEntity overloads copy cursor columns back by offset. Column order must stay identical in
 * Properties, the CREATE statement, both bindValues overloads and both readEntity overloads.
 * Shifting one without the others puts values into the wrong fields.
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
 * DAO for table "LUN_BO_DATA". The table has no key column, so key-based operations do nothing
 * (getKey and readKey return null, hasKey is false).
 */
public class LunBoDataDao extends AbstractDao<LunBoData, Void> {

    /**
     * Must match the quoted table name written out in createTable and dropTable. Renaming one
     * means renaming all three.
     */
    public static final String TABLENAME = "LUN_BO_DATA";

    /**
     * Ordinals are the column positions of createTable and the cursor offsets of readEntity.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, field name, primary-key flag (false for every column)
         * and column name.
         */
        public final static Property Title = new Property(0, String.class, "title", false, "TITLE");
        public final static Property Img = new Property(1, String.class, "img", false, "IMG");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property ImageShare = new Property(3, String.class, "imageShare", false, "IMAGE_SHARE");
    }

    public LunBoDataDao(DaoConfig config) {
        super(config);
    }

    public LunBoDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement does nothing when the table already exists, so a
        // changed column list is not applied to an existing table.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No PRIMARY KEY, UNIQUE or NOT NULL constraint is declared, so duplicate rows and rows
        // with every column null are both accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"LUN_BO_DATA\" (" + //
                "\"TITLE\" TEXT," + // 0: title
                "\"IMG\" TEXT," + // 1: img
                "\"URL\" TEXT," + // 2: url
                "\"IMAGE_SHARE\" TEXT);"); // 3: imageShare
    }

    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LUN_BO_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LunBoData entity) {
        // Null strings are left unbound, so the bindings are cleared first.
        stmt.clearBindings();
        String title = entity.getTitle();
        // Statement slots are 1-based while Property ordinals are 0-based. title, ordinal 0,
        // therefore goes to slot 1, and imageShare, ordinal 3, goes to slot 4.
        if (title != null) {
            stmt.bindString(1, title);
        }
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(2, img);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        String imageShare = entity.getImageShare();
        if (imageShare != null) {
            stmt.bindString(4, imageShare);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LunBoData entity) {
        // Same slot mapping as the DatabaseStatement overload. Any change to column order must be
        // made in both overloads.
        stmt.clearBindings();
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(1, title);
        }
        String img = entity.getImg();
        if (img != null) {
            stmt.bindString(2, img);
        }
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        String imageShare = entity.getImageShare();
        if (imageShare != null) {
            stmt.bindString(4, imageShare);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    @Override
    public LunBoData readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset. With offset 0, title comes from column 0; with
        // offset 5, the four fields come from columns 5 to 8. A null column stays null rather than
        // becoming an empty string.
        return new LunBoData( //
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // title
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // img
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // imageShare
        );
    }

    @Override
    public void readEntity(Cursor cursor, LunBoData entity, int offset) {
        // Refills an existing instance in place with the same column mapping and null handling as
        // the constructor-based read.
        entity.setTitle(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setImg(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setImageShare(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final Void updateKeyAfterInsert(LunBoData entity, long rowId) {
        // The rowId produced by the insert is discarded, so the entity carries no row identity
        // afterwards.
        return null;
    }

    @Override
    public Void getKey(LunBoData entity) {
        return null;
    }

    @Override
    public boolean hasKey(LunBoData entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
