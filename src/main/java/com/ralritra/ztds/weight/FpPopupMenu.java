/*
 * A popup menu spanning the screen width at a height the caller gives, offering three ranking
 * choices and a close entry. Each ranking entry passes its own fixed key to
 * FpMenuInterface.showRankList and then dismisses the popup; the close entry only dismisses.
 */
package com.ralritra.ztds.weight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralritra.ztds.R;
import com.ralritra.ztds.my_interface.FpMenuInterface;

public class FpPopupMenu extends PopupWindow implements View.OnClickListener {
    private View view;
    private Context context;
    private TextView tv_zongbang;
    private TextView tv_jinri;
    private TextView tv_rongyu;
    private TextView tv_close;
    private FpMenuInterface menuInterface;

    public FpPopupMenu(Context context, int ScreenHeight, FpMenuInterface menuInterface) {
        this.context = context;
        // 设置宽高
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(ScreenHeight);
        // 设置可以获取焦点
        this.setFocusable(true);
        // 设置可以触屏
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        // 设置视图
        this.view = LayoutInflater.from(this.context).inflate(R.layout.main_popup_menu, null);
        this.setContentView(view);
        tv_zongbang = this.view.findViewById(R.id.tv_zongbang);
        tv_zongbang.setOnClickListener(this);
        tv_jinri = this.view.findViewById(R.id.tv_jinri);
        tv_jinri.setOnClickListener(this);
        tv_rongyu = this.view.findViewById(R.id.tv_rongyu);
        tv_rongyu.setOnClickListener(this);
        tv_close = this.view.findViewById(R.id.tv_close);
        tv_close.setOnClickListener(this);
        // Clicks arrive only after the popup is shown, so storing this last is enough, but a null
        // interface would make every ranking click throw.
        this.menuInterface = menuInterface;
    }

    @Override
    public void onClick(View v) {
        if(v == tv_zongbang){
            // Each branch calls back before dismissing, so the receiver runs while the popup is
            // still showing.
            menuInterface.showRankList("Rank");
            this.dismiss();
        }else if(v == tv_jinri){
            menuInterface.showRankList("todayRank");
            this.dismiss();
        }else if(v == tv_rongyu){
            menuInterface.showRankList("HonorCode");
            this.dismiss();
        }else if(v == tv_close){
            this.dismiss();
        }
    }
}
