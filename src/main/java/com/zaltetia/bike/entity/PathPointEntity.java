/*
 * Plain bean for one stored ride point, mapped column by column by PathPointEntityDao.
 */
package com.zaltetia.bike.entity;

/**
 * One recorded point of a ride, stored in table "PATH_POINT_ENTITY".
 */
public class PathPointEntity {

    /**
     * Null until the row is inserted; a null id lets the database assign one, which the DAO then
     * writes back here.
     */
    private Long id;
    private String orderNo;
    /**
     * Epoch milliseconds.
     */
    private long recordTime;
    /**
     * "lat,lng"
     */
    private String position;

    public PathPointEntity() {
    }

    /**
     * Full constructor used by PathPointEntityDao.readEntity, with arguments in column order.
     */
    public PathPointEntity(Long id, String orderNo, long recordTime, String position) {
        this.id = id;
        this.orderNo = orderNo;
        this.recordTime = recordTime;
        this.position = position;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordTime(long recordTime) {
        this.recordTime = recordTime;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }
}
