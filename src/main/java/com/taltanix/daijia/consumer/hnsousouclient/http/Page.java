/*
 * Generic paged response body that holds a total and the list of rows for the requested page.
 */
package com.taltanix.daijia.consumer.hnsousouclient.http;

import java.util.List;

/**
 * 分页结果
 */
public class Page<T> {
    public int total;
    public List<T> rows;
}
