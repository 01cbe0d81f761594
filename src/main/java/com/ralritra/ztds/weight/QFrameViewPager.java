/*
 * A ViewPager that ignores all touch input, so pages change only through setCurrentItem, and each
 * such change jumps without a scroll animation.
 */
package com.ralritra.ztds.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.ralritra.ztds.ui.base.BaseFragment;

import java.util.List;

/**
 * @ClassName: QFrameViewPager
 * @Description: 自定义FragmentViewPager容器，屏蔽滑动操作
 */
public class QFrameViewPager extends ViewPager {

    public List<BaseFragment> fragmentList;

    public QFrameViewPager(Context context) {
        super(context);
    }

    public QFrameViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFragmentList(List<BaseFragment> fragmentList) {
        this.fragmentList = fragmentList;
    }

    @Override
    public void setCurrentItem(int item) {
        // Forces smoothScroll to false: setCurrentItem(3) from page 0 shows page 3 at once instead
        // of scrolling across pages 1 and 2.
        super.setCurrentItem(item, false);
    }

    /**
     * 是否拦截事件点击
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Never intercepting leaves every touch with the child pages, and with onTouchEvent below
        // returning false, the pager itself never takes a swipe.
        return false;
    }

    /**
     * 是否直接屏蔽事件处理
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
