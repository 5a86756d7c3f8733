/*
 * Mutable holder for rental order input whose fields match ZuCheService.createRentOrder's form
 * fields by name and order, apart from appKey. Every field is a boxed type, so an unset field
 * stays null and, once passed to createRentOrder, is left out of the form. Keep this class and
 * that method in step whenever a field is added or renamed.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.entry;

/**
 * 租车下单参数
 */
public class RentParameter {
    public Integer takeCarWay;
    public Integer backCarWay;
    public Integer rentTime;
    public Long shopId;
    public String shopName;
    public Long category;
    public String bookTime;
    public Long passengerId;
    public String passengerName;
    public String passengerPhone;
    public String passengerPhoneUse;
    public Long companyId;
    public String companyName;
    public Double gasFee;
    public Double noDeductible;
    public Double driverFee;
    public Double safetySeatFee;
    public Double insurance;
    public Double remoteBackFee;
    public Double gpsFee;
    public Double peccancyFee;
    public String memo;
    public Double rentFee;
    public Double totalFee;
    public Double startLng;
    public Double startLat;
    public Double endLng;
    public Double endLat;
    public String startAddress;
    public String endAddress;
    public Long vehicle;
    public Double takeCarFee;
    public Double backCarFee;
    public Double takeCarDis;
    public Double backCarDis;
    public Double counterFee;
    public Integer payType;
}
