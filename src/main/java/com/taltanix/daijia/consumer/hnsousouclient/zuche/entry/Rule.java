/*
 * Holds one rule category as three public fields, with no checks or behaviour.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.entry;

/**
 * 规则分类
 */
public class Rule {
    public long id;
    public String name;
    public long pid;
}
