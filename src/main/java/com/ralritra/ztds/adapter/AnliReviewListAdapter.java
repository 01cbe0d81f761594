/*
 * Shows submitted cases in a review list and lets the signed-in user change each case's review
 * state on its "Recommendeds" record through the AVOSCloud SDK. getView fills a row's texts and
 * images, then sets the four buttons' labels and colours from the entity's string flags. Each
 * button writes the opposite state to the server. Only after a successful save does it update the
 * entity, call notifyDataSetChanged to redraw the labels, and send the author messages, score
 * changes and achievements through CommonUtil. The row list, the pin threshold currentTop and the
 * broadcast text xcStr are shared by every row and callback.
 */
package com.ralritra.ztds.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVCloud;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.FunctionCallback;
import com.avos.avoscloud.SaveCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralritra.ztds.R;
import com.ralritra.ztds.constant.Constants;
import com.ralritra.ztds.entity.RemenListEntity;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.ToastUtil;
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.util.json.JSONUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Binds a list of cases to rows built from anli_review_item, with no view holder, so views are
 * looked up on each bind.
 */
public class AnliReviewListAdapter extends BaseAdapter {
    Context instance;
    String localUserId;
    /**
     * Set once in the constructor. It is both the lowest top value shown as pinned and the base
     * for the value a new pin writes.
     */
    int currentTop;
    /**
     * The empty list is replaced by the constructor's argument, so the adapter and its caller
     * share one list object.
     */
    private List<RemenListEntity> cList = new ArrayList<>();
    String xcStr="";

    public AnliReviewListAdapter(Context context, List<RemenListEntity> list , int top) {
        instance = context;
        cList = list;
        currentTop=top;
        // Read once at construction and passed as the acting user to every statisticsOffcialMsg
        // call below.
        localUserId = UserManager.getUserManager(context).getUser().getUserId();

    }

    @Override
    public int getCount() {
        return cList.size();
    }

    @Override
    public Object getItem(int position) {
        return cList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so an id names a slot, not a case, once the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Final so the click listeners and save callbacks below can capture this row's entity.
        final RemenListEntity entity = cList.get(position);

        // A recycled view is reused as is, so every view state set below must be set on both
        // branches to avoid showing another row's state.
        if (convertView == null) {
            convertView = LayoutInflater.from(instance).inflate(R.layout.anli_review_item, null);
        }

        TextView tvQuestionTitle = (TextView) convertView.findViewById(R.id.tv_qTitle);
        TextView tvQuestionAuthor = (TextView) convertView.findViewById(R.id.tv_qAuthor);
        TextView question = (TextView) convertView.findViewById(R.id.tv_question);
        TextView answer = (TextView) convertView.findViewById(R.id.tv_answer);
        ImageView iv1 = (ImageView) convertView.findViewById(R.id.iv1);
        ImageView iv2 = (ImageView) convertView.findViewById(R.id.iv2);
        tvQuestionTitle.setText(entity.getTitle());
        // The author name is shown wrapped in single quotes after the label.
        tvQuestionAuthor.setText("作者'" + entity.getAuthorName() + "'");
        question.setText(entity.getText());
        answer.setText(entity.getAnalysis());

        // An empty image url hides the ImageView, so a recycled row shows no image of another
        // entity.
        if (!CommonUtil.isEmpty(entity.getImgUrl1())) {
            iv1.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.findplacehoder)
                    .error(R.drawable.findplacehoder);

            Glide.with(instance).load(entity.getImgUrl1()).apply(options).into(iv1);
        } else {
            iv1.setVisibility(View.GONE);
        }
        if (!CommonUtil.isEmpty(entity.getImgUrl2())) {
            iv2.setVisibility(View.VISIBLE);
            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.findplacehoder)
                    .error(R.drawable.findplacehoder);

