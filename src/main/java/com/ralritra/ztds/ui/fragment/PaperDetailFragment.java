/*
 * Shows one question of a paper as a ListView, with the question text and an optional image as the
 * header, one row per non-empty option A to D, and the analysis text as the footer. The paperType
 * string chooses the behaviour. In "jiShi" a tap marks the option, stores it in PaperActivity's
 * static answerMap under the question ID and asks the activity to move to the next page. In
 * "lianXi" and "ShouCang" a tap colours the right and wrong options, shows the analysis and writes
 * to the database, while "jiShiJieXi", "ZuoGuoDeTi" and "CuoTi" show the answer and analysis from
 * the start. Instances should come from newInstance, because onCreate reads the position, list and
 * type from the arguments before onCreateView builds the views; the click handler changes flags in
 * olist and then notifies the adapter, which reads olist, pEntity and paperType to colour each
 * row.
 */
package com.ralritra.ztds.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritra.ztds.R;
import com.ralritra.ztds.db.DBHelper;
import com.ralritra.ztds.db.PaperDBUtil;
import com.ralritra.ztds.entity.OptionEntity;
import com.ralritra.ztds.entity.PaperListEntity;
import com.ralritra.ztds.my_interface.FragmentSkipInterface;
import com.ralritra.ztds.ui.BigImageActivity;
import com.ralritra.ztds.ui.PaperActivity;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.KLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 题目详情
 */
