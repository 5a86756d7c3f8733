/*
 * Shows the passenger's rental orders as a plain text list. onCreate takes the title from the
 * serviceType extra, builds a ListView backed by a string adapter in code, then calls onRefresh.
 * onRefresh loads page 1 through OrderMangeModel and replaces the list contents, or shows the
 * error message if the load fails.
 */
package com.taltanix.daijia.consumer.hnsousouclient.view;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.taltanix.daijia.consumer.hnsousouclient.http.Page;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.RentOrder;
import com.taltanix.daijia.consumer.hnsousouclient.zuche.model.OrderMangeModel;

import rx.functions.Action1;

/**
 * 我的行程
 */
public class MyOrderActivity extends BaseActivity {

    /**
     * Page size sent with each request, and only page 1 is ever requested.
     */
    private static final int ROWS = 20;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("serviceType"));
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        setContentView(listView);
        // Runs after the adapter is set, because the success callback writes into it.
        onRefresh();
    }

    public void onRefresh() {
        // Falls back to 0 when no passengerId has been saved.
        long passengerId = getMyPreferences().getLong("passengerId", 0);
        new OrderMangeModel().getOrders(null, passengerId, 1, ROWS).subscribe(new Action1<Page<RentOrder>>() {
            @Override
            public void call(Page<RentOrder> page) {
                // Clearing first makes a repeat refresh replace the rows instead of appending to
                // them.
                adapter.clear();
                for (RentOrder order : page.rows) {
                    // Each row is the id, two spaces and the status, so order 15 with status 2
                    // shows as "15  2".
                    adapter.add(order.id + "  " + order.status);
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable e) {
                // Shows the failure's message through the showMessage method that BaseActivity
                // provides.
                showMessage(MyOrderActivity.this, e.getMessage());
            }
        });
    }
}
