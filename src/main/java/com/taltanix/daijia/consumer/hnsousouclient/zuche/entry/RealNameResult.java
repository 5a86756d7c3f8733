/*
 * Record returned by queryRealName, whose field names are the same as the form fields of
 * insertInforMation.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.entry;

/**
 * 实名认证信息
 */
public class RealNameResult {
    public String mobilPhone;
    public String userName;
    public String IDNumber;
    public String driverNumber;
    public String headPhoto;
    public String headBackPhoto;
    public String driverPhoto;
}
