/*
 * Declares no members; only fills the address contract's CSCModel type.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.model;

import com.taltanix.daijia.consumer.hnsousouclient.zuche.contract.AddressContract;

public class AddressModel implements AddressContract.CSCModel {

}