public class PaperDetailFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "PaperDetailFragment";

    private Activity mActivity;
    private OptionAdapter oAdapter;
    /**
     * Index of this fragment's question in plist; it is also the ViewPager page index, and the
     * jiShi branch jumps to position + 1.
     */
    private int position;
    private List<PaperListEntity> plist;

    private ListView lv_paperDetail;
    /**
     * Option rows in A-to-D order with empty options left out, so a question with only A, B and C
     * filled has three entries, at indexes 0 to 2.
     */
    private List<OptionEntity> olist = new ArrayList<OptionEntity>();

    private PaperListEntity pEntity;

    private TextView tv_question, tv_analysis;
    private ImageView iv;
    private String userOption;// 用户答案

    private LinearLayout ll_footer;

    /**
     * Opened in onCreate and passed to PaperDBUtil when a lianXi or ShouCang answer is recorded.
     */
    private SQLiteDatabase db;
    private String paperType;

    public static PaperDetailFragment newInstance(int position,
                                                  List<PaperListEntity> plist,
                                                  String paperType) {
        // The whole list is stored in the arguments together with the index; the cast to
        // Serializable throws ClassCastException if the list implementation is not Serializable.
        final PaperDetailFragment f = new PaperDetailFragment();
        final Bundle args = new Bundle();
        args.putInt(PaperActivity.POSITION, position);
        args.putSerializable(PaperActivity.PLIST, (Serializable) plist);
        args.putString(PaperActivity.PAPERTYPE, paperType);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();

        if (getArguments() != null) {
            position = getArguments().getInt(PaperActivity.POSITION);
            plist = (List<PaperListEntity>) getArguments().getSerializable(
                    PaperActivity.PLIST);
            paperType = getArguments().getString(PaperActivity.PAPERTYPE);
            // pEntity is set only when arguments exist, and init dereferences it without a check,
            // so the fragment depends on being created through newInstance.
            pEntity = plist.get(position);
            getOptionList("A", pEntity.getA());
            getOptionList("B", pEntity.getB());
            getOptionList("C", pEntity.getC());
            getOptionList("D", pEntity.getD());
        }

        // The database is opened here, before any view exists, so it is ready by the time a click
        // can trigger PaperDBUtil.updateData.
        db = new DBHelper(mActivity).getDatabase();
    }

    /**
     * 获取选项列表
     *
     * @param key
     * @param value
     */
    private void getOptionList(String key, String value) {
        // Options whose text CommonUtil.isEmpty reports as empty get no row, which keeps the
        // option count equal to the number of filled answers. Each added option starts unselected
        // with isSelect "0".
        if (!CommonUtil.isEmpty(value)) {
            OptionEntity oEntity = new OptionEntity();
            oEntity.setKey(key);
            oEntity.setValue(value);
            oEntity.setIsSelect("0");
            olist.add(oEntity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.paper_detail_fragment, container,
                false);
        // The header and footer are inflated without a parent because they are attached to the
        // ListView later, through addHeaderView and addFooterView.
        View headerView = inflater.inflate(R.layout.paper_detail_header, null);
        View footerView = inflater.inflate(R.layout.paper_detail_footer, null);

        init(v, headerView, footerView);
        return v;
    }

    /**
     * 初始化页面组件
     *
     * @param v
     * @param headerView
     * @param footerView
     */
    private void init(View v, View headerView, final View footerView) {
        lv_paperDetail = v.findViewById(R.id.lv_paperDetail);

        tv_question = headerView.findViewById(R.id.tv_question);
        tv_question.setText(pEntity.getName());

        iv = headerView.findViewById(R.id.iv);
        // The image is shown and made clickable only when a URL exists. Glide shows the same
        // placeholder drawable while loading and on error.
        if (!CommonUtil.isEmpty(pEntity.getImgUrl())) {
            iv.setVisibility(View.VISIBLE);
            iv.setOnClickListener(this);
            Glide.with(mActivity)
                    .load(pEntity.getImgUrl())
                    .apply(
                            new RequestOptions()
                                    .placeholder(R.drawable.findplacehoder)
                                    .error(R.drawable.findplacehoder)).into(iv);
        } else {
            iv.setVisibility(View.GONE);
        }

        ll_footer = footerView.findViewById(R.id.ll_footer);

        tv_analysis = footerView.findViewById(R.id.tv_analysis);
        tv_analysis.setText(pEntity.getJiexi());

        // The header sits at list position 0, which is why the click handler subtracts one to get
        // an option index.
        lv_paperDetail.addHeaderView(headerView);
        // For these review types the analysis footer is visible immediately. For lianXi and
        // ShouCang it is added only after the first answer, and its presence then marks the
        // question as answered.
        if ("jiShiJieXi".equals(paperType) || "ZuoGuoDeTi".equals(paperType)
                || "CuoTi".equals(paperType)) {
            lv_paperDetail.addFooterView(footerView);
        }
        oAdapter = new OptionAdapter(mActivity);
        lv_paperDetail.setAdapter(oAdapter);
        lv_paperDetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (position == 0 || position > olist.size()) {
                    return;
                } else {
                    // ListView positions count the header view as row 0, so option index is
                    // position minus one; position 0 is the question header and the row after the
                    // options the analysis footer, both ignored above.
                    OptionEntity oEntity = olist.get(position - 1);
                    // After every flag is reset to "0", the tapped option always ends up as the
                    // only one with isSelect "1", and the adapter paints it blue.
                    if ("jiShi".equals(paperType)) {// 即时练习
                        for (int i = 0; i < olist.size(); i++) {// 所有选项置为未选择
                            olist.get(i).setIsSelect("0");
                        }
                        if ("1".equals(oEntity.getIsSelect())) {// 已经选择则改为未选择
                            oEntity.setIsSelect("0");
                        } else if ("0".equals(oEntity.getIsSelect())) {// 未选择则改为已选
                            oEntity.setIsSelect("1");
                        }
                        oAdapter.notifyDataSetChanged();
                        for (Map.Entry<String, OptionEntity> entry : PaperActivity.answerMap
                                .entrySet()) {
                            if (entry.getKey().equals(pEntity.getQuestionID())) {// 判断是否重复选择，同一题只能存储一个答案
                                PaperActivity.answerMap.remove(entry.getKey());
                                break;
                            }
                        }
                        // saveAnswer replaces whatever answer answerMap held for this question ID
                        // with the tapped option.
                        saveAnswer(pEntity, oEntity);
                        PaperActivity activity = (PaperActivity) getActivity();
                        // Registers a callback that moves the given ViewPager to the page after
                        // this one, then calls skipToFragment on the activity. getActivity() is
                        // cast to PaperActivity, so this fragment must be hosted by that activity.
                        activity.setFragmentSkipInterface(new FragmentSkipInterface() {

                            @Override
                            public void gotoFragment(ViewPager viewPager) {
                                viewPager.setCurrentItem(PaperDetailFragment.this.position + 1);// 点击选项后跳至下一题
                            }
                        });
                        activity.skipToFragment();
                    } else if ("lianXi".equals(paperType)
                            || "ShouCang".equals(paperType)) {// 章节答题、收藏题目
                        // A footer that is already present means the question was answered, so
                        // later taps are ignored and the first choice stands.
                        if (lv_paperDetail.getFooterViewsCount() > 0) {
                            return;
                        }
                        // getResult() must be non-null here. For example, if the result is "C" and
                        // the user taps "A", the loop finds index 2, C gets isRight "1" and A gets
                        // isRight "0", so the adapter paints C green and A red. A correct tap only
                        // marks the tapped option green.
                        if (!pEntity.getResult().equals(oEntity.getKey())) {// 点击错误答案/未选
                            int index = 0;
                            for (int i = 0; i < olist.size(); i++) {// 获取正确选项所在集合位置
                                if (pEntity.getResult().equals(
                                        olist.get(i).getKey())) {
                                    index = i;
                                    break;
                                }
                            }
                            // 正确答案
                            OptionEntity oEntityTemp = olist.get(index);
                            oEntityTemp.setIsRight("1");
                            oEntity.setIsRight("0");
                        } else {
                            oEntity.setIsRight("1");
                        }
                        if (lv_paperDetail.getFooterViewsCount() > 0) {
                            lv_paperDetail.removeFooterView(footerView);
                        }
                        // Adding the footer reveals the analysis below the options, and it also
                        // makes the check at the top of this branch reject any further taps.
                        lv_paperDetail.addFooterView(footerView);
                        oAdapter.notifyDataSetChanged();
                        // Passes the table name, the question's object id, an empty string, "1"
                        // and the chosen option key to PaperDBUtil.updateData.
                        PaperDBUtil.updateData(db, "exercise_list",
                                pEntity.getObjectId(), "", "1", oEntity.getKey());
                    }
                }
            }
        });
    }

    /**
     * 选择答案
     *
     * @param pEntity
     * @param oEntity
     */
    private void saveAnswer(PaperListEntity pEntity, OptionEntity oEntity) {
        // answerMap is static on PaperActivity, so it is shared by every question page and holds
        // at most one option per question ID. The log reads back the entry that was just stored.
        PaperActivity.answerMap.remove(pEntity.getQuestionID());
        PaperActivity.answerMap.put(pEntity.getQuestionID(), oEntity);
        KLog.e("保存答案 : "
                + PaperActivity.answerMap.get(pEntity.getQuestionID())
                .toString());
    }

    /**
     * Lists only the options; ListView adds the header and footer rows around them, so the
     * adapter's positions start at 0 for the first option.
     */
    class OptionAdapter extends BaseAdapter {
        LayoutInflater inflater;
        Context context;

        OptionAdapter(Context context) {
            inflater = LayoutInflater.from(context);
            this.context = context;
        }

        @Override
        public int getCount() {
            return olist.size();
        }

        @Override
        public Object getItem(int position) {
            return olist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OptionEntity oEntity = olist.get(position);

            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.paper_detail_option_item, null);
            }

            TextView tv_option = convertView.findViewById(R.id.tv_option);
            // Row text is the key followed by the option text, for example "A  Paris".
            tv_option.setText(oEntity.getKey() + "  " + oEntity.getValue());// 序号和值之间用两个空格隔开
            // Every branch sets a colour on each of its paths because convertView is recycled, and
            // a reused row would otherwise keep the previous row's colour.
            if ("jiShi".equals(paperType)) {
                if ("1".equals(oEntity.getIsSelect())) {
                    tv_option.setTextColor(context.getResources().getColor(
                            R.color.blue));
                } else {
                    tv_option.setTextColor(context.getResources().getColor(
                            R.color.gray_tab));
                }
            } else if ("jiShiJieXi".equals(paperType)
                    || "ZuoGuoDeTi".equals(paperType)) {
                // In these review types only the correct key is green, and every other option is
                // gray.
                if (pEntity.getResult().equals(oEntity.getKey())) {
                    tv_option.setTextColor(context.getResources().getColor(
                            R.color.green));
                } else {
                    tv_option.setTextColor(context.getResources().getColor(
                            R.color.gray_tab));
                }
            } else if ("lianXi".equals(paperType)
                    || "ShouCang".equals(paperType)) {
                // isRight is unset until a lianXi or ShouCang answer is given, so before that all
                // rows are gray; afterwards the right option is green and a wrong pick is red.
                if ("1".equals(oEntity.getIsRight())) {
                    tv_option.setTextColor(context.getResources().getColor(
                            R.color.green));
                } else if ("0".equals(oEntity.getIsRight())) {
                    tv_option.setTextColor(context.getResources().getColor(
                            R.color.red));
                } else {
                    tv_option.setTextColor(context.getResources().getColor(
                            R.color.gray_tab));
                }
            } else if ("CuoTi".equals(paperType)) {
                // The correct key is green. The user's stored answer is red only when it differs
                // from the result, so a question the user answered correctly shows only green.
                // getUserAnswer() must be non-null here.
                if (pEntity.getResult().equals(oEntity.getKey())) {
                    tv_option.setTextColor(context.getResources().getColor(
                            R.color.green));
                } else if (pEntity.getUserAnswer().equals(oEntity.getKey())
                        && !pEntity.getUserAnswer().equals(
                        pEntity.getResult())) {
                    tv_option.setTextColor(context.getResources().getColor(
                            R.color.red));
                } else {
                    tv_option.setTextColor(context.getResources().getColor(
                            R.color.gray_tab));
                }
            }
            return convertView;
        }
    }


    @Override
    public void onClick(View v) {
        // Only the question image registers this listener; a click opens BigImageActivity with the
        // image URL passed as the "imgUrl" extra.
        if (v == iv) {
            Intent i = new Intent(mActivity, BigImageActivity.class);
            i.putExtra("imgUrl", pEntity.getImgUrl());
            startActivity(i);
        }
    }
}
