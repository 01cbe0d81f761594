/*
 * Fills ListView rows for hot, history, real-exam and graphic question lists from a list of
 * RemenListEntity, reusing a recycled row view when one is passed in. Every row shows the title,
 * check count and text. qType then decides whether the row gets a number and a computed date, or
 * tag labels, the author and the updated date.
 */
package com.ralritra.ztds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralritra.ztds.R;
import com.ralritra.ztds.ZtdsApplication;
import com.ralritra.ztds.constant.Constants;
import com.ralritra.ztds.entity.RemenListEntity;
import com.ralritra.ztds.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 热门、历史和真题列表
 */
public class RemenListAdapter extends BaseAdapter {

    private List<RemenListEntity> list;
    private LayoutInflater inflater;
    private Context context;
    private String qType;
    /**
     * Consulted only for real-exam rows, where it controls whether the series and hot tags are
     * appended.
     */
    private boolean isFirstTab;

    /**
     * @param isFirstTab 是否是第一个tab，真题列表据此显示系列、热门标签
     */
    public RemenListAdapter(Context context, List<RemenListEntity> list, String qType, boolean isFirstTab) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        this.qType = qType;
        this.isFirstTab = isFirstTab;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        RemenListEntity entity = list.get(i);
        View v = null;
        // A recycled view is reused as is, and a new one is inflated with no parent only when none
        // is given.
        if (view == null)
            v = inflater.inflate(R.layout.remen_list_item, null);
        else
            v = view;
        TextView tv_i_tag = (TextView) v.findViewById(R.id.tv_checkNum_tag);
        // The icon-font typeface is set again on every call, including for recycled rows.
        tv_i_tag.setTypeface(ZtdsApplication.tf);
        TextView tv_youzhi = (TextView) v.findViewById(R.id.tv_youzhi);
        TextView tv_qTitle = (TextView) v.findViewById(R.id.tv_qTitle);
        TextView tv_checkNum = (TextView) v.findViewById(R.id.tv_checkNum);
        TextView tv_qText = (TextView) v.findViewById(R.id.tv_qText);
        TextView tv_time = (TextView) v.findViewById(R.id.tv_time);
        TextView tv_num = (TextView) v.findViewById(R.id.tv_num);
        tv_qTitle.setText(entity.getTitle());
        tv_checkNum.setText(entity.getCheckNumber());
        tv_qText.setText(entity.getText());

        if(Constants.REMEN.equals(qType)){
            tv_num.setText("编号" + entity.getID());
            // The offset passed to getDate grows by one day (86,400,000 ms) for every three rows,
            // because of integer division. Rows 0–2 pass 0, and rows 3–5 pass one day.
            Date date = TimeUtils.getDate(i / 3 * 24l * 60l * 60l * 1000l);
            tv_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(date) + " 09:00:00");
        } else if(Constants.ZHENTI.equals(qType)){
            StringBuffer buffer = new StringBuffer();
            // Tags are appended in a fixed order of quality, series and hot. Each flag must be
            // exactly the string "true".
            if("true".equals(entity.getIsAddScore())){
                buffer.append(context.getResources().getString(R.string.tag_youzhi));
            }
            if(isFirstTab){
                if("true".equals(entity.getIsList())){
                    buffer.append(context.getResources().getString(R.string.tag_xilie));
                }
                if("true".equals(entity.getIsHot())){
                    buffer.append(context.getResources().getString(R.string.tag_hot));
                }
            }
            tv_youzhi.setText(buffer.toString());
            tv_num.setText("发布者：" + entity.getAuthorName());
            // Shows only the part of updatedAt before its first space.
            tv_time.setText(entity.getUpdatedAt().substring(0, entity.getUpdatedAt().indexOf(" ")));
        } else if(Constants.TUXING.equals(qType)){
            tv_num.setText("编号" + entity.getID());
            Date date = TimeUtils.getDate(i / 3 * 24l * 60l * 60l * 1000l);
            // Same per-three-rows date offset as the hot list, with a fixed 03:00:00 time.
            tv_time.setText(new SimpleDateFormat("yyyy-MM-dd").format(date) + " 03:00:00");
        }

        return v;
    }
}
