/*
 * Car row within queryRentCar pages, whose nullable fields share their names with that method's
 * filter parameters.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.entry;

/**
 * 可租车辆
 */
public class RentCar {
    public long id;
    public String name;
    public Long category;
    public Long brandId;
    public Long capacityId;
    public Long gearboxType;
    public Long displacement;
    public Long estate;
    public Long shopId;
}
