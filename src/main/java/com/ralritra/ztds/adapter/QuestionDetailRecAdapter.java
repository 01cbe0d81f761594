/*
 * Shows one question's detail screen in a RecyclerView: a single header row built from rmEntity,
 * followed by rows taken from a caller-owned list that mixes CommentListEntity comments and
 * NativeExpressADView ads. Adapter positions are list indices shifted by headCount, so every list
 * lookup subtracts it and getItemCount adds it. A like tap runs a chain of background calls: the
 * zaningCommentIds guard, then isZaned checks the likes table, then getLikeCount reads the current
 * count, then updateLikeCount increments it on the server, writes a likes record and calls
 * changeJifen. Every ending of that chain, whether success or failure, removes the comment id from
 * the guard set. Each bound ad view's adapter position is written into the caller's
 * mAdViewPositionMap.
 */
package com.ralritra.ztds.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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
import com.ralritra.ztds.ZtdsApplication;
import com.ralritra.ztds.constant.Constants;
import com.ralritra.ztds.entity.CommentListEntity;
import com.ralritra.ztds.entity.RemenListEntity;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.ui.AnswerDetailActivity;
import com.ralritra.ztds.ui.BigImageActivity;
import com.ralritra.ztds.ui.QuestionDetailActivity_RecView;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.SharedPreferencesHelper;
import com.ralritra.ztds.util.TimeUtils;
import com.ralritra.ztds.util.ToastUtil;
import com.ralritra.ztds.util.UserManager;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuestionDetailRecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int HEAD_TYPE = 1;
    private static final int BODY_TYPE = 2;
    private static final int AD_TYPE = 3;
    /**
     * Number of header rows placed before the list entries. With the value 1, adapter position 0
     * is the header and adapter position n maps to list index n - 1.
     */
    private int headCount = 1;
    /**
     * Raw list shared with the caller, which holds comments and ad views side by side.
     * getItemViewType tells them apart with instanceof, so any entry that is not an ad view is
     * cast to CommentListEntity when bound.
     */
    private List<Object> list;
    private Context context;
    private RemenListEntity rmEntity;
    /**
     * Publish time of the question, parsed by TimeUtils.date2TimeStamp in changeJifen to decide
     * whether a like earns rank points.
     */
    private String questionDate;
    /**
     * Compared with Constants.ZHENTI to choose which entity timestamp gates the answer button.
     */
    private String qType;
    private LayoutInflater inflater;
    /** objectIds of the comments whose like is being checked or saved. */
    private final Set<String> zaningCommentIds = new HashSet<>();
    /**
     * Receives avatar and reply taps together with the adapter position, which includes the header
     * offset.
     */
    private CommentWidgetClickListener myClickListener;
    /**
     * Supplied by the caller and filled in onBindViewHolder with the adapter position at which
     * each ad view was last bound.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap;
    private User user;

    public QuestionDetailRecAdapter(Context context,
                                    List list,
                                    String questionDate,
                                    CommentWidgetClickListener myClickListener,
                                    RemenListEntity rmEntity,
                                    String qType,
                                    HashMap<NativeExpressADView, Integer> mAdViewPositionMap) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
        this.rmEntity = rmEntity;
        this.questionDate = questionDate;
        this.qType = qType;
        this.myClickListener = myClickListener;
        user = UserManager.getUserManager(context).getUser();
        this.mAdViewPositionMap = mAdViewPositionMap;
    }

    /**
     * Takes a list index, not an adapter position. It inserts only when 0 <= position <
     * list.size(), so appending at index list.size() is rejected. It makes no notify call, so the
     * RecyclerView sees the insert only once the caller notifies it.
     */
    public void addADViewToPosition(int position,NativeExpressADView nativeExpressADView){
        if (position >= 0 && position <list.size() && nativeExpressADView !=null){
            list.add(position,nativeExpressADView);
        }
    }

    /**
     * Takes an adapter position and removes list index position - headCount, so position 5 removes
     * index 4. The range-changed notification makes the remaining rows rebind, which refreshes the
     * positions their click listeners captured.
     */
    public void removeADView(int position,NativeExpressADView nativeExpressADView){
        list.remove(position-headCount);
        notifyItemRemoved(position);
        notifyItemRangeChanged(0,list.size()-1);
    }

    /**
     * Header row views; iv1 and iv2 are made visible only when their image URL is non-empty.
     */
    private static class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView tv_qTitle, tv_question, tv_answer;
        ImageView iv1, iv2;

        public HeadViewHolder(View view) {
            super(view);
            tv_qTitle = (TextView) view.findViewById(R.id.tv_qTitle);
            tv_question = (TextView) view.findViewById(R.id.tv_question);
            tv_answer = (TextView) view.findViewById(R.id.tv_answer);
            iv1 = (ImageView) view.findViewById(R.id.iv1);
            iv2 = (ImageView) view.findViewById(R.id.iv2);
        }
    }

    private static class BodyViewHolder extends RecyclerView.ViewHolder {
        ImageView civ_userhead;
        TextView tv_reply;
        LinearLayout ll_zan;
        TextView tv_zan;
        TextView tv_zan_tag;
        TextView tv_uname;
        TextView tv_comment;
        TextView tv_time;

        public BodyViewHolder(View view) {
            super(view);
            civ_userhead = view.findViewById(R.id.civ_userhead);
            tv_reply = (TextView) view.findViewById(R.id.tv_reply);
            ll_zan = (LinearLayout) view.findViewById(R.id.ll_zan);
            tv_zan = (TextView) view.findViewById(R.id.tv_zan);
            tv_zan_tag = (TextView) view.findViewById(R.id.tv_zan_tag);
            // The typeface is applied once per holder at creation rather than on every bind.
            tv_zan_tag.setTypeface(ZtdsApplication.tf);
            tv_uname = (TextView) view.findViewById(R.id.tv_uname);
            tv_comment = (TextView) view.findViewById(R.id.tv_comment);
            tv_time = (TextView) view.findViewById(R.id.tv_time);
        }
    }

    /**
     * 组件的点击监听（头像和评论）
     */
    public interface CommentWidgetClickListener {
        /**
         * position is the adapter position of the tapped comment row, so the header offset is
         * included.
         */
        void headClickListener(View view, int position);

        void replyClickListener(View view, int position);
    }

    /**
     * 通过以下三个方法来区分不同的ItemView
     * 通过判断ItemView的类型不同，创建不同的HolderView
     * onCreateViewHolder（） 中，根据不同的类型指定不同的ViewHolder
     * onBindViewHolder（）中，添加item上view的点击事件
     */
    private boolean isHead(int position) {
        // With headCount 1, only position 0 is treated as the header.
        return headCount != 0 && position < headCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Rows after the header look at list[position - headCount]. An ad view gives AD_TYPE, and
        // any other entry gives BODY_TYPE.
        if (isHead(position)) {
            return HEAD_TYPE;
        }
        Object item = list.get(position-headCount);
        if (item instanceof NativeExpressADView) {
            return AD_TYPE;
        } else {
            return BODY_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEAD_TYPE: {
                return new HeadViewHolder(inflater.inflate(R.layout.rm_detail_question_item, parent, false));
            }
            case BODY_TYPE: {
                return new BodyViewHolder(inflater.inflate(R.layout.rm_detail_comment_item, parent, false));
            }
            case AD_TYPE: {
                View exadView = inflater.inflate(R.layout.rm_detail_express_ad_item, parent, false);
                return new AdViewHolder(exadView);
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public int getItemCount() {
        // For example, 10 list entries give 11 rows, the first of which is the header.
        return headCount + list.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int vType = getItemViewType(position);
        // The header branch checks the holder's class, while the comment and ad branches check
        // vType.
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder hv = (HeadViewHolder) holder;
            RemenListEntity entity = rmEntity;
            hv.tv_qTitle.setText(entity.getTitle());
            hv.tv_question.setText(entity.getText());
            if (!CommonUtil.isEmpty(entity.getImgUrl1())) {
                hv.iv1.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(entity.getImgUrl1())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.findplacehoder)
                                .error(R.drawable.findplacehoder)
                        )
                        .into(hv.iv1);
            }
            if (!CommonUtil.isEmpty(entity.getImgUrl2())) {
                hv.iv2.setVisibility(View.VISIBLE);
                Glide.with(context)
                        .load(entity.getImgUrl2())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.findplacehoder)
                                .error(R.drawable.findplacehoder)
                        )
                        .into(hv.iv2);
            }
            hv.tv_answer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String stamp;
                    // Real-exam questions measure the 24-hour wait from getUpdatedAt, and all
                    // other types measure it from getShowUpdatedAt.
                    if (Constants.ZHENTI.equals(qType)) {
                        //真题使用发布时间+24小时解析
                        stamp = TimeUtils.date2TimeStamp(rmEntity.getUpdatedAt());
                        KLog.e(stamp);
                    } else {
                        //热门和历史解析使用发布时间+24小时解析
                        stamp = TimeUtils.date2TimeStamp(rmEntity.getShowUpdatedAt());
                    }
                    long tdoa = TimeUtils.getTDOA(stamp);
                    // tdoa is handled as minutes: 24 * 60 is 1440, and the remainder is split into
                    // hours and minutes. For example, tdoa 500 leaves 940 minutes, which the
                    // dialog shows as 15 hours 40 minutes.
                    if (tdoa < 24 * 60) {
                        SweetAlertDialog sDialog = CommonUtil.SAlert_Worning(context, "提示",
                                "新发布的案例间隔" + 24 + "小时可查看解析\n" +
                                        "还剩" + (24 * 60 - tdoa) / 60 + "小时" + (24 * 60 - tdoa) % 60 + "分钟" ,
                                "知道了", "", false, Gravity.START);
                        sDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.cancel();
                            }
                        });
                        sDialog.show();
                    } else {
                        // Once 1440 or more minutes have passed, the analysis text is passed to
                        // AnswerDetailActivity.
                        Intent intent = new Intent(context, AnswerDetailActivity.class);
                        intent.putExtra("analysis", rmEntity.getAnalysis());
                        context.startActivity(intent);
                    }
                }
            });
            hv.iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full-size image viewer with the tapped image's URL.
                    Intent intent = new Intent(context, BigImageActivity.class);
                    intent.putExtra("imgUrl", rmEntity.getImgUrl1());
                    context.startActivity(intent);
                }
            });
            hv.iv2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, BigImageActivity.class);
                    intent.putExtra("imgUrl", rmEntity.getImgUrl2());
                    context.startActivity(intent);
                }
            });
        } else if (BODY_TYPE == vType) {
            // Position 0 is the header, so a comment row always has position 1 or higher.
            if (position < 1)
                return;
            final CommentListEntity item = (CommentListEntity) list.get(position-headCount);
            Glide.with(context)
                    .load(item.getUserHeadUrl())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.zhentan_icon)
                            .error(R.drawable.zhentan_icon )
                    )
                    .into(((BodyViewHolder)holder).civ_userhead);
            ((BodyViewHolder)holder).civ_userhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured when this row was bound.
                    myClickListener.headClickListener(view, position);
                }
            });
            ((BodyViewHolder)holder).tv_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    myClickListener.replyClickListener(view, position);
                }
            });
            ((BodyViewHolder)holder).tv_zan.setText(item.getLikeCount());
            ((BodyViewHolder)holder).ll_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A second tap before the first like is saved would pass the same check.
                    if (zaningCommentIds.add(item.getObjectId())) {
                        isZaned(item, ((BodyViewHolder)holder).tv_zan);
                    }
                }
            });
            ((BodyViewHolder)holder).tv_uname.setText(item.getUsername());
            // Reply comments take the form "<回复NAME:>TEXT". substring(3, …) skips the three
            // characters "<回复", and indexOf(endTag) + 2 skips ":>". For example, "<回复abc:>hi" is
            // rendered as 回复, then a blue "abc", then "：hi". Both parts are HTML-encoded before
            // Html.fromHtml, so text inside a comment is not read as markup.
            if (item.getContent().startsWith("<回复") && item.getContent().contains(":>")) {
                String startTag = "回复";
                String endTag = ":>";
                String startTag1 = "<font color=\"#4eb8f8\">";
                String endTag1 = "</font>";
                String startTag2 = "：";
                String endTag2 = "";
                String htmlText = startTag + startTag1 + TextUtils.htmlEncode(item.getContent().substring(3, item.getContent().indexOf(endTag))) + endTag1 + startTag2 + TextUtils.htmlEncode(item.getContent().substring(item.getContent().indexOf(endTag) + 2)) + endTag2;
                ((BodyViewHolder)holder).tv_comment.setText(Html.fromHtml(htmlText));
            } else {
                ((BodyViewHolder)holder).tv_comment.setText(item.getContent());
            }
            ((BodyViewHolder)holder).tv_time.setText(item.getUpdatedAt().substring(0, item.getUpdatedAt().indexOf(" ")));
        } else if(AD_TYPE == vType) {
            NativeExpressADView nativeExpressADView = (NativeExpressADView) list.get(position-headCount);
            // Records where this ad currently sits so the caller can find its row later.
            mAdViewPositionMap.put(nativeExpressADView, position);
            AdViewHolder adViewHolder = (AdViewHolder)holder;
            // 保证ViewHolder中只有一个children
            if (adViewHolder.express_ad_container.getChildCount() > 0
                    && adViewHolder.express_ad_container.getChildAt(0) == nativeExpressADView) {
                return;
            }
            if (adViewHolder.express_ad_container.getChildCount() > 0) {
                adViewHolder.express_ad_container.removeAllViews();
            }
            // A View can have only one parent, and addView throws if the ad is still attached to
            // another container.
            if (nativeExpressADView.getParent() != null) {
                ((ViewGroup) nativeExpressADView.getParent()).removeView(nativeExpressADView);
            }
            adViewHolder.express_ad_container.addView(nativeExpressADView);
            nativeExpressADView.render();
        }
    }

    /**
     * Row that hosts an ad view inside express_ad_container.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(View itemView) {
            super(itemView);
            express_ad_container = (ViewGroup) itemView.findViewById(R.id.express_ad_container);
        }

        ViewGroup express_ad_container;
    }

    /**
     * Looks up likes rows that point to both this comment and the current user. Any match means
     * the comment was already liked, so the guard is released and a toast is shown. No match moves
     * on to getLikeCount. A query error releases the guard and logs the error.
     */
    private void isZaned(final CommentListEntity item, final TextView tv_zan) {
        AVQuery likes = new AVQuery("likes");
        likes.whereEqualTo("comments", AVObject.createWithoutData("comments", item.getObjectId()));
        likes.whereEqualTo("user", AVObject.createWithoutData("_User", UserManager.getUserManager(context).getUser().getUserId()));
        likes.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    if (list.size() > 0) {
                        zaningCommentIds.remove(item.getObjectId());
                        ToastUtil.shortToast(context, "已经点过赞了");
                    } else {
                        //没点赞过
                        getLikeCount(item, tv_zan);
                    }
                } else {
                    zaningCommentIds.remove(item.getObjectId());
                    KLog.e("是否点赞fail：" + e.getMessage());
                }
            }
        });
    }

    /**
     * Fetches the comment's stored likeCount and passes that value plus one on for display. For
     * example, a stored 7 shows as 8.
     */
    private void getLikeCount(final CommentListEntity item, final TextView tv_zan) {
        AVQuery<AVObject> query = new AVQuery<>("comments");

        query.getInBackground(item.getObjectId(), new GetCallback<AVObject>() {
            @Override
            public void done(AVObject object, AVException e) {
                if (e == null) {
                    int likeCount = object.getInt("likeCount");
                    updateLikeCount(item, likeCount + 1, tv_zan);
                } else {
                    zaningCommentIds.remove(item.getObjectId());
                    KLog.e("点赞数fail : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateLikeCount(final CommentListEntity item, final int likeCount, final TextView tv_zan) {
        AVObject comment = AVObject.createWithoutData("comments",
                item.getObjectId());
        // The server adds the one, so likes saved at the same time are all counted.
        comment.increment("likeCount");
        comment.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    tv_zan.setText(String.valueOf(likeCount));
                    ToastUtil.shortToast(context, "点赞成功");
                    // Runs after the count save succeeds and before the likes record is written.
                    changeJifen(item);
                    //写入likes表，标记点过赞
                    AVObject like = new AVObject("likes");
                    like.put("comments", AVObject.createWithoutData("comments", item.getObjectId()));
                    like.put("user", AVObject.createWithoutData("_User", UserManager.getUserManager(context).getUser().getUserId()));
                    like.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            // The guard is released only after the likes save finishes, so taps
                            // made while it is still saving are ignored.
                            zaningCommentIds.remove(item.getObjectId());
                            if (e != null) {
                                KLog.e("写入likes fail : " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    zaningCommentIds.remove(item.getObjectId());
                    KLog.e("点赞fail : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 点赞后，判断题目是否为当天发布，是则增加一次排行榜分数
     */
    private void changeJifen(CommentListEntity entity) {
        //当天评论，增加一次排行版
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Today's bounds run from 00:00:00 to 23:59:59 and are built from a yyyy-MM-dd string. A
        // question published at either bound still counts.
        String todayStampStart = TimeUtils.date2TimeStamp(today + " 00:00:00");
        String todayStampEnd = TimeUtils.date2TimeStamp(today + " 23:59:59");
        String questionStamp = TimeUtils.date2TimeStamp(questionDate);
        if (Long.valueOf(questionStamp) >= Long.valueOf(todayStampStart) &&
                Long.valueOf(questionStamp) <= Long.valueOf(todayStampEnd)) {
            //添加或刷新排行榜
            CommonUtil.checkRank(context, entity.getUserid(), 1, true);
            CommonUtil.checkTodayRank(entity.getUserid(), entity.getUsername(), entity.getUserHeadUrl(), 1);

            //修改标题
            String rank_count = SharedPreferencesHelper.getInstance(context).getString("rank_count", "0");
            // Integer.valueOf throws NumberFormatException when the stored value is not numeric.
            QuestionDetailActivity_RecView.tv_title.setText("总分数 " + (Integer.valueOf(rank_count) + 1));
        }
    }

}
