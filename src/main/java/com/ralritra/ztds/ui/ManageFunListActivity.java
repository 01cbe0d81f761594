/*
 * Shows the administrator's tool menu as a list of labels from funNames and opens the matching
 * screen for the tapped row. FunAdapter draws one row per label. The item click handler turns the
 * row position into funIndex and picks the target activity from it.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralritra.ztds.R;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.StatusBarUtil;

/**
 * 管理员-功能列表。第 i 行的 funIndex 为 i+1：1、2、3、8、9、10 交给 ManageSearchActivity，
 * 4~7 打开举报列表、知识点审核、案例审核、管理日志
 */
public class ManageFunListActivity extends Activity implements View.OnClickListener {

    private ManageFunListActivity instance;
    private ImageView iv_back;
    private TextView tv_title;
    private ListView lvFun;

    /**
     * Order matters: a label's position plus one is its funIndex, so inserting or reordering
     * entries changes which screen and which funIndex each row opens.
     */
    private String[] funNames = new String[]{"查询用户", "发送官方警告", "管理用户评论", "举报列表", "知识点审核",
            "案例审核", "管理日志", "查询并扣分", "增加荣誉分", "设置侦探等级"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manage_fun_list_activity);
        AppManager.getAppManager().addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        instance = this;

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("管理员");
        lvFun = (ListView) findViewById(R.id.lvFun);
        lvFun.setAdapter(new FunAdapter());
        lvFun.setOnItemClickListener((parent, view, position, id) -> {
            // Example: tapping 查询并扣分 at position 7 gives funIndex 8, which falls to the default
            // branch and opens ManageSearchActivity with funIndex 8.
            int funIndex = position + 1;
            Intent intent;
            switch (funIndex) {
                case 4:
                    intent = new Intent(instance, ReportListActivity.class);
                    break;
                case 5:
                    intent = new Intent(instance, KnowledgeReviewListActivity.class);
                    break;
                case 6:
                    intent = new Intent(instance, AnliReviewListActivity.class);
                    break;
                case 7:
                    intent = new Intent(instance, LogListActivity.class);
                    break;
                // Every funIndex not matched above, that is 1 to 3 and 8 to 10, opens the search
                // screen and passes funIndex as an extra.
                default:
                    intent = new Intent(instance, ManageSearchActivity.class);
                    intent.putExtra("funIndex", funIndex);
                    break;
            }
            startActivity(intent);
        });
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        }
    }

    class FunAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return funNames.length;
        }

        @Override
        public Object getItem(int position) {
            return funNames[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A new row is inflated only when convertView is null; recycled rows just get
                // their label replaced.
                convertView = LayoutInflater.from(instance).inflate(R.layout.manage_fun_list_item, null);
            }
            TextView tvFunName = convertView.findViewById(R.id.tvFunName);
            tvFunName.setText(funNames[position]);
            return convertView;
        }
    }
}
