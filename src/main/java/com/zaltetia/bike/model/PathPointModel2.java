package com.zaltetia.bike.model;

import com.zaltetia.bike.MyApp;
import com.zaltetia.bike.entity.PathPointEntity;
import com.zaltetia.bike.entity.PathPointEntityDao;

import java.util.List;

public class PathPointModel2 {
    PathPointEntityDao pathPointDao;

    public PathPointModel2() {
        // Uses the app-wide shared DAO session.
        pathPointDao = MyApp.getInstance().getDaoSession().getPathPointEntityDao();
    }

    /**
     * 保存轨迹点
     */
    public void savePathPoint(PathPointEntity point) {
        pathPointDao.insert(point);
    }

    /**
     * 获取点数据。
     */
    public List<PathPointEntity> getPathPoints(String orderNo) {
        // Points come back sorted by RecordTime, which is the order of the track.
        List<PathPointEntity> result = pathPointDao.queryBuilder()
                .where(PathPointEntityDao.Properties.OrderNo.eq(orderNo))
                .orderAsc(PathPointEntityDao.Properties.RecordTime)
                .list();
        return result;
    }

    /**
     * 删除某订单的轨迹点
     */
    public void deletePathPoints(String orderNo) {
        List<PathPointEntity> points = getPathPoints(orderNo);
        // Deletes all points of one order in a single transaction. An order with no points deletes
        // nothing.
        pathPointDao.deleteInTx(points);
    }
}
