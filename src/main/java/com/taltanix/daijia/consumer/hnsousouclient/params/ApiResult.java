/*
 * Response body that reads only the numeric code, as returned by ApiService.bindDevice.
 */
package com.taltanix.daijia.consumer.hnsousouclient.params;

public class ApiResult {
    public int code;
}
