/*
 * Makes the one-argument setCurrentItem jump straight to the target page by forwarding it with
 * smooth scrolling off; the two-argument overload keeps ViewPager's behaviour.
 */
package com.ralritra.ztds.weight;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * 切换页面时没有滑动动画的ViewPager
 */
public class NoSmoothViewPager extends ViewPager {

    public NoSmoothViewPager(Context context) {
        super(context);
    }

    public NoSmoothViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setCurrentItem(int item) {
        // 直接跳到目标页，不做平滑滚动
        super.setCurrentItem(item, false);
    }
}
