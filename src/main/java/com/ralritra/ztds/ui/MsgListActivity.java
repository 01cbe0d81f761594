/*
 * Shows the signed-in user's messages by merging rows cached in a local SQLite table with newer
 * messages fetched from the AVOSCloud backend. onCreate binds the views and loads the user,
 * database and preferences, then either calls getMsg or opens the login screen. getMsg reads the
 * cached rows, derives a cutoff time, asks the server for messages created after it, stores what
 * comes back, and shows fresh-then-cached messages in one adapter. A boolean in shared preferences
 * controls a hint dialog shown on the first visit.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.ralritra.ztds.R;
import com.ralritra.ztds.adapter.MsgListAdapter;
import com.ralritra.ztds.constant.Constants;
import com.ralritra.ztds.db.DBHelper;
import com.ralritra.ztds.db.MsgDBUtil;
import com.ralritra.ztds.entity.MsgListEntity;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.SharedPreferencesHelper;
import com.ralritra.ztds.util.StatusBarUtil;
import com.ralritra.ztds.util.TimeUtils;
import com.ralritra.ztds.util.ToastUtil;
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.util.json.JSONUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MsgListActivity extends Activity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_msg)
    RecyclerView rvMsg;


    /**
     * Holds this activity so the anonymous callbacks can pass it as the Context.
     */
    private MsgListActivity instance;
    private User user;
    private SharedPreferencesHelper sph;
    private MsgListAdapter msgAdapter;

    private SQLiteDatabase db;

    /**
     * Cutoff time string; only messages created after it are requested. If it ends up empty, the
     * query runs with no time filter at all.
     */
    private String lastMsgCreatedAt = "";

    /**
     * The list handed to the adapter: messages from this fetch first, then the cached ones.
     */
    private List<MsgListEntity> msgList = new ArrayList<>();
    /**
     * Rows read from the msg_list table for this user.
     */
    private List<MsgListEntity> dbMsgList = new ArrayList<>();
    /**
     * Messages returned by this fetch; they are also written to the table.
     */
    private List<MsgListEntity> onLineMsgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msg_list_activity);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic), 0);
        AppManager.getAppManager().addActivity(this);
        instance = this;

        user = UserManager.getUserManager(instance).getUser();
        db = new DBHelper(instance).getDatabase();
        sph = SharedPreferencesHelper.getInstance(instance);

        tvTitle.setText("我的消息");
        rvMsg.setLayoutManager(new LinearLayoutManager(instance));
        rvMsg.addItemDecoration(new DividerItemDecoration(instance, DividerItemDecoration.VERTICAL));

        // getMsg can throw ParseException while building the time filter; catching it here lets
        // onCreate still reach the first-visit prompt.
        try {
            if (user != null) {
                getMsg();
            } else {
                // Without a user, login opens on top and this activity stays beneath it with no
                // adapter set.
                startActivity(new Intent(instance, LoginActivity.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 第一次进入提示
        boolean isFirst = sph.getBooleanValue(Constants.ISFIRST_MSG);
        // The hint shows while the flag reads true; only pressing the confirm button stores false,
        // which stops it appearing again.
        if (isFirst) {
            SweetAlertDialog sDialog = CommonUtil.SAlert_Worning(instance, "提示",
                    "长按消息可以删除自己不喜欢的消息哦!!!", "知道了", "", false, Gravity.CENTER);
            sDialog.setConfirmClickListener(sweetAlertDialog -> {
                sweetAlertDialog.cancel();
                sph.putBooleanValue(Constants.ISFIRST_MSG, false);
            });
            sDialog.show();
        }
    }

    private void getMsg() throws ParseException {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // The first returned row's createdAt becomes the cutoff, so the cached rows are expected
        // to come back newest first.
        dbMsgList = MsgDBUtil.getDataList(db, "msg_list", new String[]{"userId"}, new String[]{user.getUserId()});
        if(dbMsgList.size() > 0) {
            lastMsgCreatedAt = dbMsgList.get(0).getCreatedAt();
        } else {
            // With nothing cached, the stored first-install time is the cutoff, so messages
            // published before installation are not fetched.
            lastMsgCreatedAt = sph.getStringValue(Constants.FIRST_INSTALL_TIME);
        }
        KLog.e("lastMsgCreatedAt==" + lastMsgCreatedAt);

        // The two queries are joined with OR: messages flagged for everyone, plus messages not for
        // everyone whose userId is this user.
        AVQuery query = new AVQuery("Message");
        query.whereEqualTo("showEveryone", true);
        AVQuery query2 = new AVQuery("Message");
        query2.whereEqualTo("showEveryone", false);
        query2.whereEqualTo("userId", user.getUserId());
        List<AVQuery<AVObject>> queries = Arrays.asList(query, query2);
        AVQuery mainQuery = AVQuery.or(queries);
        if(!CommonUtil.isEmpty(lastMsgCreatedAt)) {
            // The cutoff is turned into a TimeUtils stamp, one is added, and the result is
            // formatted and parsed back into a Date. The greater-than filter therefore starts just
            // past the stored time, not at it.
            mainQuery.whereGreaterThan("createdAt",
                    sdf.parse(TimeUtils.getTimeStamp2Date(String.valueOf(Long.parseLong(TimeUtils.date2TimeStamp(lastMsgCreatedAt))+1))));
        }
        // Newest first, so the fetched block sits ahead of the cached rows in the adapter.
        mainQuery.orderByDescending("createdAt");
        mainQuery.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list.size() > 0) {
                        for (int i = 0; i < list.size(); i++) {
                            // Each field is read from the object's toString JSON. serverData holds
                            // the message fields, which are parsed into the entity before its id
                            // and times are set.
                            String objectId = JSONUtils.getString(list.get(i).toString(), "objectId", "");
                            String createdAt = TimeUtils.formatData_tz(JSONUtils.getString(list.get(i).toString(), "createdAt", ""));
                            String updatedAt = TimeUtils.formatData_tz(JSONUtils.getString(list.get(i).toString(), "updatedAt", ""));
                            String dataJson = JSONUtils.getString(list.get(i).toString(), "serverData", "");
                            MsgListEntity entity = JsonPaser.getObjectDatas(MsgListEntity.class, dataJson);
                            entity.setObjectId(objectId);
                            entity.setCreatedAt(createdAt);
                            entity.setUpdatedAt(updatedAt);
                            // Every fetched message starts out unread.
                            entity.setIsRead("0");
                            onLineMsgList.add(entity);
                        }
                        // Caching the new messages lets the next visit's cutoff move past them.
                        MsgDBUtil.insertData(db, onLineMsgList, "msg_list");
                    }
                    // Runs on success even when nothing new arrived, so cached messages still
                    // display. On error only the log line is written and no adapter is set.
                    msgList.addAll(onLineMsgList);
                    msgList.addAll(dbMsgList);

                    msgAdapter = new MsgListAdapter(instance, msgList);
                    rvMsg.setAdapter(msgAdapter);
                    if (msgList.size() < 1) {
                        ToastUtil.shortToast(instance, "暂无消息");
                    }
                } else {
                    KLog.e(e.getMessage());
                }
            }
        });

    }

    @OnClick({R.id.iv_back})
    public void onViewClicked() {
        finish();
    }
}
