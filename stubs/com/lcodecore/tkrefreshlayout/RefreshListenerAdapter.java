// Stand-in for com.lcodecore.tkrefreshlayout.RefreshListenerAdapter (TwinklingRefreshLayout library,
// not served by any registry). Holds only the callbacks the app overrides.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
