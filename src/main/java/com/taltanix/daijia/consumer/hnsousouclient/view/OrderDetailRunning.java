/*
 * Activity that takes all of its behaviour from BaseActivity.
 */
package com.taltanix.daijia.consumer.hnsousouclient.view;

public class OrderDetailRunning extends BaseActivity {
}
