/*
 * Record item from queryRegulationsRecords, made up of an id and its text content.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.entry;

/**
 * 违章记录
 */
public class RentRecord {
    public long id;
    public String content;
}
