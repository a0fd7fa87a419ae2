/*
 * Stores district search entries, each a key plus a district, in the app's shared database through
 * its SearchE DAO. It skips exact duplicates, reads back the ten with the highest Id, and can wipe
 * them all.
 */
package com.zaltetia.bike.model;

import com.zaltetia.bike.MyApp;
import com.zaltetia.bike.entity.SearchE;
import com.zaltetia.bike.entity.SearchEDao;

import java.util.List;

public class DistrictSearchModel
{
    private final SearchEDao searchEDao;

    public DistrictSearchModel()
    {
        // The DAO comes from the DaoSession that MyApp.getInstance() exposes, so every instance
        // works on the same session.
        searchEDao = MyApp.getInstance().getDaoSession().getSearchEDao();
    }

    /**
     * 保存一个区域搜索关键字
     */
    public void saveDistrictSearch(SearchE m) {
        // A row counts as a duplicate only when both Key and District match, so the same key under
        // another district is still inserted.
        List<SearchE> result = searchEDao.queryBuilder()
                .where(SearchEDao.Properties.Key.eq(m.getKey()),
                        SearchEDao.Properties.District.eq(m.getDistrict()))
                .list();
        if (result == null || result.size() == 0) {
            searchEDao.insert(m);
        }
    }
    
    /**
     * 获取最近搜索记录,默认为10条
     */
    public List<SearchE> getRecentDistrictSearches() {
        // Rows are sorted by Id descending and then cut to the first 10: with ids 1 to 15 stored,
        // ids 15 down to 6 come back. subList returns a view backed by the query list.
        List<SearchE> result = searchEDao.queryBuilder().orderDesc(SearchEDao.Properties.Id).list();
        if (result.size() > 10) {
            result = result.subList(0, 10);
        }
        return result;
    }

    /**
     * 清除区域搜索记录
     */
    public void clearDistrictSearches() {
        // Removes every row of the SearchE table.
        searchEDao.deleteAll();
    }
}
