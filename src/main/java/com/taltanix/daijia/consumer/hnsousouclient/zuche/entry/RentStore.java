/*
 * Store returned by queryNearShop, queryRentShops and queryPhone, with an id, shop name and phone.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.entry;

/**
 * 门店
 */
public class RentStore {
    public long id;
    public String shopName;
    public String phone;
}
