/*
 * Maps ProductData entities to and from the PRODUCT_DATA SQLite table through greenDAO's
 * AbstractDao. Properties gives each column's index, Java type and column name, createTable builds
 * the table with the same eleven columns in the same order, bindValues writes an entity into
 * statement slots 1 to 11, and readEntity reads them back from a cursor starting at a given
 * offset. Slot and cursor positions are fixed numbers, so the column order must stay the same
 * across all of these members. The key type is Void: greenDAO sees no primary key, so getKey and
 * readKey return null and hasKey returns false.
 */
package com.lorlano.app.data.yelj;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.lorlano.app.data.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PRODUCT_DATA".
*/
public class ProductDataDao extends AbstractDao<ProductData, Void> {

    /**
     * Must match the table name written into the createTable and dropTable SQL strings.
     */
    public static final String TABLENAME = "PRODUCT_DATA";

    /**
     * Properties of entity ProductData.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column's ordinal, which equals the cursor offset used in
         * readEntity and is one less than the bind slot, since statement binding is 1-based. The
         * false argument marks the column as not being the primary key.
         */
        public final static Property Productid = new Property(0, int.class, "productid", false, "PRODUCTID");
        public final static Property Product = new Property(1, String.class, "product", false, "PRODUCT");
        public final static Property Price = new Property(2, int.class, "price", false, "PRICE");
        public final static Property Unit = new Property(3, String.class, "unit", false, "UNIT");
        public final static Property Count = new Property(4, int.class, "count", false, "COUNT");
        public final static Property Createdtime = new Property(5, String.class, "createdtime", false, "CREATEDTIME");
        public final static Property Marketprice = new Property(6, int.class, "marketprice", false, "MARKETPRICE");
        public final static Property Imgsmall = new Property(7, String.class, "imgsmall", false, "IMGSMALL");
        public final static Property Type = new Property(8, int.class, "type", false, "TYPE");
        public final static Property Detailurl = new Property(9, String.class, "detailurl", false, "DETAILURL");
        public final static Property Detail = new Property(10, String.class, "detail", false, "DETAIL");
    }


    /**
     * Used when the DAO is built without a session.
     */
    public ProductDataDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Also hands the DaoSession to AbstractDao.
     */
    public ProductDataDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, an existing table is left in place instead of the CREATE
        // statement failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PRODUCTID is UNIQUE, so storing a second entity with the same productid breaks the
        // constraint. The int columns are NOT NULL because their Java fields are primitives, while
        // the TEXT columns may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT_DATA\" (" + //
                "\"PRODUCTID\" INTEGER NOT NULL UNIQUE ," + // 0: productid
                "\"PRODUCT\" TEXT," + // 1: product
                "\"PRICE\" INTEGER NOT NULL ," + // 2: price
                "\"UNIT\" TEXT," + // 3: unit
                "\"COUNT\" INTEGER NOT NULL ," + // 4: count
                "\"CREATEDTIME\" TEXT," + // 5: createdtime
                "\"MARKETPRICE\" INTEGER NOT NULL ," + // 6: marketprice
                "\"IMGSMALL\" TEXT," + // 7: imgsmall
                "\"TYPE\" INTEGER NOT NULL ," + // 8: type
                "\"DETAILURL\" TEXT," + // 9: detailurl
                "\"DETAIL\" TEXT);"); // 10: detail
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT_DATA\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProductData entity) {
        // Statements are reused between entities and null strings are not bound, so clearing first
        // makes a skipped slot hold NULL rather than the previous entity's value.
        stmt.clearBindings();
        // Slot 1 is the productid column; slots run one above the Properties ordinals.
        stmt.bindLong(1, entity.getProductid());
 
        String product = entity.getProduct();
        // A null string is left unbound and is stored as NULL through the cleared binding.
        if (product != null) {
            stmt.bindString(2, product);
        }
        stmt.bindLong(3, entity.getPrice());
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(4, unit);
        }
        stmt.bindLong(5, entity.getCount());
 
        String createdtime = entity.getCreatedtime();
        if (createdtime != null) {
            stmt.bindString(6, createdtime);
        }
        stmt.bindLong(7, entity.getMarketprice());
 
        String imgsmall = entity.getImgsmall();
        if (imgsmall != null) {
            stmt.bindString(8, imgsmall);
        }
        stmt.bindLong(9, entity.getType());
 
        String detailurl = entity.getDetailurl();
        if (detailurl != null) {
            stmt.bindString(10, detailurl);
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(11, detail);
        }
    }

    /**
     * The same binding as the DatabaseStatement overload, for Android's SQLiteStatement; both
     * overloads must be changed together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ProductData entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getProductid());
 
        String product = entity.getProduct();
        if (product != null) {
            stmt.bindString(2, product);
        }
        stmt.bindLong(3, entity.getPrice());
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(4, unit);
        }
        stmt.bindLong(5, entity.getCount());
 
        String createdtime = entity.getCreatedtime();
        if (createdtime != null) {
            stmt.bindString(6, createdtime);
        }
        stmt.bindLong(7, entity.getMarketprice());
 
        String imgsmall = entity.getImgsmall();
        if (imgsmall != null) {
            stmt.bindString(8, imgsmall);
        }
        stmt.bindLong(9, entity.getType());
 
        String detailurl = entity.getDetailurl();
        if (detailurl != null) {
            stmt.bindString(10, detailurl);
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(11, detail);
        }
    }

    /**
     * With no key column there is nothing to copy back, so rowId is ignored.
     */
    @Override
    protected final Void updateKeyAfterInsert(ProductData entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    @Override
    public Void getKey(ProductData entity) {
        // Returns null for every entity, as there is no key to read.
        return null;
    }

    @Override
    public boolean hasKey(ProductData entity) {
        // Returns false for every entity, matching getKey.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that entities of this type may be updated.
        return true;
    }
    
    /** @inheritdoc */
    @Override
    public ProductData readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row. Constructor arguments follow the column order, and
        // TEXT columns are checked with isNull so a NULL value becomes a Java null.
        ProductData entity = new ProductData( //
            cursor.getInt(offset + 0), // productid
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // product
            cursor.getInt(offset + 2), // price
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // unit
            cursor.getInt(offset + 4), // count
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // createdtime
            cursor.getInt(offset + 6), // marketprice
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // imgsmall
            cursor.getInt(offset + 8), // type
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // detailurl
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // detail
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProductData entity, int offset) {
        // Refreshes an existing instance in place, reading the same offsets as the
        // constructor-based readEntity.
        entity.setProductid(cursor.getInt(offset + 0));
        entity.setProduct(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPrice(cursor.getInt(offset + 2));
        entity.setUnit(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCount(cursor.getInt(offset + 4));
        entity.setCreatedtime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMarketprice(cursor.getInt(offset + 6));
        entity.setImgsmall(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
        entity.setDetailurl(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDetail(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read.
        return null;
    }    

}
