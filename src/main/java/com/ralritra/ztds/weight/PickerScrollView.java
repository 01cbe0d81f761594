/*
 * Draws a vertical list of Pickers entries with the selected one centred, larger and in the basic
 * colour, and lets a finger drag move the selection. onTouchEvent adds finger travel to mMoveLen
 * and turns each half item of travel into a change of mCurrentSelected. onDraw places every entry
 * from those two values. Lifting the finger resets the offset and reports the selected entry to
 * the listener. setData, setSelected and setOnSelectListener change the same state from outside,
 * and the touch code reads mDataList by mCurrentSelected.
 */
package com.ralritra.ztds.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.ralritra.ztds.R;
import com.ralritra.ztds.entity.Pickers;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖直滚动选择器：选中项居中、字大且着色，上下拖动切换选中项，松手后回调选中的Pickers
 */
public class PickerScrollView extends View {

    private List<Pickers> mDataList = new ArrayList<>();
    /**
     * Index into mDataList of the centred entry. The touch code keeps it inside the list, but
     * setSelected stores whatever it is given, so callers must pass an index within the data.
     */
    private int mCurrentSelected;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mMaxTextSize, mMinTextSize, mItemHeight;
    private float mLastDownY;
    /**
     * 手指拖动的偏移量
     */
    private float mMoveLen;
    private onSelectListener mSelectListener;

    public interface onSelectListener {
        void onSelect(Pickers pickers);
    }

    public PickerScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, getResources().getDisplayMetrics());
        mMinTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        // Rows are 2.8 times the small text size apart: 15sp gives 42sp between neighbouring
        // entries.
        mItemHeight = mMinTextSize * 2.8f;
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSelectListener(onSelectListener listener) {
        mSelectListener = listener;
        // 先告知当前显示的选中项：不拖动直接确定时，显示的那项就是所选
        if (listener != null && mCurrentSelected < mDataList.size()) listener.onSelect(mDataList.get(mCurrentSelected));
    }

    public void setData(List<Pickers> datas) {
        mDataList = datas;
        invalidate();
    }

    /**
     * 选中第index项
     */
    public void setSelected(int index) {
        mCurrentSelected = index;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        for (int i = 0; i < mDataList.size(); i++) {
            // Each entry sits one item height per index away from the centre, shifted by the drag.
            // Example: view height 300, item height 100, selected 2 and mMoveLen 30 put entry 3 at
            // 150 + 100 + 30 = 280.
            float y = centerY + (i - mCurrentSelected) * mItemHeight + mMoveLen;
            // Entries more than one item height beyond either edge cannot be seen, so they are not
            // drawn.
            if (y < -mItemHeight || y > getHeight() + mItemHeight) continue;
            if (i == mCurrentSelected) {
                mPaint.setTextSize(mMaxTextSize);
                mPaint.setColor(getResources().getColor(R.color.basic));
            } else {
                mPaint.setTextSize(mMinTextSize);
                mPaint.setColor(Color.GRAY);
            }
            Paint.FontMetrics fm = mPaint.getFontMetrics();
            // drawText takes a baseline, so subtracting half of ascent plus descent centres the
            // glyphs vertically on y.
            canvas.drawText(mDataList.get(i).getShowConetnt(), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastDownY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Travel is measured from the previous event, not from the down point, which is
                // why mLastDownY moves on after every step.
                mMoveLen += event.getY() - mLastDownY;
                mLastDownY = event.getY();
                // 拖过半个条目就换一项，到头后不能再拖
                if (mMoveLen > mItemHeight / 2) {
                    if (mCurrentSelected > 0) {
                        mCurrentSelected--;
                        // Taking one item height off the offset keeps every drawn position
                        // unchanged while the index moves. Example: item height 100 and a drag of
                        // 60 become selected minus 1 with offset -40.
                        mMoveLen -= mItemHeight;
                    } else {
                        // At the first entry the offset is held at half an item, so the list
                        // cannot be pulled further down; the branch below does the same at the
                        // last entry.
                        mMoveLen = mItemHeight / 2;
                    }
                } else if (mMoveLen < -mItemHeight / 2) {
                    if (mCurrentSelected < mDataList.size() - 1) {
                        mCurrentSelected++;
                        mMoveLen += mItemHeight;
                    } else {
                        mMoveLen = -mItemHeight / 2;
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release the selected entry snaps back to the centre without animation before
                // the listener hears of it.
                mMoveLen = 0;
                invalidate();
                if (mSelectListener != null) {
                    mSelectListener.onSelect(mDataList.get(mCurrentSelected));
                }
                break;
        }
        return true;
    }
}
