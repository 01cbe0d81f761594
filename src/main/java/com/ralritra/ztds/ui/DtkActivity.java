/*
 * Shows a grid with one numbered cell per question of a paper and lets the user close or hand in
 * the paper. The question list and a paper type arrive through the intent. "jiShi" cells turn blue
 * when PaperActivity's shared answerMap holds an answer for them, and submit hands the paper in.
 * "jiShiJieXi" cells are green or red by correctness, and a score is shown. Handing in copies
 * answers from answerMap into the questions, rewrites the jishi_list table, awards points by the
 * number read back right, stores today's midnight timestamp and closes both this screen and
 * PaperActivity.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralritra.ztds.R;
import com.ralritra.ztds.constant.Constants;
import com.ralritra.ztds.db.DBHelper;
import com.ralritra.ztds.db.PaperDBUtil;
import com.ralritra.ztds.entity.OptionEntity;
import com.ralritra.ztds.entity.PaperListEntity;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.SharedPreferencesHelper;
import com.ralritra.ztds.util.StatusBarUtil;
import com.ralritra.ztds.util.TimeUtils;
import com.ralritra.ztds.util.UserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class DtkActivity extends Activity implements View.OnClickListener {

    private static final String TAG = DtkActivity.class.getSimpleName();
    /**
     * Static reference to the last created instance; cleared when that instance is destroyed.
     */
    public static DtkActivity instance;
    private ImageView iv_back;
    private TextView tv_title, tv_rightNum, tv_zql;
    private LinearLayout ll1, ll2, ll3;
    private GridView gv_option;
    private Button btn_submit;
    /**
     * Replaced in onCreate by the intent's list. The adapter, the score in init and handInPaper
     * all use this same list, and handInPaper writes the user answers into it.
     */
    private List<PaperListEntity> plist = new ArrayList<>();
    /**
     * Chooses the layout mode in init and the submit action in onClick. Any value other than the
     * two checked strings gets the non-review layout, a submit that only closes the screen, and
     * cells with no background set.
     */
    private String paperType;
    private SQLiteDatabase db;
    private SharedPreferencesHelper sph;
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dtk_activity);
        AppManager.getAppManager().addActivity(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.basic),0);
        instance = this;
        plist = (List<PaperListEntity>) getIntent().getSerializableExtra(PaperActivity.PLIST);
        paperType = getIntent().getStringExtra(PaperActivity.PAPERTYPE);
        // Opened for the life of the activity and closed in onDestroy.
        db = new DBHelper(instance).getDatabase();
        sph = SharedPreferencesHelper.getInstance(instance);
        user = UserManager.getUserManager(this).getUser();
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        db.close();
        // Clears the static reference only when no newer instance has already replaced it.
        if (instance == this) {
            instance = null;
        }
    }

    private void init() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("答题卡");
        tv_rightNum = (TextView) findViewById(R.id.tv_rightNum);
        tv_zql = (TextView) findViewById(R.id.tv_zql);
        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll2 = (LinearLayout) findViewById(R.id.ll2);
        ll3 = (LinearLayout) findViewById(R.id.ll3);
        gv_option = (GridView) findViewById(R.id.gv_option);
        gv_option.setAdapter(new DtkAdapter(instance));

        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);

        if ("jiShiJieXi".equals(paperType)) {
            ll1.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.GONE);
            ll3.setVisibility(View.VISIBLE);
            int num = 0;
            // Counts questions whose user answer equals the correct result; a null user answer
            // counts as wrong, but getResult must not be null.
            for (int i = 0; i < plist.size(); i++) {
                if (plist.get(i).getResult().equals(plist.get(i).getUserAnswer())) {
                    num++;
                }
            }
            tv_rightNum.setText(num+"");
            // Integer division with a fixed divisor of five: 3 right gives 3*100/5 = 60%, and 4
            // right gives 80%.
            tv_zql.setText(num*100/5+"%");
            btn_submit.setText("完成");
        }else {
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.VISIBLE);
            ll3.setVisibility(View.GONE);
            btn_submit.setText("提交");
        }
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            finish();
        } else if (v == btn_submit) {
            // Only a paper of type jiShi is handed in; in every other mode the button just closes
            // the screen.
            if ("jiShi".equals(paperType)) {
                handInPaper();
            }else {
                finish();
            }
        }
    }

    private void handInPaper() {
        // answerMap is keyed by question id, and each entry's option key becomes the matching
        // question's user answer. Questions without an entry keep whatever user answer they
        // already had.
        for (Map.Entry<String,OptionEntity> entry : PaperActivity.answerMap.entrySet()) {
            for (int m = 0; m<plist.size(); m++) {
                if (plist.get(m).getQuestionID().equals(entry.getKey())) {
                    plist.get(m).setUserAnswer(entry.getValue().getKey());
                    break;
                }
            }
        }

        // Clears jishi_list with empty conditions and then inserts this paper's questions.
        // changeJifen reads the table back, so this write must come first.
        PaperDBUtil.deleteData(db, "jishi_list", new String[]{}, new String[]{});
        PaperDBUtil.insertData(db, plist, "jishi_list");

        changeJifen();
        // Builds today's date plus 00:00:00 and stores the timestamp TimeUtils derives from it
        // under ISDOJISHI. For example, a hand-in at 15:20 records the start of that same day.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String curDate = sdf.format(date);
        String todayTime = TimeUtils.date2TimeStamp(curDate + " 00:00:00");
        sph.putStringValue(Constants.ISDOJISHI, todayTime);

        // Also closes the question screen; guarded because PaperActivity.instance may be null.
        if (PaperActivity.instance != null) {
            PaperActivity.instance.finish();
        }
        finish();
    }

    private void changeJifen() {
        // Points are based on the rows read back from the database rather than on plist.
        List<PaperListEntity> list = PaperDBUtil.getDataList(db, "jishi_list", new String[]{}, new String[]{});
        int rightNum = 0;
        for (int i = 0; i < list.size(); i++) {
            PaperListEntity bean = list.get(i);
            KLog.e(bean.getResult() + "=====" + bean.getUserAnswer());
            if (bean.getResult().equals(bean.getUserAnswer())) {
                rightNum++;
            }
        }
        KLog.e("rightCount=" + rightNum);
        // Points per right count are 1 gives 5, 2 gives 10, 3 gives 15, 4 gives 30 and 5 gives 50,
        // sent to both the overall rank and today's rank. Zero right, or more than five, matches
        // no case and awards nothing.
        switch (rightNum) {
            case 1:
                CommonUtil.checkRank(instance, user.getUserId(),5,true);
                CommonUtil.checkTodayRank(user.getUserId(),user.getUserName(),user.getHeaderImgUrl(),5);
                break;
            case 2:
                CommonUtil.checkRank(instance, user.getUserId(), 10,true);
                CommonUtil.checkTodayRank(user.getUserId(),user.getUserName(),user.getHeaderImgUrl(),10);
                break;
            case 3:
                CommonUtil.checkRank(instance, user.getUserId(), 15,true);
                CommonUtil.checkTodayRank(user.getUserId(),user.getUserName(),user.getHeaderImgUrl(),15);
                break;
            case 4:
                CommonUtil.checkRank(instance, user.getUserId(), 30,true);
                CommonUtil.checkTodayRank(user.getUserId(),user.getUserName(),user.getHeaderImgUrl(),30);
                break;
            case 5:
                CommonUtil.checkRank(instance, user.getUserId(), 50,true);
                CommonUtil.checkTodayRank(user.getUserId(),user.getUserName(),user.getHeaderImgUrl(),50);
                break;
        }
    }

    /**
     * Adapter over plist, where the position also serves as the item id and the cell shows
     * position + 1 as the question number.
     */
    class DtkAdapter extends BaseAdapter {

        LayoutInflater inflater;
        Context context;

        DtkAdapter(Context context) {
            // 缓存
            this.inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return plist.size();
        }

        @Override
        public Object getItem(int position) {
            return plist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final PaperListEntity bean = plist.get(position);
            if (convertView == null) {
                // Inflated only when the GridView passes no recycled view to reuse.
                convertView = inflater.inflate(R.layout.dtk_gv_item, null);
            }
            TextView tv_option = (TextView) convertView.findViewById(R.id.tv_option);
            tv_option.setText(String.valueOf(position + 1));
            if ("jiShi".equals(paperType)) {
                // Stops at the first key equal to this question's id and leaves the cell blue; a
                // cell whose id matches no key ends up with the gray outline.
                for (Map.Entry<String, OptionEntity> entry : PaperActivity.answerMap.entrySet()) {
                    if (bean.getQuestionID().equals(entry.getKey())) {
                        tv_option.setBackgroundResource(R.drawable.round_blue);
                        break;
                    } else {
                        tv_option.setBackgroundResource(R.drawable.round_gray_line);
                    }
                }
            }else if ("jiShiJieXi".equals(paperType)) {
                // In review, an empty user answer gives gray, an answer equal to the result gives
                // green, and any other answer gives red.
                if (CommonUtil.isEmpty(bean.getUserAnswer())) {
                    tv_option.setBackgroundResource(R.drawable.round_gray_line);
                }else {
                    if (bean.getUserAnswer().equals(bean.getResult())) {
                        tv_option.setBackgroundResource(R.drawable.round_green);
                    }else {
                        tv_option.setBackgroundResource(R.drawable.round_red);
                    }
                }
            }
            return convertView;
        }

    }
}
