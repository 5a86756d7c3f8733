/*
 * Activity built on BaseActivity with no behaviour of its own.
 */
package com.taltanix.daijia.consumer.hnsousouclient.view;

public class AgreementActivity extends BaseActivity {
}
