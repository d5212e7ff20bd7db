/*
 * Two no-argument callbacks a list view invokes for refresh and for load-more.
 */
package com.garsano.xmfczc.general.widget.xlistview;

public interface IXListViewListener {

    void onRefresh();

    void onLoadMore();
}
