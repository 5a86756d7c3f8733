package com.taltanix.daijia.consumer.hnsousouclient.http;

/**
 * 接口返回: code 为 0 时 data 有效, 否则 message 为错误信息
 */
public class HttpResult<T> {
    public int code;
    public String message;
    /**
     * Gson fills these public fields. The type of data comes from the TypeToken or the Retrofit
     * signature.
     */
    public T data;
}
