/*
 * Stand-in for the push SDK's transmitted message, which no registry here serves: the payload
 * bytes that the push carries.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
