/*
 * Keeps a search-keyword history in the "simple-db" SQLite database. A keyword is inserted only
 * when its KeyName is not already stored, the newest entries are read back by descending Id, and
 * stored names can be filtered by substring.
 */
package com.zaltetia.bike.model;

import android.database.sqlite.SQLiteDatabase;

import com.zaltetia.bike.MyApp;
import com.zaltetia.bike.entity.DaoMaster;
import com.zaltetia.bike.entity.DaoSession;
import com.zaltetia.bike.entity.SearchM;
import com.zaltetia.bike.entity.SearchMDao;

import java.util.List;

/**
 * @Describe:搜索历史model，不需要loading
 */

public class SearchHistoryModel {
    private final SearchMDao searchMDao;

    public SearchHistoryModel() {
        // Opens its own DevOpenHelper, writable database and DaoSession on "simple-db" rather than
        // using the MyApp session, and each new instance repeats this.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(MyApp.getInstance(), "simple-db", null);
        SQLiteDatabase db = helper.getWritableDatabase();
        DaoMaster mDaoMaster = new DaoMaster(db);
        DaoSession session = mDaoMaster.newSession();
        searchMDao = session.getSearchMDao();
    }

    /**
     * 保存一个搜索关键字
     */
    public void saveSearchKeyword(SearchM m) {
        // Duplicates are judged on KeyName alone, so a repeated keyword keeps its first row and
        // its Id.
        List<SearchM> result = searchMDao.queryBuilder().where(SearchMDao.Properties.KeyName.eq(m.getKeyName())).list();
        if (result == null || result.size() == 0) {
            searchMDao.insert(m);
        }
    }

    /**
     * 获取最近搜索记录
     */
    public List<SearchM> getRecentSearches(int num) {
        List<SearchM> result = searchMDao.queryBuilder().orderDesc(SearchMDao.Properties.Id).list();
        // num must not be negative, because with more rows than num a negative value makes
        // subList(0, num) throw. num 0 gives an empty list, and with 3 rows and num 5 all 3 come
        // back.
        if (result.size() > num) {
            result = result.subList(0, num);
        }
        return result;
    }

    /**
     * 根据关键字搜索历史
     */
    public List<SearchM> searchKeyword(String key) {
        // The key is wrapped in % on both sides so it matches anywhere in KeyName; for example
        // "ike" matches "bike". Results come back highest Id first and are not capped.
        List<SearchM> result = searchMDao.queryBuilder().where(SearchMDao.Properties.KeyName.like("%" + key + "%")).orderDesc(SearchMDao.Properties.Id).list();
        return result;
    }
}
