/*
 * Shows a ranking of users, one row per User, with head image, name, score and a rank marker. The
 * tableName given at construction picks which User getter supplies the name, by matching it
 * against three table names on MainActivity. Rows are recycled from convertView, but with no
 * holder every call looks up its four child views again. The rank marker comes only from the row
 * position, so the list is expected in ranking order, best first.
 */
package com.ralritra.ztds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritra.ztds.R;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.ui.MainActivity;

import java.util.List;

public class FpListAdapter extends BaseAdapter {
    private List<User> list;
    private LayoutInflater inflater;
    /**
     * Matched with equals against MainActivity's table names; it picks the name getter and has no
     * other effect.
     */
    private String tableName;
    private Context context;

    public FpListAdapter(Context context, List<User> list, String tableName) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        this.tableName = tableName;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        User user = list.get(position);
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.fp_list_item, null);
        }
        // These lookups run on every call, for new and recycled rows alike.
        ImageView iv_head = view.findViewById(R.id.iv_head);
        TextView tv_uname = view.findViewById(R.id.tv_uname);
        TextView tv_rank = view.findViewById(R.id.tv_rank);
        TextView tv_top = view.findViewById(R.id.tv_top);
        Glide.with(context)
                .load(user.getHeaderImgUrl())
                .apply(new RequestOptions().placeholder(R.drawable.zhentan_icon).error(R.drawable.zhentan_icon))
                .into(iv_head);
        // Total and honor tables read getUserName, the today table reads getName; a tableName
        // matching none of the three, null included, leaves the name view as it was.
        if (MainActivity.table_totalRank.equals(tableName)) {//根据排行榜类型不同，调用getName()解析方法不同
            tv_uname.setText(user.getUserName());
        } else if (MainActivity.table_todayRank.equals(tableName)) {
            tv_uname.setText(user.getName());
        } else if (MainActivity.table_Honor.equals(tableName)) {
            tv_uname.setText(user.getUserName());
        }
        // The score label is a fixed prefix joined with the string form of getRankCount.
        tv_rank.setText("分数："+user.getRankCount());

        /* top 前三位排行榜 */
        if (position == 0) {
            // Positions 0 to 2 show a medal background in place of a number; the text is cleared
            // so a recycled row does not keep an old rank number.
            tv_top.setText("");
            tv_top.setBackgroundResource(R.drawable.top1);
        } else if (position == 1) {
            tv_top.setText("");
            tv_top.setBackgroundResource(R.drawable.top2);
        } else if (position == 2) {
            tv_top.setText("");
            tv_top.setBackgroundResource(R.drawable.top3);
        } else {
            // From the fourth row on the shown rank is position plus one, e.g. position 3 shows 4,
            // and the background is reset to transparent so no medal from a recycled row stays.
            tv_top.setText(String.valueOf(position + 1));
            tv_top.setBackgroundResource(R.color.transparent);
        }
        return view;
    }
}
