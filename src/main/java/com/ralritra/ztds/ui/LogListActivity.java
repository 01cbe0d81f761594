/*
 * Shows up to 500 of the newest MangerLog records, each with its type, operator, target, content
 * and time. onCreate binds the views and calls getLog once. getLog shows a progress dialog and
 * queries with the user and target pointers included. Each record becomes a LogListEntity that
 * gets its createdAt and the two usernames; after that a new MyLogAdapter is set over logList.
 * There is no refresh, so logList is filled only once per activity instance.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.ralritra.ztds.R;
import com.ralritra.ztds.entity.LogListEntity;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.TimeUtils;
import com.ralritra.ztds.util.ToastUtil;
import com.ralritra.ztds.util.json.JSONUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理操作日志列表
 */
public class LogListActivity extends Activity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lvLog)
    ListView lvLog;
    /**
     * Filled only by the getLog callback and read by MyLogAdapter.
     */
    private List<LogListEntity> logList = new ArrayList<>();
    private LogListActivity instance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.log_list_activity);
        ButterKnife.bind(this);
        instance = this;
        getLog();
    }


    private void getLog() {
        SweetAlertDialog sad = CommonUtil.SAlert_Progress(instance);
        sad.show();
        AVQuery<AVObject> logQuery = new AVQuery<>("MangerLog");
        // Including both pointers makes their serverData, with username, part of each result.
        logQuery.include("target");
        logQuery.include("user");
        logQuery.orderByDescending("createdAt");
        logQuery.limit(500);
        logQuery.findInBackground(new FindCallback<AVObject>() {

            @Override
            public void done(List<AVObject> list, AVException e) {
                // The progress dialog closes before the error check, so it goes away on failure as
                // well. A failure then leaves the list empty and shows the error.
                sad.dismiss();
                if (e == null) {
                    for (int i = 0; i < list.size(); i++) {
                        KLog.e(list.get(i));
                        // createdAt is at the top level of the object's JSON text, while the
                        // stored fields are under serverData.
                        String createdAt = JSONUtils
                                .getString(list.get(i).toString(), "createdAt",
                                        "");
                        LogListEntity logEntity = JsonPaser
                                .getObjectDatas(LogListEntity.class,
                                        JSONUtils.getString(
                                                list.get(i).toString(),
                                                "serverData", ""));
                        // Nested lookups fall back to "", so a missing user or target shows an
                        // empty name.
                        String userName = JSONUtils.getString(
                                JSONUtils.getString(logEntity.getUser(),
                                        "serverData", ""), "username", "");
                        String targetName = JSONUtils.getString(
                                JSONUtils.getString(logEntity.getTarget(),
                                        "serverData", ""), "username", "");
                        logEntity.setCreatedAt(createdAt);
                        logEntity.setUserName(userName);
                        logEntity.setTargetName(targetName);
                        logList.add(logEntity);
                    }
                    // The adapter is set once, after every row is mapped, so the list appears all
                    // at once.
                    lvLog.setAdapter(new MyLogAdapter());
                } else {
                    ToastUtil.shortToast(instance, e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * The back arrow only closes the screen.
     */
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }

    class MyLogAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return logList.size();
        }

        @Override
        public Object getItem(int position) {
            return logList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LogListEntity logEntity = logList.get(position);
            View v = convertView;
            // A recycled row is reused, and all four texts are overwritten below.
            if (v == null) {
                v = LayoutInflater.from(instance).inflate(R.layout.log_list_item, null);
            }
            TextView tvType = (TextView) v.findViewById(R.id.tvType);
            TextView tvName = (TextView) v.findViewById(R.id.tvName);
            TextView tvContent = (TextView) v.findViewById(R.id.tvContent);
            TextView tvTime = (TextView) v.findViewById(R.id.tvTime);

            tvType.setText(logEntity.getType());
            // The run of spaces is literal padding between the operator and target labels.
            tvName.setText("操作者 : " + logEntity.getUserName() + "           " + "被操作者 : " + logEntity.getTargetName());
            tvContent.setText(logEntity.getContent());
            // The raw createdAt string is turned into display text by TimeUtils.formatData_tz.
            tvTime.setText(TimeUtils.formatData_tz(logEntity.getCreatedAt()));
            return v;
        }

    }

}
