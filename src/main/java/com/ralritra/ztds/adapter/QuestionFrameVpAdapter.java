/*
 * Feeds a ViewPager from a list of fragments that only grows. addFragment appends pages and tells
 * the pager to refresh, getItem returns the fragment at that index, and getCount returns the list
 * size.
 */
package com.ralritra.ztds.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralritra.ztds.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 主框架（案例、名家、真题区、设置）的页面适配器
 */
public class QuestionFrameVpAdapter extends FragmentPagerAdapter {
    private List<BaseFragment> fragmentList = new ArrayList<>();

    public QuestionFrameVpAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Appends rather than replaces, so passing the same list twice doubles the page count.
     */
    public void addFragment(List<BaseFragment> fragments) {
        fragmentList.addAll(fragments);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
