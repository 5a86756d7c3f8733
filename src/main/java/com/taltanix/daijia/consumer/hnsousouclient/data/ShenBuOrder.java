/*
 * Holds an integer order type that is set through setType.
 */
package com.taltanix.daijia.consumer.hnsousouclient.data;

public class ShenBuOrder {
    private int type;

    public void setType(int type) {
        this.type = type;
    }
}
