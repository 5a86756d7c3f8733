/*
 * Builds a request signature from a parameter map that does not depend on the map's iteration
 * order.
 */
package com.taltanix.daijia.consumer.hnsousouclient.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public class SecurityUtils {

    /**
     * 参数签名: 按键排序, 以 k=v 用 & 连接, 取 MD5 十六进制
     */
    public static String getToken(Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders the keys by natural String order, so {b=2, a=1} always becomes "a=1&b=2".
        // A null key throws during the copy, a null value is appended as the text "null", and an
        // empty map hashes the empty string.
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x keeps leading zeros and renders negative bytes unsigned, so each byte gives
                // two characters and the 16-byte digest gives 32.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this branch is not expected to be reached.
            throw new IllegalStateException(e);
        }
    }
}
