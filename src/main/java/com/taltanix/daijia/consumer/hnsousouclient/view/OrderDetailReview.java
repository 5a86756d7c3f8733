/*
 * Activity built on BaseActivity with no members of its own.
 */
package com.taltanix.daijia.consumer.hnsousouclient.view;

public class OrderDetailReview extends BaseActivity {
}
