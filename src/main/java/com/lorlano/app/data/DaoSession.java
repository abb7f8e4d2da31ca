/*
 * greenDAO session owning one DAO each for DocListData, LunBoData, ProductData and YiBaoData. The
 * constructor gives each DAO its own cloned config and identity scope, then registers it by entity
 * class. clear empties those scopes, and the getters return the same DAO objects for the life of
 * the session.
 */
package com.lorlano.app.data;

import com.lorlano.app.data.yelj.ProductData;
import com.lorlano.app.data.yelj.ProductDataDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DocListDataDao docListDataDao;
    private final LunBoDataDao lunBoDataDao;
    private final ProductDataDao productDataDao;
    private final YiBaoDataDao yiBaoDataDao;

    private final DaoConfig docListDataDaoConfig;
    private final DaoConfig lunBoDataDaoConfig;
    private final DaoConfig productDataDaoConfig;
    private final DaoConfig yiBaoDataDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the shared map entry untouched, so each session gets its own entity cache;
        // a class missing from the map makes get return null and this line throw
        // NullPointerException.
        docListDataDaoConfig = daoConfigMap.get(DocListDataDao.class).clone();
        docListDataDaoConfig.initIdentityScope(type);

        lunBoDataDaoConfig = daoConfigMap.get(LunBoDataDao.class).clone();
        lunBoDataDaoConfig.initIdentityScope(type);

        productDataDaoConfig = daoConfigMap.get(ProductDataDao.class).clone();
        productDataDaoConfig.initIdentityScope(type);

        yiBaoDataDaoConfig = daoConfigMap.get(YiBaoDataDao.class).clone();
        yiBaoDataDaoConfig.initIdentityScope(type);

        // Built only after every config has its scope, because each DAO reads its config's
        // identity scope when it is constructed.
        docListDataDao = new DocListDataDao(docListDataDaoConfig, this);
        lunBoDataDao = new LunBoDataDao(lunBoDataDaoConfig, this);
        productDataDao = new ProductDataDao(productDataDaoConfig, this);
        yiBaoDataDao = new YiBaoDataDao(yiBaoDataDaoConfig, this);

        // registerDao maps each entity class to its DAO, so the base session's generic insert,
        // load and delete calls can find it.
        registerDao(DocListData.class, docListDataDao);
        registerDao(LunBoData.class, lunBoDataDao);
        registerDao(ProductData.class, productDataDao);
        registerDao(YiBaoData.class, yiBaoDataDao);
    }
    
    /**
     * Empties each identity scope so later loads read from the database again; entities already
     * handed out stay with their callers.
     */
    public void clear() {
        docListDataDaoConfig.clearIdentityScope();
        lunBoDataDaoConfig.clearIdentityScope();
        productDataDaoConfig.clearIdentityScope();
        yiBaoDataDaoConfig.clearIdentityScope();
    }

    public DocListDataDao getDocListDataDao() {
        return docListDataDao;
    }

    public LunBoDataDao getLunBoDataDao() {
        return lunBoDataDao;
    }

    public ProductDataDao getProductDataDao() {
        return productDataDao;
    }

    public YiBaoDataDao getYiBaoDataDao() {
        return yiBaoDataDao;
    }

}
