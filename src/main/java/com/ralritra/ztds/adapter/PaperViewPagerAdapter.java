/*
 * Supplies one PaperDetailFragment per entry of a paper list to a ViewPager, handing each page its
 * index, the whole list and the paper type; a null list gives zero pages.
 */
package com.ralritra.ztds.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralritra.ztds.entity.PaperListEntity;
import com.ralritra.ztds.ui.fragment.PaperDetailFragment;

import java.util.List;

public class PaperViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<PaperListEntity> plist;
    private String paperType;

    public PaperViewPagerAdapter(FragmentManager fm, List<PaperListEntity> pl, String paperType) {
        super(fm);
        this.plist = pl;
        this.paperType = paperType;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; the pager decides when it asks for one.
        return PaperDetailFragment.newInstance(position, plist, paperType);
    }

    @Override
    public int getCount() {
        return plist == null ? 0 : plist.size();
    }
}
