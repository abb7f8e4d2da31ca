/*
 * Ties four greenDAO DAO classes to one database at SCHEMA_VERSION. The constructor registers each
 * DAO class, createAllTables and dropAllTables run the table statements in the same order, and
 * newSession hands the shared daoConfigMap to a DaoSession. OpenHelper creates the tables when the
 * database is new, and DevOpenHelper handles a version change by dropping and recreating them.
 * Adding an entity means adding it to createAllTables, dropAllTables and the constructor, and
 * raising SCHEMA_VERSION so that existing databases reach onUpgrade.
 */
package com.lorlano.app.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lorlano.app.data.yelj.ProductDataDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Entry point of the greenDAO schema: knows the four DAOs, creates and drops their tables, and opens
 * DaoSessions on one database.
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Passed both to AbstractDaoMaster and to the open helpers, so a database stored with a lower
     * version triggers onUpgrade when it is opened.
     */
    public static final int SCHEMA_VERSION = 1;

    /**
     * With ifNotExists true each statement gets IF NOT EXISTS, so tables already present are kept;
     * with false, creating a table that already exists fails.
     */
    public static void createAllTables(Database db, boolean ifNotExists) {
        DocListDataDao.createTable(db, ifNotExists);
        LunBoDataDao.createTable(db, ifNotExists);
        ProductDataDao.createTable(db, ifNotExists);
        YiBaoDataDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        DocListDataDao.dropTable(db, ifExists);
        LunBoDataDao.dropTable(db, ifExists);
        ProductDataDao.dropTable(db, ifExists);
        YiBaoDataDao.dropTable(db, ifExists);
    }

    /**
     * Wraps the Android SQLiteDatabase in greenDAO's StandardDatabase and passes it on to the
     * Database constructor.
     */
    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    /**
     * A DAO class not registered here has no config in daoConfigMap.
     */
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DocListDataDao.class);
        registerDaoClass(LunBoDataDao.class);
        registerDaoClass(ProductDataDao.class);
        registerDaoClass(YiBaoDataDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Uses IdentityScopeType.Session by default, and the overload below lets a caller pick
        // another scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Creates all tables on a new database; subclasses decide how to upgrade.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Passes false because onCreate only runs on a database that has no tables yet.
            createAllTables(db, false);
        }
    }

    /**
     * Upgrades by dropping every table and creating them again, so stored rows are lost.
     */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Passes true so that a missing table does not make the drop fail; onCreate then
            // builds the current tables, and they start empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
