/*
 * Drives a RecyclerView detail screen that shows one question header followed by a mix of comment
 * rows and native express ad views, all held in a single List<Object>. Adapter positions are
 * offset from list indexes by headCount, and every method that reads the list converts between the
 * two. Comment rows pass avatar and reply taps to a caller-supplied listener, and handle likes
 * through a chain of cloud calls: check for an existing like, read the stored count, save that
 * count plus one, then award points and record the like. Ads are attached to their row container
 * and rendered when bound, and their bound positions are written into a map shared with the
 * caller.
 */
package com.ralritra.ztds.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.avos.avoscloud.SaveCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.ralritra.ztds.R;
import com.ralritra.ztds.ZtdsApplication;
import com.ralritra.ztds.entity.CommentListEntity;
import com.ralritra.ztds.entity.MjxxListEntity;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.ui.BigImageActivity;
import com.ralritra.ztds.ui.MjxxListDetailActivity;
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
import java.util.List;

public class MjxxListDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * 头布局
     */
    private static final int HEAD_TYPE = 1;
    /**
     * 正常布局
     */
    private static final int BODY_TYPE = 2;
    /**
     * 广告布局
     */
    private static final int AD_TYPE = 3;

    /**
     * 头布局数量
     */
    private int headCount = 1;

    private LayoutInflater inflater;
    private Context context;
    /**
     * Holds both CommentListEntity and NativeExpressADView items; getItemViewType tells them apart
     * with instanceof, so any other element type falls into the comment branch and is cast to
     * CommentListEntity there.
     */
    private List<Object> list;
    private CommentWidgetClickListener myClickListener;
    /**
     * This map belongs to the caller and is filled here at bind time; the stored value is the
     * adapter position with the header counted, not the list index.
     */
    private HashMap<NativeExpressADView, Integer> mAdViewPositionMap;

    /**
     * Date text of the question; changeJifen converts it with TimeUtils.date2TimeStamp and
     * compares it with today's bounds, so it must be in a form that method can parse.
     */
    private String questionDate;
    private User user;
    private MjxxListEntity mjxxEntity;

    public MjxxListDetailAdapter(Context ctx, List list, String questionDate, CommentWidgetClickListener myClickListener, MjxxListEntity mjxxEntity, HashMap<NativeExpressADView, Integer> adViewPositionMap) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.list = list;
        this.mjxxEntity = mjxxEntity;
        this.questionDate = questionDate;
        this.myClickListener = myClickListener;
        user = UserManager.getUserManager(context).getUser();
        mAdViewPositionMap = adViewPositionMap;
    }

    /**
     * Position here is a list index, not an adapter position: it must be at least 0 and below
     * list.size(), so an ad cannot be appended after the last element. A null view or an
     * out-of-range index is ignored without any message, and the view is only inserted into the
     * list, with no notify call made here.
     */
    public void addADViewToPosition(int position, NativeExpressADView adView) {
        if (position >= 0 && position < list.size() && adView != null) {
            list.add(position, adView);
        }
    }

    public void removeADView(int position, NativeExpressADView adView) {
        // position is the adapter position, so the header slots are subtracted to reach the list
        // index; for example, an ad shown at adapter position 4 is list element 3.
        list.remove(position - headCount);
        notifyItemRemoved(position); // position为adView在当前列表中的位置
        notifyItemRangeChanged(0, list.size() - 1); // 刷新被删除的地方下面能看到的条目
    }

    /**
     * 判断当前位置是否头布局
     */
    private boolean isHead(int position) {
        // With headCount 1 only position 0 is the header; with headCount 0 no position would be.
        return headCount != 0 && position < headCount;
    }

    @Override
    public int getItemViewType(int position) {
        // 根据不同的条件返回一个整型值，作为viewType参数传入onCreateViewHolder
        if (isHead(position)) {
            return HEAD_TYPE;
        }
        // Subtracting headCount maps an adapter position to a list index, e.g. position 3 reads
        // list element 2.
        if (list.get(position - headCount) instanceof NativeExpressADView) {
            return AD_TYPE;
        } else {
            return BODY_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case HEAD_TYPE: // 头部类型
                return new HeadViewHolder(inflater.inflate(R.layout.rm_detail_question_item, parent,false));
            case BODY_TYPE: // 正常类型
                return new BodyViewHolder(inflater.inflate(R.layout.rm_detail_comment_item, parent,false));
            case AD_TYPE: // 广告view类型
                return new AdViewHolder(inflater.inflate(R.layout.rm_detail_express_ad_item, parent,false));
        }
        // Reached only for a viewType outside the three constants, which getItemViewType never
        // returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        int vType = getItemViewType(position);
        // The header branch is chosen by holder class, while the other two branches are chosen by
        // the computed view type.
        if(holder instanceof HeadViewHolder){
            final HeadViewHolder holder2 = (HeadViewHolder) holder;
            holder2.tv_qTitle.setText(mjxxEntity.getTitle());
            holder2.tv_question.setText(mjxxEntity.getText());
            // The image view is made visible only when a URL exists; the click listener below is
            // attached either way and passes the same URL to BigImageActivity under the key
            // "imgUrl".
            if(!CommonUtil.isEmpty(mjxxEntity.getImgUrl())){
                holder2.iv1.setVisibility(View.VISIBLE);
                Glide.with(context).load(mjxxEntity.getImgUrl()).apply(new RequestOptions().placeholder(R.drawable.findplacehoder).error(R.drawable.findplacehoder)).into(holder2.iv1);
            }
            // 正确答案不显示
            holder2.tv_answer.setVisibility(View.GONE);
            // 图片预览
            holder2.iv1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, BigImageActivity.class);
                    intent.putExtra("imgUrl", mjxxEntity.getImgUrl());
                    context.startActivity(intent);
                }
            });
        } else if(BODY_TYPE == vType){
            //正常布局
            if (position > 0) {
                // position > 0 excludes the header slot, and the cast holds because
                // getItemViewType already returned BODY_TYPE for this element.
                final CommentListEntity entity = (CommentListEntity) list.get(position - headCount);
                // 头像
                Glide.with(context).load(entity.getUserHeadUrl()).apply(new RequestOptions().placeholder(R.drawable.zhentan_icon).error(R.drawable.zhentan_icon)).into(((BodyViewHolder) holder).civ_userhead);
                ((BodyViewHolder) holder).civ_userhead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position handed to the listener is the adapter position captured at
                        // bind time, header included, not the list index.
                        myClickListener.headClickListener(view, position);
                    }
                });
                // 回复
                ((BodyViewHolder) holder).tv_reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        myClickListener.replyClickListener(view, position);
                    }
                });
                // 赞
                ((BodyViewHolder) holder).tv_zan.setText(entity.getLikeCount());
                ((BodyViewHolder) holder).ll_zan.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts the like chain; tv_zan is passed along so the shown count changes
                        // only after the server save succeeds.
                        isZaned(entity, ((BodyViewHolder) holder).tv_zan);
                    }
                });
                // 用户名
                ((BodyViewHolder) holder).tv_uname.setText(entity.getUsername());
                // 内容
                if (entity.getContent().startsWith("<回复") && entity.getContent().contains(":>")) {
                    // A reply is stored as "<回复" + name + ":>" + text; substring(3, ...) skips the
                    // three characters "<回复" and stops at ":>", so "<回复Tom:>hi" becomes "回复", then
                    // Tom in blue, then "：hi".
                    String reply = "回复<font color=\"#4eb8f8\">"+entity.getContent().substring(3, entity.getContent().indexOf(":>"))+"</font>"
                            +"："+entity.getContent().substring(entity.getContent().indexOf(":>")+2); // html文本
                    ((BodyViewHolder) holder).tv_comment.setText(Html.fromHtml(reply));
                } else {
                    ((BodyViewHolder) holder).tv_comment.setText(entity.getContent());
                }
                // 时间
                ((BodyViewHolder) holder).tv_time.setText(entity.getUpdatedAt().substring(0, entity.getUpdatedAt().indexOf(" ")));
            }
        }else if(AD_TYPE == vType){
            //广告布局
            NativeExpressADView adView = (NativeExpressADView) list.get(position - headCount);
            mAdViewPositionMap.put(adView, position); // 广告在列表中展示的位置，关闭广告后，需要位置信息
            AdViewHolder adHolder = (AdViewHolder) holder;
            // If the container already holds this very ad view, the row is unchanged and returning
            // here avoids a second render.
            if (adHolder.express_ad_container.getChildCount() > 0
                    && adHolder.express_ad_container.getChildAt(0) == adView) {
                return;
            }

            // A recycled row may still hold a different ad, which is cleared so the container
            // shows only the current one.
            if (adHolder.express_ad_container.getChildCount() > 0) {
                adHolder.express_ad_container.removeAllViews();
            }

            // 广告View已有父布局时，先从父布局移除再添加
            if (adView.getParent() != null) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }

            // An Android view can have only one parent, so the detach step above keeps addView
            // from throwing IllegalStateException when the ad was last shown in another row.
            adHolder.express_ad_container.addView(adView);
            // 调用render方法后sdk才会开始展示广告
            adView.render();
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the header, so an empty list still shows one row.
        return headCount + list.size();
    }

    /**
     * Holds the question header views; tv_answer is hidden on every bind, and iv2 is looked up but
     * not set by this adapter.
     */
    private static class HeadViewHolder extends RecyclerView.ViewHolder {
        TextView tv_qTitle, tv_question, tv_answer;
        ImageView iv1, iv2;

        public HeadViewHolder(View itemView) {
            super(itemView);
            tv_qTitle = (TextView) itemView.findViewById(R.id.tv_qTitle);
            tv_question = (TextView) itemView.findViewById(R.id.tv_question);
            tv_answer = (TextView) itemView.findViewById(R.id.tv_answer);
            iv1 = (ImageView) itemView.findViewById(R.id.iv1);
            iv2 = (ImageView) itemView.findViewById(R.id.iv2);
        }
    }

    /**
     * Views of one comment row; tv_zan_tag gets the application typeface ZtdsApplication.tf when
     * the holder is created, so it is set once per inflated row rather than on each bind.
     */
    private static class BodyViewHolder extends RecyclerView.ViewHolder {
        ImageView civ_userhead;
        TextView tv_reply, tv_zan, tv_zan_tag, tv_uname, tv_comment, tv_time;
        LinearLayout ll_zan;

        public BodyViewHolder(View itemView) {
            super(itemView);
            civ_userhead = (ImageView) itemView.findViewById(R.id.civ_userhead);
            tv_reply = (TextView) itemView.findViewById(R.id.tv_reply);
            ll_zan = (LinearLayout) itemView.findViewById(R.id.ll_zan);
            tv_zan = (TextView) itemView.findViewById(R.id.tv_zan);
            tv_zan_tag = (TextView) itemView.findViewById(R.id.tv_zan_tag);
            tv_zan_tag.setTypeface(ZtdsApplication.tf);
            tv_uname = (TextView) itemView.findViewById(R.id.tv_uname);
            tv_comment = (TextView) itemView.findViewById(R.id.tv_comment);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Wraps the container into which onBindViewHolder places the ad view itself.
     */
    private static class AdViewHolder extends RecyclerView.ViewHolder {
        ViewGroup express_ad_container;

        public AdViewHolder(View itemView) {
            super(itemView);
            express_ad_container = (ViewGroup) itemView.findViewById(R.id.express_ad_container);
        }
    }

    /**
     * 判断是否已经赞过了
     */
    private void isZaned(final CommentListEntity c, final TextView tv_zan){
        // Looks for a "likes" record that points to both this comment and the current user; any
        // match means the user already liked it.
        AVQuery<AVObject> isLike = new AVQuery<>("likes");
        isLike.whereEqualTo("comments", AVObject.createWithoutData("comments", c.getObjectId()));
        isLike.whereEqualTo("user", AVObject.createWithoutData("_User", UserManager.getUserManager(context).getUser().getUserId()));
        isLike.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> avObjects, AVException e) {
                if (e == null) {
                    // A match shows a toast and stops; only an empty result goes on to the count
                    // step.
                    if(avObjects.size() > 0){
                        ToastUtil.shortToast(context, "已经点过赞了");
                    }else{
                        getLikeCount(c, tv_zan);
                    }
                } else {
                    KLog.e("是否点赞fail：" + e.getMessage());
                }
            }
        });
    }

    /**
     * 获取喜欢数
     */
    private void getLikeCount(final CommentListEntity c, final TextView tv_zan) {
        // Reads likeCount from the server rather than the number shown in the row, then passes
        // that value plus one on, so a stored 5 is saved as 6.
        AVQuery<AVObject> query = new AVQuery<>("comments");
        query.getInBackground(c.getObjectId(), new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                if (e == null) {
                    int likeCount = avObject.getInt("likeCount");
                    updateLikeCount(c, ++likeCount, tv_zan);
                } else {
                    KLog.e("点赞数fail : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateLikeCount(final CommentListEntity entity, final int likeCount, final TextView tv_zan) {
        // createWithoutData builds a reference by objectId, so this save writes the likeCount
        // field onto the existing comment.
        final AVObject comment = AVObject.createWithoutData("comments", entity.getObjectId());
        comment.put("likeCount", likeCount);
        comment.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if (e == null) {
                    // Appending "" turns the int into text before it is shown.
                    tv_zan.setText(likeCount+"");
                    ToastUtil.shortToast(context, "点赞成功");
                    // Points and the likes record are written only after the count save succeeds;
                    // on failure the row text and the likes table stay as they were.
                    changeJifen(entity);
                    // 点赞后，记录到表是否点过此问题的赞数
                    final AVObject object = new AVObject("likes");// 构建对象
                    object.put("comments", AVObject.createWithoutData("comments", entity.getObjectId()));
                    object.put("user", AVObject.createWithoutData("_User", UserManager.getUserManager(context).getUser().getUserId()));// 设置评论user
                    // 保存到云端
                    object.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            if (e != null) {
                                KLog.e("写入likes fail : " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    KLog.e("点赞fail : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /* 修改积分，评论被点赞且题目是今天的题目时，评论者加1分 */
    private void changeJifen(CommentListEntity entity) {
        // Builds today's first and last second as timestamps from the device clock, then checks
        // whether the question's timestamp falls between them, both ends included.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date()); // 当天日期
        String todayMin = TimeUtils.date2TimeStamp(today+" 00:00:00"); // 当天时间戳最小值
        String todayMax = TimeUtils.date2TimeStamp(today+" 23:59:59"); // 当天时间戳最大值
        String questionTimeStamp = TimeUtils.date2TimeStamp(questionDate);
        // TimeUtils returns strings, so each value is parsed with Long.valueOf before comparing.
        if(Long.valueOf(questionTimeStamp)>=Long.valueOf(todayMin)&&Long.valueOf(questionTimeStamp)<=Long.valueOf(todayMax)){
            // 今天的题目，才记1分
            CommonUtil.checkRank(context, entity.getUserid(), 1, true);
            // 添加今天排名信息
            CommonUtil.checkTodayRank(entity.getUserid(), entity.getUsername(), entity.getUserHeadUrl(), 1);
            // 总分数
            String rankCount = SharedPreferencesHelper.getInstance(context).getString("rank_count", "0");
            // The title shows the stored "rank_count" (default "0") plus one; the stored value
            // itself is not changed here.
            MjxxListDetailActivity.tv_title.setText("总分数 "+(Integer.valueOf(rankCount).intValue()+1));
        }
    }

    /**
     * Implemented by the screen that owns the adapter; both callbacks receive the adapter
     * position, where 0 is the header.
     */
    public interface CommentWidgetClickListener {
        void headClickListener(View view, int position);

        void replyClickListener(View view, int position);
    }
}
