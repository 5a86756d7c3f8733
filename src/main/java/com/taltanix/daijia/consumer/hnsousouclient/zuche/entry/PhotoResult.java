package com.taltanix.daijia.consumer.hnsousouclient.zuche.entry;

import com.taltanix.daijia.consumer.hnsousouclient.http.HttpResult;

/**
 * 照片上传结果: data 为保存的照片名
 */
public class PhotoResult extends HttpResult<String> {
}
