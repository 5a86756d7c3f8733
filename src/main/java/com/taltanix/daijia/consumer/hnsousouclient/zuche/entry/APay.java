/*
 * Alipay parameters returned by PayService.alipayPay, made up of the order id and the orderInfo
 * string.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.entry;

/**
 * 支付宝支付参数
 */
public class APay {
    public long orderId;
    public String orderInfo;
}
