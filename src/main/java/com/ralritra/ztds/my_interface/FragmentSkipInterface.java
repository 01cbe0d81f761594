/*
 * Single-method callback that is handed the ViewPager it should act on.
 */
package com.ralritra.ztds.my_interface;

import androidx.viewpager.widget.ViewPager;

/**
 * 答题页跳转到指定的Fragment
 */
public interface FragmentSkipInterface {

    void gotoFragment(ViewPager viewPager);
}
