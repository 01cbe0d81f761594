/*
 * Supplies a list widget with one row per AttentionListEntity, showing a round head image, the
 * user name and an icon-font arrow. getView either inflates a new row and binds a ViewHolder to it
 * through ButterKnife, or reuses a recycled row by reading the holder kept in its tag. The list
 * given to the constructor is kept by reference and read on every call, so later changes to it
 * show up the next time the widget asks for rows.
 */
package com.ralritra.ztds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritra.ztds.R;
import com.ralritra.ztds.ZtdsApplication;
import com.ralritra.ztds.entity.AttentionListEntity;
import com.ralritra.ztds.weight.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class AttentionListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;//设置Item的布局
    private List<AttentionListEntity> alist = new ArrayList<>();

    public AttentionListAdapter(Context context, List<AttentionListEntity> alist) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Replaces the empty list from the field initializer; a null argument would make getCount
        // throw.
        this.alist = alist;
    }

    @Override
    public int getCount() {
        return alist.size();
    }

    @Override
    public Object getItem(int position) {
        return alist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids do not follow an entity when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        AttentionListEntity attentionListEntity = alist.get(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.attention_list_item, null);
            holder = new ViewHolder(convertView);
            // Keeping the holder in the tag is what lets the else branch skip the view lookups
            // when this row is recycled.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The image is requested on every call, recycled row or not, so a reused row gets the
        // current user's head; the same drawable shows while loading and after a failed load.
        Glide.with(context)
                .load(attentionListEntity.getHeadUrl())
                .apply(new RequestOptions().placeholder(R.drawable.zhentan_icon).error(R.drawable.zhentan_icon))
                .into(holder.civUserhead);
        holder.tvUserName.setText(attentionListEntity.getUsername());
        // The arrow is drawn as a glyph of the shared typeface in ZtdsApplication.tf, so the font
        // must be set for it to render.
        holder.tvArrow.setTypeface(ZtdsApplication.tf);

        return convertView;
    }


    /* *优化*/
    class ViewHolder {
        @BindView(R.id.civ_userhead)
        CircleImageView civUserhead;
        @BindView(R.id.tv_userName)
        TextView tvUserName;
        @BindView(R.id.tv_arrow)
        TextView tvArrow;

        /**
         * Fills the three annotated fields from the row view; a layout lacking any of the bound
         * ids fails here.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
