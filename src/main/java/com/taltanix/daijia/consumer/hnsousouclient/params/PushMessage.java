/*
 * Push payload whose data stays a raw JsonElement, to be mapped later by whoever reads it.
 */
package com.taltanix.daijia.consumer.hnsousouclient.params;

import com.google.gson.JsonElement;

/**
 * 推送透传数据
 */
public class PushMessage {
    public String type;
    public String title;
    public String description;
    public JsonElement data;
}
