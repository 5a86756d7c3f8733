/*
 * Option returned by queryRentScreen, made up of an id and a name.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.entry;

/**
 * 属性下的筛选项
 */
public class RentScreen {
    public long id;
    public String name;
}
