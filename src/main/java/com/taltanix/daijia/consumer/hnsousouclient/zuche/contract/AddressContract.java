/*
 * Declares a nested model interface, CSCModel, that has no methods.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.contract;

public interface AddressContract {

    interface CSCModel {
    }
}
