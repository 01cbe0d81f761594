/*
 * Binds a question's comment list to list rows, putting a banner ad in place of every sixth row
 * after the first and a comment row everywhere else. Taps on a row's avatar or reply text go to
 * the caller's listener along with the row position. A tap on the like area starts a chain of
 * server calls: isZaned looks for an earlier like, getLikeCount reads the current count, and
 * updateLikeCount saves the increment, writes a likes record and calls changeJifen.
 * zaningCommentIds is shared by every step of that chain: a tap adds the comment id, and each
 * branch that ends the chain removes it so the comment can be liked again.
 */
package com.ralritra.ztds.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.ralritra.ztds.entity.CommentListEntity;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.ui.QuestionDetailActivity;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.SharedPreferencesHelper;
import com.ralritra.ztds.util.TimeUtils;
import com.ralritra.ztds.util.ToastUtil;
import com.ralritra.ztds.util.UserManager;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class QuestionDetailAdapter extends BaseAdapter {
    private static String TAG = "QuestionDetailAdapter";

    private LayoutInflater inflater;//得到一个LayoutInfalter对象用来导入布局
    private Context context;
    private List<CommentListEntity> list;
    private CommentWidgetClickListener myClickListener;
    /**
     * Parsed by TimeUtils.date2TimeStamp in changeJifen to decide whether a like earns points.
     */
    private String questionDate;
    private User user;
    /** objectIds of the comments whose like is being checked or saved. */
    private final Set<String> zaningCommentIds = new HashSet<>();

    /**
     * The list is stored by reference, so the caller's later changes show up once the adapter is
     * told the data changed.
     */
    public QuestionDetailAdapter(Context context, List<CommentListEntity> list, String questionDate,
                                 CommentWidgetClickListener myClickListener) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.list = list;
        this.questionDate = questionDate;
        this.myClickListener = myClickListener;
        user = UserManager.getUserManager(context).getUser();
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
        // Ids are just positions, so they change whenever the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommentListEntity item = list.get(position);
        View v;
        // every sixth row (after the first) shows a banner ad instead of a comment
        if (position > 0 && position % 6 == 0) {
            // convertView is ignored, so every call inflates a fresh row and no listener from an
            // earlier position stays attached to it.
            v  = inflater.inflate(R.layout.rm_detail_ad_item, null);
            ViewGroup mContainer = (ViewGroup) v.findViewById(R.id.bannerContainer);
            // getBanner destroys the previous banner, so with ad rows at 6 and 12, building row 12
            // destroys the banner shown in row 6.
            BannerView bv = getBanner(context, mContainer);
            bv.loadAD();
        } else {
            v = inflater.inflate(R.layout.rm_detail_comment_item, null);
            final ImageView civ_userhead = (ImageView) v.findViewById(R.id.civ_userhead);
            civ_userhead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is captured as final, so each listener reports the index of the row
                    // it was built for.
                    myClickListener.headClickListener(v, position);
                }
            });

            TextView tv_reply = (TextView) v.findViewById(R.id.tv_reply);
            tv_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myClickListener.replyClickListener(v, position);
                }
            });
            final LinearLayout ll_zan = (LinearLayout) v.findViewById(R.id.ll_zan);
            final TextView tv_zan = (TextView) v.findViewById(R.id.tv_zan);
            final TextView tv_zan_tag = (TextView) v.findViewById(R.id.tv_zan_tag);
            tv_zan_tag.setTypeface(ZtdsApplication.tf);
            TextView tv_uname = (TextView) v.findViewById(R.id.tv_uname);
            TextView tv_comment = (TextView) v.findViewById(R.id.tv_comment);
            TextView tv_time = (TextView) v.findViewById(R.id.tv_time);

            Glide.with(context)
                    .load(item.getUserHeadUrl())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.zhentan_icon)
                            .error(R.drawable.zhentan_icon))
                    .into(civ_userhead);
            tv_zan.setText(item.getLikeCount());
            ll_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A second tap before the first like is saved would pass the same check.
                    if (zaningCommentIds.add(item.getObjectId())) {
                        isZaned(item, tv_zan);
                    }
                }
            });
            tv_uname.setText(item.getUsername());
            // A reply is stored as "<回复name:>text", so for "<回复Tom:>hi" substring(3, ...) skips
            // the three-character prefix to get "Tom" and the text after ":>" is "hi", shown as
            // 回复Tom：hi with the name in blue.
            if (item.getContent().startsWith("<回复") && item.getContent().contains(":>")) {
                String u_uname = item.getContent().substring(3, item.getContent().indexOf(":>"));
                String tCot = item.getContent().substring(item.getContent().indexOf(":>")+2);
                // htmlEncode makes markup typed into a name or reply show as literal text rather
                // than being read by Html.fromHtml.
                tv_comment.setText(Html.fromHtml("回复<font color=\"#4eb8f8\">" + TextUtils.htmlEncode(u_uname)
                        + "</font>：" + TextUtils.htmlEncode(tCot)));
            } else {
                tv_comment.setText(item.getContent());
            }
            // Keeps only the text before the first space of updatedAt, and a value with no space
            // makes indexOf return -1, so substring throws.
            tv_time.setText(item.getUpdatedAt().substring(0, item.getUpdatedAt().indexOf(" ")));
        }
        return v;
    }

    /**
     * Looks for a likes row that points at both this comment and the current user. If one exists
     * the id is released and a toast is shown, if none exists the chain goes on to getLikeCount,
     * and on a query error the id is released and the error logged.
     */
    private void isZaned(final CommentListEntity item, final TextView tv_zan) {
        AVQuery<AVObject> query = new AVQuery<>("likes");
        query.whereEqualTo("comments", AVObject.createWithoutData("comments", item.getObjectId()));
        query.whereEqualTo("user", AVObject.createWithoutData("_User", UserManager.getUserManager(context).getUser().getUserId()));
        query.findInBackground(new FindCallback<AVObject>() {
            public void done(List<AVObject> avObjects, AVException e) {
                if (e == null) {
                    if (avObjects.size() > 0) {
                        zaningCommentIds.remove(item.getObjectId());
                        ToastUtil.shortToast(context, "已经点过赞了");
                    } else {
                        getLikeCount(item, tv_zan);
                    }
                } else {
                    zaningCommentIds.remove(item.getObjectId());
                    KLog.e("是否点赞fail："+e.getMessage());
                }
            }
        });
    }

    /**
     * Fetches the comment's stored likeCount only to work out the number to display, so a stored
     * count of 4 shows as 5. The stored value itself is changed by the increment in
     * updateLikeCount.
     */
    private void getLikeCount(final CommentListEntity item, final TextView tv_zan) {
        AVQuery<AVObject> query = new AVQuery<>("comments");
        query.getInBackground(item.getObjectId(), new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException avException) {
                if (avException == null) {
                    int likeCount = avObject.getInt("likeCount");
                    likeCount = likeCount + 1;
                    updateLikeCount(item, likeCount, tv_zan);
                } else {
                    zaningCommentIds.remove(item.getObjectId());
                    KLog.e("点赞数fail : " + avException.getMessage());
                    avException.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs only after isZaned found no earlier like. Points, the toast and the likes record all
     * wait until the increment is saved, and a failed save just releases the id and logs.
     */
    private void updateLikeCount(final CommentListEntity item, final int likeCount, final TextView tv_zan) {
        AVObject post = AVObject.createWithoutData("comments", item.getObjectId());
        // The server adds the one, so likes saved at the same time are all counted.
        post.increment("likeCount");
        post.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException avException) {
                if (avException == null) {
                    tv_zan.setText(String.valueOf(likeCount));
                    ToastUtil.shortToast(context, "点赞成功");
                    changeJifen(item);
                    // This record is what isZaned finds on later taps, and it is saved only after
                    // the increment has succeeded.
                    AVObject addObj = new AVObject("likes");
                    addObj.put("comments", AVObject.createWithoutData("comments", item.getObjectId()));
                    addObj.put("user", AVObject.createWithoutData("_User", UserManager.getUserManager(context).getUser().getUserId()));
                    addObj.saveInBackground(new SaveCallback() {
                        @Override
                        public void done(AVException e) {
                            // The id is released only once the likes record save has finished,
                            // whether it worked or not, so a new tap during the save cannot pass
                            // the check.
                            zaningCommentIds.remove(item.getObjectId());
                            if (e != null) {
                                KLog.e("写入likes fail : " + e.getMessage());
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    zaningCommentIds.remove(item.getObjectId());
                    KLog.e("点赞fail : " + avException.getMessage());
                    avException.printStackTrace();
                }
            }
        });
    }

    /**
     * Turns today's date into second-of-day bounds (00:00:00 and 23:59:59) and questionDate into a
     * timestamp. When the question falls inside those bounds, points go to the comment's author
     * and the page title is updated.
     */
    private void changeJifen(CommentListEntity item) {
        // Uses the device's default time zone and locale, so "today" means the local calendar day.
        String tdDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String tdsStartTime = TimeUtils.date2TimeStamp(tdDate + " 00:00:00");
        String tdsEndTime = TimeUtils.date2TimeStamp(tdDate + " 23:59:59");
        String qTime = TimeUtils.date2TimeStamp(questionDate);
        // points are only awarded for today's question
        if (Long.valueOf(qTime) >= Long.valueOf(tdsStartTime) &&
                Long.valueOf(qTime) <= Long.valueOf(tdsEndTime)) {
            // The score change goes to the author of the liked comment, not to the user who tapped
            // like.
            CommonUtil.checkRank(context, item.getUserid(), 1, true);

            CommonUtil.checkTodayRank(item.getUserid(), item.getUsername(), item.getUserHeadUrl(), 1);

            // The title shows the stored rank_count plus one, and that sum is not written back
            // here.
            String rank_count = SharedPreferencesHelper.getInstance(context).getString("rank_count", "0");
            int new_rank_count = Integer.valueOf(rank_count) + 1;
            // Writes straight to a static view on QuestionDetailActivity, so that view must exist
            // when a like is saved.
            QuestionDetailActivity.tv_title.setText("总分数 "+new_rank_count);
        }
    }

    /**
     * A single banner is held for the whole adapter and replaced on each ad row.
     */
    private BannerView bv;
    private BannerView getBanner(final Context context, ViewGroup mContainer) {
        if (bv != null) {
            mContainer.removeView(bv);
            bv.destroy();
        }
        // The context is cast to Activity, so an adapter built with any other kind of Context
        // throws ClassCastException on its first ad row.
        this.bv = new BannerView((Activity) context, ADSize.BANNER, "YOUR_AD_APP_ID", "YOUR_BANNER_POS_ID");
        this.bv.setRefresh(0);
        this.bv.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError error) {
                KLog.e(String.format("Banner onNoAD，eCode = %d, eMsg = %s", error.getErrorCode(), error.getErrorMsg()));
            }

            @Override
            public void onADReceiv() {
                KLog.e("ONBannerReceive");
            }

            @Override
            public void onADClicked() {
                super.onADClicked();
                // Each ad click is recorded under the "ad" key through CommonUtil.changeSxRecord.
                CommonUtil.changeSxRecord(context, "ad");
            }
        });
        mContainer.addView(this.bv);
        return bv;
    }

    /**
     * Implemented by the hosting screen; positions include ad rows, so they index straight into
     * the list passed to the adapter.
     */
    public interface CommentWidgetClickListener {
        void headClickListener(View v, int postion);

        void replyClickListener(View v, int position);
    }
}
