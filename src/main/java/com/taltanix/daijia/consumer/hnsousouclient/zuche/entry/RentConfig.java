/*
 * Fee settings from getRentConfig, and each of the four names also appears as a createRentOrder
 * form field.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.entry;

/**
 * 租车设置
 */
public class RentConfig {
    public double noDeductible;
    public double driverFee;
    public double safetySeatFee;
    public double insurance;
}
