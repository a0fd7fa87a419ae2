/*
 * Builds one DAO for each of the three tables from the master's configuration map and registers
 * each under its entity class. The base session's generic calls such as insert(entity) then find
 * the right DAO by the object's class, while the getters give direct access to each DAO.
 */
package com.zaltetia.bike.entity;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Holds one DAO per table of the "simple-db" database.
 */
public class DaoSession extends AbstractDaoSession {

    private final SearchEDao searchEDao;
    private final SearchMDao searchMDao;
    private final PathPointEntityDao pathPointEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        searchEDao = new SearchEDao(config(daoConfigMap, SearchEDao.class, type), this);
        searchMDao = new SearchMDao(config(daoConfigMap, SearchMDao.class, type), this);
        pathPointEntityDao = new PathPointEntityDao(config(daoConfigMap, PathPointEntityDao.class, type), this);

        // Without registerDao, AbstractDaoSession methods could not pick the DAO for an entity
        // class.
        registerDao(SearchE.class, searchEDao);
        registerDao(SearchM.class, searchMDao);
        registerDao(PathPointEntity.class, pathPointEntityDao);
    }

    private static DaoConfig config(Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap,
                                    Class<? extends AbstractDao<?, ?>> daoClass, IdentityScopeType type) {
        // The shared DaoConfig is cloned before its identity scope is set, so each session gets
        // its own cache and the master's map is never changed.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        config.initIdentityScope(type);
        return config;
    }

    public SearchEDao getSearchEDao() {
        return searchEDao;
    }

    public SearchMDao getSearchMDao() {
        return searchMDao;
    }

    public PathPointEntityDao getPathPointEntityDao() {
        return pathPointEntityDao;
    }
}