            Glide.with(instance).load(entity.getImgUrl2()).apply(options).into(iv2);
        } else {
            iv2.setVisibility(View.GONE);
        }

        Button btnPass = (Button) convertView.findViewById(R.id.btnPass);
        Button btnPingyou = (Button) convertView.findViewById(R.id.btnPingyou);
        Button btnYouXuan = (Button) convertView.findViewById(R.id.btnYouXuan);
        Button btnTop = (Button) convertView.findViewById(R.id.btnTop);
        // The flags are strings; only the exact text "true" counts as set, so null or any other
        // value shows the unset label.
        if ("true".equals(entity.getIsPass())) {
            btnPass.setText("取消通过");
            btnPass.setBackgroundColor(instance.getResources().getColor(R.color.red));
        } else {
            btnPass.setText("通过审核");
            btnPass.setBackgroundColor(instance.getResources().getColor(R.color.blue));
        }
        if ("true".equals(entity.getIsAddScore())) {
            btnPingyou.setText("取消评优");
            btnPingyou.setBackgroundColor(instance.getResources().getColor(R.color.red));
            // INVISIBLE rather than GONE keeps the hidden button's space, so the row layout does
            // not shift when the rating changes.
            btnYouXuan.setVisibility(View.INVISIBLE);
        } else {
            btnPingyou.setText("评优");
            btnPingyou.setBackgroundColor(instance.getResources().getColor(R.color.blue));
            btnYouXuan.setVisibility(View.VISIBLE);
        }
        KLog.e(position+"=====: itemTop="+entity.getTop()+"  currentTop="+currentTop);
        // Top must hold an integer string or parseInt throws. When top is empty the label and
        // colour are not set here, so the button keeps whatever the layout or the previous row
        // left.
        if(!CommonUtil.isEmpty(entity.getTop())){
            // A row counts as pinned when its top is above 0 and at least currentTop. Pinning
            // writes currentTop + 1, so with currentTop 5 a pinned row stores 6 and shows the
            // cancel label; unpinning writes 0, which never counts as pinned.
            if(Integer.parseInt(entity.getTop())>0&&Integer.parseInt(entity.getTop())>=currentTop){
                btnTop.setText("取消置顶");
                btnTop.setBackgroundColor(instance.getResources().getColor(R.color.red));
            }else{
                btnTop.setText("置顶");
                btnTop.setBackgroundColor(instance.getResources().getColor(R.color.blue));
            }
        }


        // Listeners are replaced on every bind, so each one captures the entity now shown in this
        // row.
        btnPass.setOnClickListener(v -> {
            // createWithoutData makes a reference by objectId, so the save sends only the fields
            // put on it.
            AVObject post = AVObject.createWithoutData("Recommendeds", entity.getObjectId());
            if ("true".equals(entity.getIsPass())) {
                post.put("isPass", false);
            } else {
                post.put("isPass", true);
            }
            post.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    // On a failed save nothing changes locally, and the buttons keep their old
                    // labels.
                    if (e == null) {
                        // The callback reads the flag again; it still holds the value from before
                        // the click, so it takes the branch that matches what was written.
                        if ("true".equals(entity.getIsPass())) {
                            entity.setIsPass("false");
                            // Redrawing runs getView again for visible rows, which flips this
                            // row's label and colour from the updated flag.
                            notifyDataSetChanged();
                            String msg = "您发布的题目《" + entity.getTitle() + "》已经被管理员取消审核通过，请修改后重新提交！";
                            CommonUtil.sendOffcialMsg(instance, msg, true, false, entity.getAuthorId());
                            CommonUtil.statisticsOffcialMsg("案例审核", localUserId, entity.getAuthorId(), msg);
                        } else {
                            entity.setIsPass("true");
                            notifyDataSetChanged();
                            //审核成功，推送+加分
                            CommonUtil.addHonorScore(entity.getAuthorId(), 10, true);
                            String msg = "您发布的题目《" + entity.getTitle() + "》已经被管理员认定为优质题，额外奖励10积分！代表各位侦探，在此表示感谢！";
                            CommonUtil.sendOffcialMsg(instance, msg, true, false, entity.getAuthorId());
                            CommonUtil.statisticsOffcialMsg("案例审核", localUserId, entity.getAuthorId(), msg);
                            CommonUtil.setAchievement(entity.getAuthorId(),entity.getAuthorName(),"真题贡献者");
                            //如果有关注者，就推送一个消息
                            AVQuery<AVObject> query = new AVQuery<>("Focus");
                            query.whereEqualTo("focus", AVObject.createWithoutData("_User", entity.getAuthorId()));
                            // Including owner embeds the follower's user object in each result, so
                            // its objectId can be read below.
                            query.include("owner");
                            // At most 100 follower records are fetched, so only that many pushes
                            // are sent.
                            query.limit(100);
                            query.findInBackground(new FindCallback<AVObject>() {
                                @Override
                                public void done(final List<AVObject> users, AVException e) {
                                    if (e == null) {
                                        if (users.size() > 0) {
                                            for (int k = 0; k < users.size(); k++) {
                                                // The follower id is read from the object's JSON
                                                // text via serverData, then owner, then objectId;
                                                // any missing level gives an empty string.
                                                String json1 = users.get(k).toString();
                                                String serverData = JSONUtils.getString(json1, "serverData", "");
                                                String owner = JSONUtils.getString(serverData, "owner", "");

                                                String ownerId = JSONUtils.getString(owner, "objectId", "");
                                                String pushMsg = "您关注的侦探'" + entity.getAuthorName() + "'发布案例了！点击查看";
                                                // One push per follower, carrying the case objectId
                                                // so the push can open this case.
                                                CommonUtil.push2User("command", pushMsg, Constants.ZHENTI, ownerId, entity.getObjectId());
                                            }
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            });
        });
        btnPingyou.setOnClickListener(v -> {
            // Rating writes isAddScore; cancelling it also writes isPass false on the server
            // record.
            AVObject post = AVObject.createWithoutData("Recommendeds", entity.getObjectId());
            if ("true".equals(entity.getIsAddScore())) {
                post.put("isPass", false);
                post.put("isAddScore", false);
            } else {
                post.put("isAddScore", true);
            }
            post.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        // Score changes are paired: addHonorScore and checkRank both get 10 with
                        // false to remove or true to add, the reverse of the flag before the
                        // click.
                        if ("true".equals(entity.getIsAddScore())) {
                            entity.setIsAddScore("false");
                            notifyDataSetChanged();
                            CommonUtil.addHonorScore(entity.getAuthorId(), 10, false);
                            CommonUtil.checkRank(instance,entity.getAuthorId(),10,false);

                            String msg = "您发布的题目《" + entity.getTitle() + "》已经被管理员取消评优，如有疑问，请联系管理员！感谢您的投稿！";
                            CommonUtil.sendOffcialMsg(instance, msg, true, false, entity.getAuthorId());
                            CommonUtil.statisticsOffcialMsg("案例审核", localUserId, entity.getAuthorId(), msg);
                        } else {
                            entity.setIsAddScore("true");
                            notifyDataSetChanged();
                            //审核成功，推送+加分
                            CommonUtil.addHonorScore(entity.getAuthorId(), 10, true);
                            CommonUtil.checkRank(instance,entity.getAuthorId(),10,true);

                            String msg = "您发布的题目《" + entity.getTitle() + "》已经被管理员认定为优质题，额外奖励10积分！代表各位侦探，在此表示感谢！";
                            CommonUtil.sendOffcialMsg(instance, msg, true, false, entity.getAuthorId());
                            CommonUtil.statisticsOffcialMsg("案例审核", localUserId, entity.getAuthorId(), msg);
                            // Gives the author the same achievement as the broadcast button below,
                            // a different one from approval.
                            CommonUtil.setAchievement(entity.getAuthorId(),entity.getAuthorName(),"优质真题贡献者");
                        }
                    }
                }
            });
        });
        // Only visible while the case is unrated. It rates like the button above and also sends a
        // broadcast to all devices. Its cancel branch sends no message and changes no score.
        btnYouXuan.setOnClickListener(v -> {
            AVObject post = AVObject.createWithoutData("Recommendeds", entity.getObjectId());
            // When the rating is not yet set this writes isAddScore true, as the local entity is
            // switched to true on success.
            if ("true".equals(entity.getIsAddScore())) {
                post.put("isPass", false);
                post.put("isAddScore", false);
            } else {
                post.put("isAddScore", true);
            }
            post.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        // The cancel branch only updates the local flag and redraws.
                        if ("true".equals(entity.getIsAddScore())) {
                            entity.setIsAddScore("false");
                            notifyDataSetChanged();
                        } else {
                            entity.setIsAddScore("true");
                            notifyDataSetChanged();
                            //审核成功，推送+加分
                            CommonUtil.addHonorScore(entity.getAuthorId(), 10, true);
                            CommonUtil.checkRank(instance,entity.getAuthorId(),10,true);

                            String msg = "您发布的题目《" + entity.getTitle() + "》已经被管理员认定为优质题，额外奖励10积分！代表各位侦探，在此表示感谢！";
                            CommonUtil.sendOffcialMsg(instance, msg, true, false, entity.getAuthorId());
                            CommonUtil.statisticsOffcialMsg("案例审核", localUserId, entity.getAuthorId(), msg);

                            // A new Random per click picks one of the six invitation texts below.
                            Random rand = new Random();
                            int num = rand.nextInt(6);
                            // nextInt(6) yields 0 to 5, so num runs 1 to 6, one text per case.
                            num =(num%7)+1;
                            switch (num){
                                case 1:
                                    xcStr = "邀你来战——"+entity.getAuthorName()+"的《"+entity.getTitle()+"》已被评为优质。你，敢来挑战吗？";
                                    break;
                                case 2:
                                    xcStr = "嗨，你无聊吗？快来《侦探大师》解决"+entity.getAuthorName()+"的优质题目——《"+entity.getTitle()+"》吧。相信，会给你无聊的时光带来不一样的体验。";
                                    break;
                                case 3:
                                    xcStr = "【系统通知】:"+entity.getAuthorName()+"的《"+entity.getTitle()+"》已被管理员评为优质，快来《侦探大师》进行头脑风暴吧!";
                                    break;
                                case 4:
                                    xcStr = "《侦探大师》向你发来邀请:案情突发，作为侦探你怎么可以无动于衷呢？请各位侦探速来《"+entity.getTitle()+"》看看报案人"+entity.getAuthorName()+"是怎么说的吧！";
                                    break;
                                case 5:
                                    xcStr = "亲爱的侦探，如果你在《"+entity.getTitle()+"》的现场，你会如何判断呢？";
                                    break;
                                case 6:
                                    xcStr = "警报！警报！《"+entity.getTitle()+"》迟迟未决，请各位侦探立即前往。";
                                    break;
                            }

                            // The chosen text is the only parameter passed to the cloud function.
                            Map<String, String> params = new HashMap<String, String>();
                            params.put("text", xcStr);
                            // Calls the "pushAllDevice" cloud function. On success it logs the
                            // text held in xcStr when the callback runs and shows a toast; on
                            // failure it only writes a log line.
                            AVCloud.callFunctionInBackground("pushAllDevice", params, new FunctionCallback<Object>() {
                                @Override
                                public void done(Object object, AVException e) {
                                    if (e == null) {
                                        CommonUtil.statisticsOffcialMsg("发送推送",localUserId,"",xcStr);
                                        ToastUtil.shortToast(instance, "推送成功");
                                    } else {
                                        KLog.e("全局推送fail==" + e.getLocalizedMessage());

                                    }
                                }
                            });

                            // Runs right after the push is started, without waiting for its
                            // result.
                            CommonUtil.setAchievement(entity.getAuthorId(),entity.getAuthorName(),"优质真题贡献者");
                        }
                    }
                }
            });
        });
        btnTop.setOnClickListener(v -> {
            // The action is chosen from the label set in getView, not from the entity. A label
            // containing the cancel word unpins, and any other label pins.
            if(btnTop.getText().toString().contains("取消")){
                AVObject post = AVObject.createWithoutData("Recommendeds", entity.getObjectId());
                // Writing 0 unpins, since getView only shows as pinned a top above 0.
                post.put("top", 0);
                post.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null) {
                                entity.setTop("0");
                                notifyDataSetChanged();
                                CommonUtil.statisticsOffcialMsg("案例审核", localUserId, entity.getAuthorId(),"取消<"+entity.getTitle()+">置顶");
                        }
                    }
                });
            }else{
                AVObject post = AVObject.createWithoutData("Recommendeds", entity.getObjectId());
                // A pin stores currentTop + 1. With currentTop 5 every pin writes 6, because
                // currentTop itself is never changed here.
                post.put("top", currentTop+1);
                post.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if (e == null) {
                                // The entity keeps top as a string, so the new number is stored in
                                // text form to match what getView parses.
                                entity.setTop(""+(currentTop + 1));
                                notifyDataSetChanged();
                                CommonUtil.statisticsOffcialMsg("案例审核", localUserId, entity.getAuthorId(),"设置<"+entity.getTitle()+">置顶");
                        }
                    }
                });
            }
        });


        // The same view, new or recycled, is returned with all its texts, images and listeners
        // bound.
        return convertView;
    }



}
