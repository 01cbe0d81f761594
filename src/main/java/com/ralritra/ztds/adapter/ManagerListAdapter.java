/*
 * Lists users, one row per User, each with head image, user name and a detail line. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag, binding its fields with ButterKnife
 * only when a row is first inflated. The detail line falls back to a fixed text when the user left
 * none. The user list is held by reference and read on every call.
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
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.CommonUtil;

import java.util.List;

public class ManagerListAdapter extends BaseAdapter {

    private List<User> managerList;
    private Context context;
    private LayoutInflater inflater;

    public ManagerListAdapter(Context context, List<User> managerList){
        this.context = context;
        this.managerList = managerList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return managerList.size();
    }

    @Override
    public Object getItem(int index) {
        return managerList.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The position doubles as the row id, so ids are not stable when the list changes.
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {
        User user = managerList.get(index);
        ViewHolder holder;
        if (view == null){
            view = inflater.inflate(R.layout.manager_list_item,null);
            holder = new ViewHolder(view);
            // The tag holds the holder so a recycled row, handled in the else branch, needs no
            // view lookups.
            view.setTag(holder);
        }else {
            holder = (ViewHolder)view.getTag();
        }
        holder.tvUname.setText(user.getUserName());
        // A null or empty detail, as judged by CommonUtil.isEmpty, or the literal "无" gets the
        // fixed placeholder text; both branches set the text, so a recycled row never keeps the
        // old detail.
        if (CommonUtil.isEmpty(user.getDetail()) || "无".equals(user.getDetail())){
            holder.tvDetail.setText("神秘的他(她)什么也没有留下");
        }else {
            holder.tvDetail.setText(user.getDetail());
        }
        // Loaded on every call so recycled rows get the current head; the same drawable serves as
        // placeholder and error image.
        Glide.with(context)
                .load(user.getHeaderImgUrl())
                .apply(new RequestOptions().placeholder(R.drawable.zhentan_icon).error(R.drawable.zhentan_icon))
                .into(holder.ivHead);
        return view;
    }

    /**
     * Static, so a holder keeps no reference to the adapter; it lives only in the row view's tag.
     */
    static class ViewHolder{
        @BindView(R.id.iv_head)
        ImageView ivHead;
        @BindView(R.id.tv_uname)
        TextView tvUname;
        @BindView(R.id.tv_detail)
        TextView tvDetail;
        ViewHolder(View view){
            ButterKnife.bind(this,view);
        }
    }
}
