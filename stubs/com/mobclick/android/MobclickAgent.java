// Stand-in for an analytics service that can't be had here (com.mobclick.android): the same no-op agent as com.umeng.analytics's.
package com.mobclick.android;

public class MobclickAgent extends com.umeng.analytics.MobclickAgent {

    private MobclickAgent() {
    }
}
