/*
 * queryRules takes no arguments and yields the List<Rule> that selectCategoryByPid returns inside
 * an HttpResult.
 */
package com.taltanix.daijia.consumer.hnsousouclient.zuche.contract;

import com.taltanix.daijia.consumer.hnsousouclient.zuche.entry.Rule;

import java.util.List;

import rx.Observable;

public interface RuleContract {

    interface RuleModel {
        Observable<List<Rule>> queryRules();
    }
}
