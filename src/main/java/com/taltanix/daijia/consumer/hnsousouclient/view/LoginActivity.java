/*
 * Activity that inherits all of its behaviour from BaseActivity.
 */
package com.taltanix.daijia.consumer.hnsousouclient.view;

public class LoginActivity extends BaseActivity {
}
