/*
 * Activity built on BaseActivity that declares nothing further.
 */
package com.taltanix.daijia.consumer.hnsousouclient.view;

public class PostPaid extends BaseActivity {
}
