/*
 * Fills a list widget with one row per MjxxListEntity: a pass-state label, title, author, view
 * count, text, like count and icon, and an image. getView inflates a row and binds a ViewHolder
 * through ButterKnife only when no recycled row is given; otherwise it takes the holder from the
 * row's tag. Every field of the holder is set on each call, so nothing from a recycled row's
 * earlier entity remains. The entity list is held by reference and read on every call.
 */
package com.ralritra.ztds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritra.ztds.R;
import com.ralritra.ztds.ZtdsApplication;
import com.ralritra.ztds.entity.MjxxListEntity;

import java.util.List;

public class MjxxListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Read on every getCount, getItem and getView call; a null list would make getCount throw.
     */
    private List<MjxxListEntity> legalList;

    public MjxxListAdapter(Context con, List<MjxxListEntity> legal) {
        //根据上下文关系获取布局器
        inflater = LayoutInflater.from(con);
        legalList = legal;
        context = con;
    }

    @Override
    public int getCount() {
        return legalList.size();
    }

    @Override
    public Object getItem(int position) {
        return legalList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so ids do not stay with an entity when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        MjxxListEntity legal = legalList.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.legal_list_item, null);
            holder = new ViewHolder(convertView);
            // Storing the holder in the tag lets the else branch reuse its views without looking
            // them up again.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A not-passed row shows the waiting label; a passed row clears it, so a recycled row
        // never keeps it. Any value except the exact string "true" counts as not passed, null
        // included.
        if (!"true".equals(legal.getIsPass())){
            holder.tvPassState.setText(context.getResources().getString(R.string.tag_waitPass));
        } else {
            holder.tvPassState.setText("");
        }
        // Title, view count, text and like count come straight from the entity getters with no
        // formatting.
        holder.tvTitle.setText(legal.getTitle());//新闻标题
        // The author name is placed in single quotes after a fixed prefix; a null name shows as
        // the text null inside the quotes.
        holder.tvUname.setText("作者'" + legal.getAuthorName() + "'");//作者姓名
        holder.tvCheckNum.setText(legal.getCheckNumber());//浏览次数
        holder.tvContent.setText(legal.getText());//内容

        holder.tvZanNum.setText(legal.getLikes());
        //图标字体
        holder.tvZanPic.setTypeface(ZtdsApplication.tf);

        // Requested on every call so a recycled row gets this entity's image; findplacehoder shows
        // both while loading and after a failed load.
        Glide.with(context)/* 使用Glide进行加载 */
                .load(legal.getImgUrl())
                .apply(new RequestOptions().placeholder(R.drawable.findplacehoder).error(R.drawable.findplacehoder))
                .into(holder.ivLegal);
        return convertView;
    }

    /* *优化*/
    static class ViewHolder {
        @BindView(R.id.tv_passState)
        TextView tvPassState;
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_uname)
        TextView tvUname;
        @BindView(R.id.tv_content)
        TextView tvContent;
        @BindView(R.id.iv_legal)
        ImageView ivLegal;
        @BindView(R.id.tv_checkNum)
        TextView tvCheckNum;
        @BindView(R.id.tv_zanPic)
        TextView tvZanPic;
        @BindView(R.id.tv_zanNum)
        TextView tvZanNum;

        /**
         * Fills all eight annotated fields from the row view; a layout lacking any of the bound
         * ids fails here.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
