/*
 * Lets an administrator find users and act on one of them. A search by username substring or by an
 * exact points value fills uList, which SearchAdapter shows in lvResult. Tapping a row records the
 * user's id and name in otherUserId and otherUserName, then acts according to funIndex from the
 * launching Intent. Depending on funIndex, it opens a profile drawer, sends a notice, opens
 * comment handling, deducts points with a warning, adds honor score, or sets an achievement level
 * from a picker. The drawer buttons and the picker's OK button act on the user stored by the most
 * recent tap.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritra.ztds.R;
import com.ralritra.ztds.entity.Pickers;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.ToastUtil;
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.util.json.JSONUtils;
import com.ralritra.ztds.weight.EditDialog;
import com.ralritra.ztds.weight.FlowLayout;
import com.ralritra.ztds.weight.PickerScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理员-按用户名或积分查找用户，并对其执行管理操作
 */
public class ManageSearchActivity extends Activity implements View.OnClickListener {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.etUser)
    EditText etUser;
    @BindView(R.id.etScore)
    EditText etScore;
    @BindView(R.id.lvResult)
    ListView lvResult;
    @BindView(R.id.rootPicker)
    LinearLayout rootPicker;
    @BindView(R.id.picker)
    PickerScrollView pickerScrollView;
    @BindView(R.id.btnCancel)
    Button btnCancel;
    @BindView(R.id.btnOk)
    Button btnOk;


    /**
     * Chooses what a tap on a result row does; it is read only in the item click listener and
     * falls back to 1 (show the profile drawer) when the Intent has no "funIndex" extra.
     */
    private int funIndex;
    private String uName, uScore;
    /**
     * Backing list for SearchAdapter, which reads it directly, so any change must be followed by a
     * notify or a new adapter.
     */
    private List<User> uList = new ArrayList<>();
    ManageSearchActivity instance;
    /**
     * Set on every row tap and read later by the drawer buttons, the picker's OK button and the
     * dialogs' callbacks, so they all act on the last tapped user.
     */
    String otherUserId;
    private String otherUserName;

    private DrawerLayout drawerLayout;//侧边栏
    private RelativeLayout rl_sliding;//个人信息部分
    private ImageView iv_sliding_uhead;
    private TextView tv_sliding_uname, tv_sliding_totalScore, tv_sliding_todayScore;
    private FlowLayout fl_achievement;
    private LinearLayout ll_bottom_my, ll_bottom_other;
    private Button btn_myGuanzhu, btn_myAnli, btn_sixin, btn_otherAnli, btn_guanzhu;
    private TextView tv_toReport;
    /**
     * Table name passed to CommonUtil.getMyRankCount when the drawer shows the total score.
     */
    public static String table_totalRank = "Rank";
    public static String table_todayRank = "todayRank";
    public static String table_Honor = "HonorCode";
    User localUser;

    /**
     * Filled only by the picker's select listener in case 10 and read when btnOk saves an
     * Achievement row.
     */
    private String chooseLevel, chooseContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.manage_search_activity);

        // Kept as the Context for dialogs, toasts and Glide inside lambdas and anonymous
        // callbacks.
        instance = this;
        ButterKnife.bind(this);
        funIndex = getIntent().getIntExtra("funIndex", 1);
        // The logged-in user, used to tell whether a tapped row is the admin's own account and as
        // the sender id in statistics calls.
        localUser = UserManager.getUserManager(instance).getUser();

        // Must run before any row tap, because showSlidingMenu and onClick use the views and
        // listeners set up there.
        initSlidingMenu();

        // A username search clears the points field, so only one search criterion appears filled.
        // Example: typing "tom" and pressing search lists every user whose name contains "tom".
        etUser.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                uName = etUser.getText().toString();
                if (CommonUtil.isEmpty(uName)) {
                    ToastUtil.shortToast(instance, "请输入用户名");
                } else {
                    etScore.setText("");
                    searchUserData();
                }

            }
            // Returning false leaves the editor action unconsumed, so the keyboard's default
            // handling still runs after the search starts.
            return false;
        });

        etScore.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                uScore = etScore.getText().toString();
                if (CommonUtil.isEmpty(uScore)) {
                    ToastUtil.shortToast(instance, "请输入积分");
                } else {
                    // A points search clears the username field before it queries, mirroring the
                    // username search.
                    etUser.setText("");
                    searchScoreData();
                }
            }
            return false;
        });

        lvResult.setOnItemClickListener((parent, view, position, id) -> {
            if (position < 0) return;
            // Both values come from uList at the tapped position, so later callbacks see this user
            // even if another search runs in between.
            otherUserId = uList.get(position).getUserId();
            otherUserName = uList.get(position).getUsername();

            switch (funIndex) {
                case 1:
                    showSlidingMenu(position);
                    break;
                case 2:
                    // Case 2 sends a notice to the tapped user through a single-field EditDialog.
                    EditDialog dialog = new EditDialog(instance, "请输入要发送给他的公告", "发送");
                    dialog.setConfirmClickListener(editDialog -> {
                        String sxContent = editDialog.getSxContent();
                        if (CommonUtil.isEmpty(sxContent)) {
                            ToastUtil.shortToast(instance, "请输入内容");
                        } else {
                            // The progress dialog is cancelled in the save callback whether the
                            // save succeeds or fails. The EditDialog is dismissed only on success,
                            // so a failed send leaves the text in place.
                            SweetAlertDialog pDialog = CommonUtil.SAlert_Progress(instance);
                            pDialog.show();
                            // The new Message row stores the tapped user's id in userId, with
                            // isSystem true and showEveryone false.
                            AVObject object = new AVObject("Message");
                            object.put("content", sxContent);
                            object.put("isSystem", true);
                            object.put("showEveryone", false);
                            object.put("userId", otherUserId);
                            object.saveInBackground(new SaveCallback() {
                                @Override
                                public void done(AVException e) {
                                    pDialog.cancel();
                                    if (e == null) {
                                        ToastUtil.shortToast(instance, "发送成功");
                                        dialog.dismiss();
                                        // Records the sent notice with the admin's id, the
                                        // target's id and the text.
                                        CommonUtil.statisticsOffcialMsg("发送官方警告", localUser.getUserId(), otherUserId, sxContent);
                                    } else {
                                        KLog.e(e.getMessage());
                                    }
                                }
                            });
                        }
                    });
                    dialog.show();
                    break;
                case 3:
                    // Case 3 hands the tapped user's id to HandleCommentListActivity.
                    Intent intent = new Intent(ManageSearchActivity.this, HandleCommentListActivity.class);
                    intent.putExtra("userId", otherUserId);
                    startActivity(intent);
                    break;
                case 8:
                    // Case 8 uses a two-field EditDialog: the first field holds the points to
                    // deduct, the second the warning text.
                    EditDialog d = new EditDialog(instance, "请谨慎使用", "确定");
                    d.setConfirmClickListener(editDialog -> {
                        String scoreContent = editDialog.getEt1Content();
                        String warnContent = editDialog.getEt2Content();
                        // Both the points and the warning text are required. If either one is
                        // empty, or the points are not a number, nothing is sent.
                        if (!CommonUtil.isEmpty(scoreContent) && !CommonUtil.isEmpty(warnContent)) {
                            int s;
                            try {
                                s = Integer.parseInt(scoreContent);
                            } catch (NumberFormatException e) {
                                return;
                            }
                            // Only values below 501 are applied. For example, "500" deducts and
                            // sends the warning, while "501" does nothing at all. The parsed
                            // number goes to CommonUtil.checkRank along with false.
                            if (s < 501) {
                                CommonUtil.checkRank(instance, otherUserId, s, false);
                                // The same combined text, the points line then the warning line,
                                // is both sent to the user and recorded in statistics.
                                CommonUtil.sendOffcialMsg(instance, "扣分：" + scoreContent + "\n警告：" + warnContent, true, false, otherUserId);
                                CommonUtil.statisticsOffcialMsg("查询并扣分", localUser.getUserId(), otherUserId, "扣分：" + scoreContent + "\n警告：" + warnContent);
                            }
                        }
                    });
                    d.show();
                    break;
                case 9:
                    // Case 9 adds honor score. The typed text is parsed as an int for
                    // CommonUtil.addHonorScore and kept as text for the message and the statistics
                    // record.
                    EditDialog d2 = new EditDialog(instance, "请输入要增加的分数(数字)", "确定");
                    d2.setConfirmClickListener(editDialog -> {
                        String jScore = editDialog.getSxContent();
                        if (!CommonUtil.isEmpty(jScore)) {
                            int j = Integer.parseInt(jScore);
                            CommonUtil.addHonorScore(otherUserId, j, true);
                            CommonUtil.sendOffcialMsg(instance, "您被管理员奖励了" + jScore + "荣誉分，感谢您为《侦探大师》做出的贡献！！！", true, false, otherUserId);
                            CommonUtil.statisticsOffcialMsg("增加荣誉分", localUser.getUserId(), otherUserId, jScore);
                        }
                    });
                    d2.show();
                    break;
                case 10:
                    List<Pickers> list = new ArrayList<>();
                    // dan and num are paired by index, 20 entries each. For example, "S1" goes
                    // with "15" and "A1" with "23". Each picker item gets the label plus "级侦探"
                    // together with its numeric string, and btnOk later parses chooseLevel as an
                    // int.
                    String[] dan = new String[]{"S1", "S2", "S3", "S4", "S5", "A1", "A2", "A3", "B1", "B2", "B3", "C1", "C2", "C3", "D1", "D2", "D3", "E1", "E2", "E3"};
                    String[] num = new String[]{"15", "14", "13", "12", "11", "23", "22", "21", "33", "32", "31", "43", "42", "41", "53", "52", "51", "63", "62", "61"};
                    for (int i = 0; i < dan.length; i++) {
                        list.add(new Pickers(dan[i] + "级侦探", num[i]));
                    }
                    // Case 10 only shows the picker here. Nothing is saved until btnOk is pressed,
                    // and btnCancel hides the picker again.
                    rootPicker.setVisibility(View.VISIBLE);
                    pickerScrollView.setData(list);
                    pickerScrollView.setSelected(0);
                    // Selection callbacks overwrite chooseLevel and chooseContent, so btnOk uses
                    // whichever item was reported last.
                    pickerScrollView.setOnSelectListener(pickers -> {
                        chooseLevel = pickers.getShowId();
                        chooseContent = pickers.getShowConetnt();
                    });
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 初始化侧滑菜单
     */
    private void initSlidingMenu() {
        // Looks up the drawer views with findViewById rather than ButterKnife and registers this
        // activity as their click listener, so their clicks reach onClick.
        drawerLayout = findViewById(R.id.drawer_ucenter);
        rl_sliding = findViewById(R.id.rl_sliding);
        iv_sliding_uhead = findViewById(R.id.civ_sliding_head);
        tv_sliding_uname = findViewById(R.id.tv_sliding_uname);
        tv_sliding_totalScore = findViewById(R.id.tv_sliding_totalScore);
        tv_sliding_todayScore = findViewById(R.id.tv_sliding_todayScore);
        fl_achievement = findViewById(R.id.fl_achievement);

        ll_bottom_my = findViewById(R.id.ll_bottom_my);
        btn_myGuanzhu = findViewById(R.id.btn_myGuanzhu);
        btn_myGuanzhu.setOnClickListener(this);
        btn_myAnli = findViewById(R.id.btn_myAnli);
        btn_myAnli.setOnClickListener(this);

        ll_bottom_other = findViewById(R.id.ll_bottom_other);
        btn_sixin = findViewById(R.id.btn_sixin);
        btn_sixin.setOnClickListener(this);
        btn_otherAnli = findViewById(R.id.btn_otherAnli);
        // The other-user button starts hidden; showSlidingMenu later passes it to
        // CommonUtil.isHaveZhenti.
        btn_otherAnli.setVisibility(View.GONE);
        btn_otherAnli.setOnClickListener(this);
        btn_guanzhu = findViewById(R.id.btn_guanzhu);
        btn_guanzhu.setOnClickListener(this);
        tv_toReport = findViewById(R.id.tv_toReport);
        tv_toReport.setOnClickListener(this);

        // The handle entry is always visible in this screen and leads to ManageHandleActivity for
        // the tapped user.
        tv_toHandle = findViewById(R.id.tv_toHandle);
        tv_toHandle.setVisibility(View.VISIBLE);
        tv_toHandle.setOnClickListener(this);

    }

    private TextView tv_toHandle;

    /**
     * 显示所点击用户的侧滑栏
     */
    private void showSlidingMenu(int position) {

        // Reads from uList by the tapped position, so the list must still match the rows on
        // screen.
        User user = uList.get(position);
        // Glide shows the default icon both while loading and when the header image fails to load.
        Glide.with(instance).load(user.getHeaderImgUrl())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.zhentan_icon)
                        .error(R.drawable.zhentan_icon))
                .into(iv_sliding_uhead);
        tv_sliding_uname.setText(user.getUsername());
        // The total score, today's score and achievements for the drawer are filled by CommonUtil
        // calls keyed by the tapped user's id.
        CommonUtil.getMyRankCount(instance, "UserMenuActivity", tv_sliding_totalScore, table_totalRank, user.getUserId());
        CommonUtil.getTodayRank(user.getUserId(), tv_sliding_todayScore);
        CommonUtil.getAchievement(instance, user.getUserId(), fl_achievement);

        // When the tapped row is the admin's own account, the report link is hidden and the "my"
        // bottom bar replaces the other-user bar. The matching button is passed to isHaveZhenti in
        // either case.
        if (user.getUserId().equals(localUser.getUserId())) {
            //是本人
            tv_toReport.setVisibility(View.GONE);
            ll_bottom_my.setVisibility(View.VISIBLE);
            ll_bottom_other.setVisibility(View.GONE);
            CommonUtil.isHaveZhenti(user.getUserId(), btn_myAnli);
        } else {
            //不是本人
            tv_toReport.setVisibility(View.VISIBLE);
            ll_bottom_my.setVisibility(View.GONE);
            ll_bottom_other.setVisibility(View.VISIBLE);
            CommonUtil.isHaveZhenti(user.getUserId(), btn_otherAnli);
        }
        // isFocused receives btn_guanzhu. onClick later reads this button's text to decide between
        // following and unfollowing.
        CommonUtil.isFocused(localUser.getUserId(), user.getUserId(), btn_guanzhu);

        CommonUtil.showDrawerLayout(drawerLayout);
    }


    /**
     * 自定义列表Adapter
     */
    class SearchAdapter extends BaseAdapter {

        /**
         * SearchAdapter reads uList live, so its count and rows always follow the current list
         * contents.
         */
        @Override
        public int getCount() {
            return uList.size();
        }

        @Override
        public Object getItem(int position) {
            return uList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A row is inflated only when there is no recycled view; recycled views are reused
                // and only their text is reset.
                convertView = LayoutInflater.from(instance).inflate(R.layout.manage_fun_list_item, null);
            }
            TextView tvFunName = convertView.findViewById(R.id.tvFunName);
            tvFunName.setText(uList.get(position).getUsername());
            return convertView;
        }
    }


    /**
     * 通过用户名查找用户信息
     */
    private void searchUserData() {
        // Clearing the list and notifying the current adapter empties the old results on screen
        // before the asynchronous query returns.
        uList.clear();
        if (lvResult.getAdapter() != null) ((BaseAdapter) lvResult.getAdapter()).notifyDataSetChanged();

        AVQuery<AVObject> uQuery = new AVQuery<>("_User");
        // whereContains matches a substring of username, not the whole name.
        uQuery.whereContains("username", uName);
        uQuery.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> parseObjects, AVException avException) {
                if (avException == null) {
                    for (int i = 0; i < parseObjects.size(); i++) {
                        KLog.e("===" + String.valueOf(parseObjects.get(i)));
                        // Each result's string form is read as JSON. Its serverData part becomes
                        // the User, and its objectId becomes the user id.
                        User user1 = JsonPaser.getObjectDatas(User.class, JSONUtils.getString(parseObjects.get(i).toString(), "serverData", ""));
                        user1.setUserId(JSONUtils.getString(parseObjects.get(i).toString(), "objectId", ""));
                        uList.add(user1);
                    }

                    // The adapter is replaced once, after every matching user has been added.
                    lvResult.setAdapter(new SearchAdapter());
                } else {
                    KLog.e(avException.getLocalizedMessage());
                }
            }
        });
    }


    /**
     * 查找对应积分的用户
     */
    private void searchScoreData() {
        uList.clear();
        if (lvResult.getAdapter() != null) ((BaseAdapter) lvResult.getAdapter()).notifyDataSetChanged();
        AVQuery<AVObject> rankQuery = new AVQuery<>("Rank");
        // An exact match on rankCount in the Rank table. For example, "120" lists only users whose
        // rankCount is exactly 120.
        rankQuery.whereEqualTo("rankCount", Integer.parseInt(uScore));
        rankQuery.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> parseObjects, AVException avException) {
                if (avException == null) {
                    for (int i = 0; i < parseObjects.size(); i++) {
                        KLog.e("===" + String.valueOf(parseObjects.get(i)));

                        // Rank rows hold the user's id inside serverData. Each one starts its own
                        // _User fetch, so the users come back one by one.
                        String tempId = JSONUtils.getString(JSONUtils.getString(parseObjects.get(i).toString(), "serverData", ""), "userId", "");
                        getUserInfoById(tempId);
                    }

                } else {
                    KLog.e(avException.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * 通过用户id获取用户信息
     *
     * @param objectId 用户id
     */
    private void getUserInfoById(String objectId) {
        AVQuery<AVObject> uQuery1 = new AVQuery<>("_User");
        // Looks up a single _User row by objectId; an error or a missing row leaves uList
        // unchanged.
        uQuery1.getInBackground(objectId, new GetCallback<AVObject>() {
            @Override
            public void done(AVObject parseObject, AVException avException) {
                if (avException != null || parseObject == null) {
                    return;
                }
                KLog.e("===" + parseObject.toString());
                User user1 = JsonPaser.getObjectDatas(User.class, JSONUtils.getString(parseObject.toString(), "serverData", ""));
                user1.setUserId(JSONUtils.getString(parseObject.toString(), "objectId", ""));
                uList.add(user1);
                // The adapter is rebuilt after each user arrives, so with three matching Rank rows
                // it is set three times. The order of the list follows the order in which the
                // fetches return.
                lvResult.setAdapter(new SearchAdapter());

            }
        });
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Drawer clicks are routed by comparing the clicked view with the stored fields, and every
        // branch acts on otherUserId.
        if (view == btn_sixin) {
            //私信
            CommonUtil.alertSendMsgDialog(instance, localUser, otherUserId);
        } else if (view == tv_toReport) {
            //举报
            CommonUtil.toReport(instance, otherUserId);
        } else if (view == tv_toHandle) {
            intent = new Intent(instance, ManageHandleActivity.class);
            intent.putExtra("userId", otherUserId);
            startActivity(intent);
        } else if (view == btn_otherAnli || view == btn_myAnli) {
            intent = new Intent(instance, AnliListActivity.class);
            intent.putExtra("userId", otherUserId);
            intent.putExtra("userName", otherUserName);
            startActivity(intent);
        } else if (view == btn_guanzhu) {
            // The button text carries the follow state: text containing "取消" means the admin
            // already follows this user, so the matching Focus row is looked up and removed.
            // Otherwise a follow is created.
            if (btn_guanzhu.getText().toString().contains("取消")) {
                AVQuery<AVObject> fQuery = new AVQuery<>("Focus");
                // The Focus row is matched by pointers to _User for both the owner (the admin) and
                // the followed user.
                fQuery.whereEqualTo("owner", AVObject.createWithoutData("_User", localUser.getUserId()));
                fQuery.whereEqualTo("focus", AVObject.createWithoutData("_User", otherUserId));
                fQuery.findInBackground(new FindCallback<AVObject>() {
                    @Override
                    public void done(List<AVObject> list, AVException e) {
                        if (e == null) {
                            if (list.size() > 0) {
                                // Only the first matching Focus row is cancelled; if none is
                                // found, nothing happens.
                                String focusId = JSONUtils.getString(list.get(0).toString(), "objectId", "");
                                CommonUtil.cancelFocus(instance, focusId, btn_guanzhu);
                            }
                        } else {
                            KLog.e(e.getMessage());
                        }
                    }
                });
            } else {
                CommonUtil.focus(instance, otherUserId, btn_guanzhu);
            }
        }
    }

    /**
     * ButterKnife routes only the back button and the picker's two buttons here; drawer clicks go
     * to onClick.
     */
    @OnClick({R.id.iv_back, R.id.btnCancel, R.id.btnOk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.btnCancel:
                rootPicker.setVisibility(View.GONE);
                break;
            case R.id.btnOk:
                // Looks for the tapped user's Achievement rows whose level is under 100 and uses
                // only the first one returned.
                AVQuery<AVObject> query = new AVQuery<>("Achievement");
                query.whereEqualTo("userId", otherUserId);
                query.whereLessThan("level", 100);
                query.findInBackground(new FindCallback<AVObject>() {
                    @Override
                    public void done(List<AVObject> list, AVException e) {
                        if (e == null) {
                            if (list != null && list.size() > 0) {
                                String objectId = JSONUtils.getString(list.get(0).toString(), "objectId", "");
                                // The stored level is read from serverData, with "0" when the
                                // field is absent.
                                int oldLevel = Integer.parseInt(JSONUtils.getString(JSONUtils.getString(list.get(0).toString(), "serverData", ""), "level", "0"));
                                // The chosen level is saved only if it is a smaller number than
                                // the stored one. For example, stored 23 and chosen 15 updates the
                                // row. Stored 23 and chosen 33 shows the "already has a higher
                                // level" toast.
                                if (oldLevel > Integer.parseInt(chooseLevel)) {
                                    AVObject object = AVObject.createWithoutData("Achievement", objectId);
                                    object.put("content", chooseContent);
                                    object.put("level", Integer.parseInt(chooseLevel));
                                    object.saveInBackground(new SaveCallback() {
                                        @Override
                                        public void done(AVException e) {
                                            if (e == null) {
                                                ToastUtil.shortToast(instance, "添加成功");
                                            }
                                        }
                                    });
                                } else {
                                    ToastUtil.shortToast(instance, "该用户已有更高等级");
                                }

                            } else {
                                // With no such row, a new Achievement is created carrying the
                                // chosen content and level and the tapped user's id.
                                AVObject object = new AVObject("Achievement");
                                object.put("content", chooseContent);
                                object.put("level", Integer.parseInt(chooseLevel));
                                object.put("userId", otherUserId);
                                object.saveInBackground(new SaveCallback() {
                                    @Override
                                    public void done(AVException e) {
                                        if (e == null) {
                                            ToastUtil.shortToast(instance, "添加成功");
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
