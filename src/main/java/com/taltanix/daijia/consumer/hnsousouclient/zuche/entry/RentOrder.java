/*
 * Order as read from queryRentOrders and queryRentOrderById, including its rating fields.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.entry;

/**
 * 租车订单
 */
public class RentOrder {
    public long id;
    public int status;
    public double rentQuality;
    public String rentComment;
}
