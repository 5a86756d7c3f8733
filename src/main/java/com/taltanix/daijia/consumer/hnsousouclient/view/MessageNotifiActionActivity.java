/*
 * Activity built on BaseActivity that adds no members of its own.
 */
package com.taltanix.daijia.consumer.hnsousouclient.view;

public class MessageNotifiActionActivity extends BaseActivity {
}
