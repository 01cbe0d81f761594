/*
 * Opens the parent list screen unchanged, then calls its click handler with tvHot, as if that tab
 * had been tapped.
 */
package com.ralritra.ztds.ui;

import android.os.Bundle;

/**
 * 热门真题列表：真题列表，打开时选中热门标签
 */
public class ZhentiHotListActivity extends ZhentiListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onViewClicked(tvHot);
    }
}
