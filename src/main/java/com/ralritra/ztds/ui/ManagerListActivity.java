/*
 * Lists the users of one group: _User is queried for rows whose column named by the "columnName"
 * extra equals true, and the results are shown with ManagerListAdapter. getManagerList drives
 * three state views: loading while the query runs, a no-data view for zero rows and a failure
 * view. onClick reruns the query when the failure view is tapped. Each returned row is read as
 * JSON and turned into a User before the list is handed to a new adapter.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.ralritra.ztds.R;
import com.ralritra.ztds.adapter.ManagerListAdapter;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.StatusBarUtil;
import com.ralritra.ztds.util.json.JSONUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 各组成员列表：_User 中 columnName 这一标志为 true 的用户，标题为 showTitle
 */
public class ManagerListActivity extends Activity implements View.OnClickListener {

    /**
     * The activity itself, used as the Context inside the query callback, where this would mean
     * the callback.
     */
    private ManagerListActivity instance;
    private ImageView iv_back;
    private TextView tv_title;
    private ListView listView;
    private LinearLayout viewLoading, viewLoadFail, viewLoadNodata;

    /**
     * Name of a boolean column in _User; the caller's choice of column decides which group is
     * listed.
     */
    private String columnName;
    /**
     * Backs the adapter; rows are added only after a successful query.
     */
    private List<User> managerList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.manager_list_activity);
        AppManager.getAppManager().addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        instance = this;
        columnName = getIntent().getStringExtra("columnName");

        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getIntent().getStringExtra("showTitle"));
        listView = (ListView) findViewById(R.id.listView);
        viewLoading = (LinearLayout) findViewById(R.id.view_loading);
        viewLoadFail = (LinearLayout) findViewById(R.id.view_load_fail);
        viewLoadFail.setOnClickListener(this);
        viewLoadNodata = (LinearLayout) findViewById(R.id.view_load_nodata);

        getManagerList();
    }

    /**
     * 查询该组成员
     */
    private void getManagerList() {
        // Cleared before each query, so a retry from the failure view starts empty instead of
        // appending to earlier rows.
        managerList.clear();
        viewLoading.setVisibility(View.VISIBLE);
        // Both result views are hidden so only the loading view shows until the callback decides
        // the outcome.
        viewLoadFail.setVisibility(View.GONE);
        viewLoadNodata.setVisibility(View.GONE);
        AVQuery<AVObject> query = new AVQuery<>("_User");
        query.whereEqualTo(columnName, true);
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                // Hidden first on every path, so loading never stays visible after the query
                // answers.
                viewLoading.setVisibility(View.GONE);
                if (e == null) {
                    // Zero rows shows only the no-data view and returns before any adapter is set.
                    if (list.size() == 0) {
                        viewLoadNodata.setVisibility(View.VISIBLE);
                        return;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        KLog.e("===" + list.get(i).toString());
                        // The name, avatar and id sit outside the User field names, so they are
                        // set by hand after the serverData mapping.
                        String serverData = JSONUtils.getString(list.get(i).toString(), "serverData", "");
                        User user = (User) JsonPaser.getObjectDatas(User.class, serverData);
                        // The id is read from the top level of the row's JSON, while the name
                        // below is read from inside serverData.
                        user.setUserId(JSONUtils.getString(list.get(i).toString(), "objectId", ""));
                        user.setUserName(JSONUtils.getString(serverData, "username", ""));
                        // Two lookups: usericon is read as a nested JSON string, then its url
                        // member becomes the avatar address; each lookup passes an empty fallback.
                        user.setHeaderImgUrl(JSONUtils.getString(JSONUtils.getString(serverData, "usericon", ""), "url", ""));
                        managerList.add(user);
                    }
                    // A new adapter is built after each successful load over the same list object.
                    listView.setAdapter(new ManagerListAdapter(instance, managerList));
                } else {
                    viewLoadFail.setVisibility(View.VISIBLE);
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        } else if (v == viewLoadFail) {
            // A tap on the failure view repeats the whole query, including the clear and the
            // loading state.
            getManagerList();
        }
    }
}
