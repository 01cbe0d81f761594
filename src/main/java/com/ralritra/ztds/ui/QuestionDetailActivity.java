/*
 * Shows one question and its comments, fetched from a cloud object store, and lets the user
 * comment, reply, open images, read the analysis, share, and look at a commenter's profile in a
 * side drawer. The question type from the intent picks the storage class (Recommendeds,
 * ShortAnswers or ImgAnswers), and the same choice names the pointer column in the comments class.
 * onCreate calls init to build the views, then getQuestion, whose success callback fills the
 * header and calls getRemenDetail to load comments into cList and the adapter. Sending a comment
 * runs submitComment, then changeJifen and checkComment to award points. The fields rmEntity,
 * cList, the reply target and the drawer's user are shared state written by these callbacks and
 * read by the click handlers.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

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
import com.ralritra.ztds.adapter.QuestionDetailAdapter;
import com.ralritra.ztds.constant.Constants;
import com.ralritra.ztds.entity.CommentListEntity;
import com.ralritra.ztds.entity.RemenListEntity;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.AppManager;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.KLog;
import com.ralritra.ztds.util.ShareUtil;
import com.ralritra.ztds.util.SharedPreferencesHelper;
import com.ralritra.ztds.util.StatusBarUtil;
import com.ralritra.ztds.util.TimeUtils;
import com.ralritra.ztds.util.ToastUtil;
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.util.json.JSONUtils;
import com.ralritra.ztds.weight.FlowLayout;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.BallPulseView;
import com.lcodecore.tkrefreshlayout.header.progresslayout.ProgressLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 *问题详情界面
 */

public class QuestionDetailActivity extends Activity implements View.OnClickListener,QuestionDetailAdapter.CommentWidgetClickListener{
	public static final String TAG="QuestionDetailActivity";
	private TextView tv_qTitle,tv_question,tv_answer,tv_comment,tv_right;
	private ImageView iv_back,iv1,iv2;
	/**
	 * Public and static, so other classes can reach this title view; onResume and checkComment
	 * write the user's total score into it.
	 */
	public static TextView tv_title;

    private QuestionDetailAdapter rmDetailAdapter;

	/**
	 * Set in onCreate before init runs. It serves as the Context for dialogs, Glide and intents,
	 * and it is the adapter's click listener.
	 */
	public static QuestionDetailActivity instance=null;

	/**
	 * Both values come from the intent extras "questionId" and "questionType". If qType matches
	 * none of ZHENTI, REMEN or TUXING, no question or comments are loaded.
	 */
	private String questionId;//问题Id
	private String qType;//问题类型

	private User user;
	/**
	 * Starts as an empty entity, so clicks made before getQuestion succeeds read unset fields.
	 * getQuestion replaces it with the parsed question.
	 */
	private RemenListEntity rmEntity=new RemenListEntity();
	/**
	 * Rows that back the adapter. Each successful getRemenDetail appends to it without clearing
	 * it, submitComment inserts at index 0, and adapter callbacks index it by position.
	 */
	private List<CommentListEntity> cList=new ArrayList<CommentListEntity>();;

    /**
     * Question header inflated in init; it is added to the list as a header view after a page-1
     * load.
     */
    private View headerView;
    private TwinklingRefreshLayout refreshLayout;
    private ListView listView;
    private LinearLayout loadingLayout,loadFailLayout,noDataLayout;

    private InputMethodManager imm;
    /**
     * True while the comment input bar is shown. The comment toggle, reply, back key and a
     * successful send all keep it in step with ll_comment's visibility.
     */
    private boolean isCommentOpen;
    private LinearLayout ll_comment;
    private EditText et_comment;
    private Button btn_send;
    /**
     * Set by replyClickListener. replyUname is used in the reply prefix when sending, and replyUid
     * is the target of the reply push.
     */
    private String replyUname,replyUid;

    /**
     * Overwritten for each comment in the load loop, so afterwards it holds the last comment's
     * updatedAt.
     */
    private String answerUpdatedAt;//评论更新时间

    //侧边滑动
    private DrawerLayout drawerLayout;
    private RelativeLayout rl_sliding;
    private ImageView iv_sliding_uhead;
    private TextView tv_sliding_uname,tv_sliding_totalScore,tv_sliding_todayScore;
    private FlowLayout fl_achievement;
    private Button btn_myAnli,btn_sixin,btn_otherAnli,btn_myGuanzhu,btn_guanzhu;
    private LinearLayout ll_bottom_my,ll_bottom_other;
    /**
     * Set at the end of headClickListener; the drawer's case-list, follow and message buttons act
     * on this user.
     */
    private String otherUserId;
    private String otherUserName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.question_detail_activity);
		StatusBarUtil.setColor(QuestionDetailActivity.this, getResources().getColor(R.color.basic), 0);
		// Registers this screen with AppManager's activity list.
		AppManager.getAppManager().addActivity(this);
		// Assigned before init because init and the later callbacks use instance as their Context.
		instance=this;
		
		questionId = getIntent().getStringExtra("questionId");
		qType=getIntent().getStringExtra("questionType");

        // The current user is read once here and supplies the ids for ranking, commenting,
        // following and messaging.
        user = UserManager.getUserManager(instance).getUser();
        imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // Views must exist before the fetch starts, because the success callback writes straight
        // into the header views.
        init();

		// The question type selects the class that the question is fetched from; the same mapping
		// appears again in the comment query, comment save and comment count.
		if(Constants.ZHENTI.equals(qType)){
			getQuestion("Recommendeds",questionId);
		}else if(Constants.REMEN.equals(qType)){
			getQuestion("ShortAnswers",questionId);
		}else if(Constants.TUXING.equals(qType)){
			getQuestion("ImgAnswers",questionId);
		}

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the current user's total score into the title each time the screen returns to
        // the front, using MainActivity.table_totalRank.
        CommonUtil.getMyRankCount(instance,"QuestionDetailActivity",tv_title, MainActivity.table_totalRank,user.getUserId());
    }

    private void init(){
        // Inflated with no parent so it can later be attached with addHeaderView.
        headerView= LayoutInflater.from(instance).inflate(R.layout.rm_detail_question_item,null);
        tv_qTitle= (TextView) headerView.findViewById(R.id.tv_qTitle);
        tv_question=(TextView) headerView.findViewById(R.id.tv_question);
        tv_answer=(TextView) headerView.findViewById(R.id.tv_answer);
        tv_answer.setOnClickListener(this);
        iv1= (ImageView) headerView.findViewById(R.id.iv1);
        iv1.setOnClickListener(this);
        iv2=(ImageView) headerView.findViewById(R.id.iv2);
        iv2.setOnClickListener(this);
        iv_back=(ImageView)findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        tv_title=(TextView)findViewById(R.id.tv_title);
        tv_right=(TextView)findViewById(R.id.tv_right);
        // The share button's label is R.string.share drawn in the application's shared typeface.
        tv_right.setTypeface(ZtdsApplication.tf);
        tv_right.setText(getResources().getString(R.string.share));
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);

        tv_comment=(TextView)findViewById(R.id.tv_comment);
        tv_comment.setVisibility(View.VISIBLE);
        tv_comment.setOnClickListener(this);

        refreshLayout=(TwinklingRefreshLayout) findViewById(R.id.refresh_layout);
        listView=(ListView)findViewById(R.id.listView);

        ll_comment=(LinearLayout)findViewById(R.id.ll_comment);
        et_comment=(EditText)findViewById(R.id.et_comment);
        btn_send=(Button)findViewById(R.id.btn_send);
        btn_send.setOnClickListener(this);

        loadingLayout=(LinearLayout)findViewById(R.id.view_loading);
        loadFailLayout=(LinearLayout)findViewById(R.id.view_load_fail);
        noDataLayout=(LinearLayout)findViewById(R.id.view_load_nodata);
        // The fail view starts hidden; tapping it is handled in onClick as a retry of the comment
        // load.
        loadFailLayout.setVisibility(View.GONE);
        loadFailLayout.setOnClickListener(this);
        noDataLayout.setVisibility(View.GONE);

        initSlidingMenu();

        // This local ProgressLayout shadows the headerView field; the field still holds the
        // question header.
        ProgressLayout headerView=new ProgressLayout(instance);
        headerView.setColorSchemeResources(R.color.basic);
        headerView.setBackgroundResource(R.color.transparent);
        refreshLayout.setHeaderView(headerView);
        BallPulseView bottomView=new BallPulseView(instance);
        bottomView.setAnimatingColor(getResources().getColor(R.color.white));
        bottomView.setBackgroundResource(R.color.basic);
        refreshLayout.setBottomView(bottomView);
        // Pull-to-refresh, load-more and over-scroll are all off, so the layout only wraps the
        // list and comments load in one request.
        refreshLayout.setOverScrollRefreshShow(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setEnableOverScroll(false);
    }

    private void initSlidingMenu(){
        drawerLayout=(DrawerLayout) findViewById(R.id.dl_attention);
        rl_sliding=(RelativeLayout) findViewById(R.id.rl_sliding);
        iv_sliding_uhead=(ImageView) findViewById(R.id.civ_sliding_head);
        tv_sliding_uname=(TextView)findViewById(R.id.tv_sliding_uname);
        tv_sliding_totalScore=(TextView) findViewById(R.id.tv_sliding_totalScore);
        tv_sliding_todayScore=(TextView) findViewById(R.id.tv_sliding_todayScore);
        fl_achievement=(FlowLayout) findViewById(R.id.fl_achievement);
        ll_bottom_my=(LinearLayout)findViewById(R.id.ll_bottom_my);
        btn_myGuanzhu=(Button) findViewById(R.id.btn_myGuanzhu);
        btn_myGuanzhu.setOnClickListener(this);
        btn_myAnli=(Button) findViewById(R.id.btn_myAnli);
        btn_myAnli.setOnClickListener(this);
        ll_bottom_other=(LinearLayout)findViewById(R.id.ll_bottom_other);
        btn_sixin=(Button) findViewById(R.id.btn_sixin);
        btn_sixin.setOnClickListener(this);
        btn_otherAnli=(Button) findViewById(R.id.btn_otherAnli);
        btn_otherAnli.setOnClickListener(this);
        btn_guanzhu=(Button) findViewById(R.id.btn_guanzhu);
        btn_guanzhu.setOnClickListener(this);
    }

    /**
     * Fetches one object by id from class queryName. Its callback parses the question, shows the
     * text and images, computes the display time, and then starts the comment load.
     */
    private void getQuestion(String queryName, String qid){
        AVQuery<AVObject> query=new AVQuery<AVObject>(queryName);
        query.getInBackground(qid, new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                // The screen may be closed before the question arrives.
                if(isDestroyed()){
                    return;
                }
                if(e==null){
                    KLog.e(avObject.toString());
                    // Fields are read from the object's JSON text: createdAt at top level, and the
                    // column values under serverData.
                    String createdAt=JSONUtils.getString(avObject.toString(),"createdAt","");
                    String serverData= JSONUtils.getString(avObject.toString(),"serverData","");
                    rmEntity=(RemenListEntity) JsonPaser.getObjectDatas(RemenListEntity.class, serverData);
                    // The creation time, formatted by TimeUtils, becomes updatedAt; ZHENTI
                    // questions use it as their time for the analysis gate and for points.
                    rmEntity.setUpdatedAt(TimeUtils.formatData_tz(createdAt));
                    // img and img1 are JSON strings whose "url" field is the picture address; a
                    // missing url gives an empty string.
                    rmEntity.setImgUrl1(JSONUtils.getString(rmEntity.getImg(),"url",""));
                    rmEntity.setImgUrl2(JSONUtils.getString(rmEntity.getImg1(),"url",""));
                    tv_qTitle.setText(rmEntity.getTitle());
                    tv_question.setText(rmEntity.getText());
                    // An image view is made visible and loaded only when its URL is non-empty;
                    // otherwise it keeps its layout visibility.
                    if(!CommonUtil.isEmpty(rmEntity.getImgUrl1())){
                        iv1.setVisibility(View.VISIBLE);
                        Glide.with(instance).load(rmEntity.getImgUrl1()).apply(new RequestOptions().placeholder(R.drawable.findplacehoder).error(R.drawable.findplacehoder)).into(iv1);
                    }
                    if(!CommonUtil.isEmpty(rmEntity.getImgUrl2())){
                        iv2.setVisibility(View.VISIBLE);
                        Glide.with(instance).load(rmEntity.getImgUrl2()).apply(new RequestOptions().placeholder(R.drawable.findplacehoder).error(R.drawable.findplacehoder)).into(iv2);
                    }
                    if(Constants.REMEN.equals(qType) || Constants.TUXING.equals(qType)){//热门题和图形题按题号重新计算显示时间
                        long interval=0;
                        if(Constants.REMEN.equals(qType)){
                            // getTDOA returns minutes since the given stamp (the analysis gate
                            // divides it into hours and minutes), so dividing by 1440 gives whole
                            // days.
                            interval= TimeUtils.getTDOA("1521507600")/1440;
                        }else if(Constants.TUXING.equals(qType)){
                            interval= TimeUtils.getTDOA("1524531600")/1440;
                        }
                        // Integer arithmetic groups three IDs per day, then converts days to
                        // milliseconds. For example, with interval=10 and ID=6, (30-6)/3=8 days,
                        // which is 691200000 ms; ID=7 gives 23/3=7 days. Long.valueOf throws if
                        // the ID is not numeric.
                        long newTamp=(3*interval-Long.valueOf(rmEntity.getID()))/3*24*60*60*1000;
                        Date newData=TimeUtils.getDate(newTamp);
                        String newDateStr=new SimpleDateFormat("yyyy-MM-dd").format(newData);
                        if(Constants.REMEN.equals(qType)){
                            // Each type gets a fixed clock time on the computed date, and this
                            // string is stored as showUpdatedAt.
                            rmEntity.setShowUpdatedAt(newDateStr+" 09:00:00");
                        }else if(Constants.TUXING.equals(qType)){
                            rmEntity.setShowUpdatedAt(newDateStr+" 03:00:00");
                        }
                    }
                    // Comments load only after the question succeeds, so the adapter receives the
                    // right timestamp.
                    getRemenDetail(1);
                }else{
                    // On failure the error is only logged: no fail view is shown and no comments
                    // are loaded.
                    KLog.e(e.getMessage());
                }
            }
        });
    }

	/**
	 * Loads all comments for the current question, newest first. pageIndex 1 shows the loading
	 * view and re-adds the header.
	 */
	private void getRemenDetail(final int pageIndex){
        if(pageIndex==1){
            loadingLayout.setVisibility(View.VISIBLE);
        }
		AVQuery<AVObject> query=new AVQuery<AVObject>("comments");
		query.orderByDescending("createdAt");
		// include("user") embeds the author's data, which is read below from each comment's user
		// JSON.
		query.include("user");
		if(Constants.ZHENTI.equals(qType)){
			// Comments point to their question through a column named after the question's class.
			query.whereEqualTo("Recommendeds", AVObject.createWithoutData("Recommendeds", questionId));
			query.include("Recommendeds");
		}else if(Constants.REMEN.equals(qType)){
			query.whereEqualTo("ShortAnswers", AVObject.createWithoutData("ShortAnswers", questionId));
			query.include("ShortAnswers");
		}else if(Constants.TUXING.equals(qType)){
			query.whereEqualTo("ImgAnswers", AVObject.createWithoutData("ImgAnswers", questionId));
			query.include("ImgAnswers");
		}
		// Up to 1000 comments come back in a single request; there is no paging.
		query.limit(1000);
		query.findInBackground(new FindCallback<AVObject>() {
			@Override
			public void done(List<AVObject> avObjects, AVException e) {
                // The loading view is hidden on both success and failure.
                loadingLayout.setVisibility(View.GONE);
				if (e == null) {
                    for(int i=0;i<avObjects.size();i++){
                        answerUpdatedAt=JSONUtils.getString(avObjects.get(i).toString(),"updatedAt","");
                        String commentsId= JSONUtils.getString(avObjects.get(i).toString(),"objectId","");
                        String json=JSONUtils.getString(avObjects.get(i).toString(),"serverData","");
                        CommentListEntity comment= (CommentListEntity) JsonPaser.getObjectDatas(CommentListEntity.class, json);
                        // comment.getUser() holds the author as JSON text; its serverData has
                        // username and usericon, and usericon is itself JSON with a url field.
                        String userJson=JSONUtils.getString(comment.getUser(),"serverData","");
                        String u_headUrl=JSONUtils.getString(userJson,"usericon","");
                        comment.setObjectId(commentsId);
                        comment.setUpdatedAt(TimeUtils.formatData_tz(answerUpdatedAt));
                        comment.setUserid(JSONUtils.getString(comment.getUser(),"objectId",""));
                        comment.setUsername(JSONUtils.getString(userJson,"username",""));
                        comment.setUserHeadUrl(JSONUtils.getString(u_headUrl,"url",""));
                        cList.add(comment);
					}

                    // ZHENTI questions pass their real creation time; the other types pass the
                    // computed display time.
                    String timeStamp=Constants.ZHENTI.equals(qType)?rmEntity.getUpdatedAt():rmEntity.getShowUpdatedAt();
                    // A new adapter is built on each load, with this activity as its reply and
                    // head click listener.
                    rmDetailAdapter=new QuestionDetailAdapter(instance,cList,timeStamp,instance);
                    listView.setAdapter(rmDetailAdapter);

                    if(pageIndex==1){
                        // Any existing header is removed first, so a repeated page-1 load shows
                        // only one header.
                        if(listView.getHeaderViewsCount()>0){
                            listView.removeHeaderView(headerView);
                        }
                        listView.addHeaderView(headerView);
                    }
				}else{
                    // The fail view is shown; tapping it runs onClick, which retries with page 1.
                    loadFailLayout.setVisibility(View.VISIBLE);
					KLog.e("fail>>>>" + e.getMessage());
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
        if(v==iv_back){
            finish();
        }else if(v==loadFailLayout){
            // Retry resets the status views and reloads comments; the question itself is not
            // fetched again.
            loadingLayout.setVisibility(View.VISIBLE);
            loadFailLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.GONE);
            getRemenDetail(1);
        }else if(v==tv_answer){
            // The analysis opens only 24 hours after the question's time. The time string is
            // turned into a timestamp, and tdoa is the number of minutes since then.
            String timeStamp;
            if(Constants.ZHENTI.equals(qType)){
                timeStamp= TimeUtils.date2TimeStamp(rmEntity.getUpdatedAt());
                KLog.e(timeStamp);
            }else{
                timeStamp= TimeUtils.date2TimeStamp(rmEntity.getShowUpdatedAt());
            }
            long tdoa=TimeUtils.getTDOA(timeStamp);
            if(tdoa<1440){
                // For example, tdoa=1000 leaves 440 minutes, shown as 7 hours and 20 minutes.
                SweetAlertDialog s_alert = CommonUtil.SAlert_Worning(instance, "提示", "新发布的案例间隔24小时可查看解析\n还剩" + (1440-tdoa)/60 + "小时" + (1440-tdoa)%60 + "分钟", "知道了", "", false, Gravity.START);
                s_alert.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener(){
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                });
                s_alert.show();
            }else{
                Intent intent=new Intent(instance,AnswerDetailActivity.class);
                // The analysis text is passed to AnswerDetailActivity as the "analysis" extra.
                intent.putExtra("analysis",rmEntity.getAnalysis());
                startActivity(intent);
            }
        }else if(v==tv_comment){
            // Clearing the hint drops any "@name" left by a reply, so the next send is not taken
            // as a reply.
            et_comment.setHint("");
            et_comment.setText("");
            if(isCommentOpen){
                tv_comment.setText("评论");
                ll_comment.setVisibility(View.GONE);
                imm.showSoftInput(et_comment,InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
                isCommentOpen=false;
            }else{
                tv_comment.setText("收起");
                ll_comment.setVisibility(View.VISIBLE);
                et_comment.setFocusable(true);
                et_comment.setFocusableInTouchMode(true);
                et_comment.requestFocus();
                imm.showSoftInput(et_comment, 0);
                isCommentOpen=true;
            }
        }else if(v==btn_send){
            // Content is trimmed first, so whitespace-only input counts as empty and is rejected.
            String content=et_comment.getText().toString().trim();
            if(CommonUtil.isEmpty(content)){
                ToastUtil.shortToast(instance,"评论不能为空");
                return;
            }
            // A send is a reply when the hint contains "@", which only replyClickListener sets.
            // The "<回复name:>" prefix is later detected in submitComment to push a notice.
            if(et_comment.getHint().toString().contains("@")){
                content="<回复"+replyUname+":>"+content;
                submitComment(content);
            }else{
                submitComment(content);
            }
        }else if(v==iv1){
            Intent i=new Intent(instance,BigImageActivity.class);
            i.putExtra("imgUrl",rmEntity.getImgUrl1());
            startActivity(i);
        }else if(v==iv2){
            Intent i=new Intent(instance,BigImageActivity.class);
            i.putExtra("imgUrl",rmEntity.getImgUrl2());
            startActivity(i);
        }else if(v==btn_otherAnli || v==btn_myAnli){
            Intent i=new Intent(instance,AnliListActivity.class);
            i.putExtra("userId",otherUserId);
            i.putExtra("userName",otherUserName);
            startActivity(i);
        }else if(v==btn_guanzhu){
            // Button text containing "取消" means the user is already followed. The Focus row with
            // owner set to the current user and focus set to the other user is looked up, and the
            // first match is cancelled; if there is no match, nothing changes.
            if(btn_guanzhu.getText().toString().contains("取消")){//取消关注
                AVQuery<AVObject> q=new AVQuery<AVObject>("Focus");
                q.whereEqualTo("owner",AVObject.createWithoutData("_User",user.getUserId()));
                q.whereEqualTo("focus",AVObject.createWithoutData("_User",otherUserId));
                q.findInBackground(new FindCallback<AVObject>() {
                    @Override
                    public void done(List<AVObject> avObjects, AVException e) {
                        if(e==null){
                            if(avObjects.size()>0){
                                String focus_Id=JSONUtils.getString(avObjects.get(0).toString(),"objectId","");
                                CommonUtil.cancelFocus(instance,focus_Id, btn_guanzhu);
                            }
                        }else{
                            KLog.e(e.getMessage());
                        }
                    }
                });
            }else{//关注
                // Not yet followed, so a follow is created through CommonUtil, which gets the
                // button to update.
                CommonUtil.focus(instance,otherUserId,btn_guanzhu);
            }
        }else if(v==btn_myGuanzhu){
            Intent i=new Intent(instance,AttentionActivity.class);
            startActivity(i);
        }else if(v==btn_sixin){
            CommonUtil.alertSendMsgDialog(instance,user,otherUserId);
        }else if(v==tv_right){//分享
            Intent intent=new Intent(instance,ShareActivity.class);
            intent.putExtra("shareTitle",rmEntity.getTitle());
            intent.putExtra("shareQuestion",rmEntity.getText());
            intent.putExtra("imgUrl1",rmEntity.getImgUrl1());
            intent.putExtra("imgUrl2",rmEntity.getImgUrl2());
            // Request code 1; ShareActivity is the only activity started for a result here, so the
            // result handler doesn't check requestCode.
            startActivityForResult(intent,1);
        }
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a card that ShareActivity saved (RESULT_OK) is shared: the image at
        // ShareActivity.savePath plus picName.
        if(resultCode!=RESULT_OK){
            return;
        }
        ShareUtil.showShare(instance,rmEntity.getTitle(),rmEntity.getText(),"",ShareActivity.savePath+ShareActivity.picName,user.getUserId());
    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes an open comment bar first; only when it is already closed does back finish
		// the screen. Returning true consumes the key either way.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isCommentOpen){
                tv_comment.setText("评论");
                ll_comment.setVisibility(View.GONE);
                imm.showSoftInput(et_comment,InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
                isCommentOpen=false;
            }else{
                finish();
            }
            return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    private void submitComment(final String commentContent){
        // Builds a new comments row: counters start at 0, a pointer to the question sits in the
        // column chosen by qType, and a pointer to the current user is added.
        AVObject remenDetail=new AVObject("comments");
        remenDetail.put("likeCount",0);
        remenDetail.put("content",commentContent);
        remenDetail.put("likes",0);
        if(Constants.ZHENTI.equals(qType)){
            remenDetail.put("Recommendeds", AVObject.createWithoutData("Recommendeds", questionId));
        }else if(Constants.REMEN.equals(qType)){
            remenDetail.put("ShortAnswers", AVObject.createWithoutData("ShortAnswers", questionId));
        }else if(Constants.TUXING.equals(qType)){
            remenDetail.put("ImgAnswers", AVObject.createWithoutData("ImgAnswers", questionId));
        }
        remenDetail.put("user",AVObject.createWithoutData("_User",UserManager.getUserManager(instance).getUser().getUserId()));
        remenDetail.saveInBackground(new SaveCallback() {
            @Override
            public void done(AVException e) {
                if(e==null){
                    tv_comment.setText("评论");
                    ll_comment.setVisibility(View.GONE);
                    // This local InputMethodManager shadows the imm field.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(et_comment,InputMethodManager.SHOW_FORCED);
                    imm.hideSoftInputFromWindow(et_comment.getWindowToken(), 0);
                    isCommentOpen=false;
                    //当天发布的题目评论加积分
                    if(Constants.ZHENTI.equals(qType)){
                        changeJifen(rmEntity.getUpdatedAt());
                    }else{
                        changeJifen(rmEntity.getShowUpdatedAt());
                    }
                    // A local row is built from the current user's profile, so the list shows the
                    // new comment at once; it gets no objectId.
                    CommentListEntity comment=new CommentListEntity();
                    comment.setUserid(user.getUserId());
                    comment.setContent(commentContent);
                    comment.setLikeCount("0");
                    comment.setLikes("0");
                    comment.setUserHeadUrl(user.getHeaderImgUrl());
                    comment.setUsername(user.getUserName());
                    comment.setUpdatedAt(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                    // The new comment is put at the top of the list to match the newest-first
                    // order, without reloading from the server.
                    // rmDetailAdapter is built only after a successful comment load; before that,
                    // the load (or its retry) brings this comment from the server.
                    if(rmDetailAdapter!=null){
                        cList.add(0,comment);
                        rmDetailAdapter.notifyDataSetChanged();
                    }

                    // Only prefixed replies push a notice, sent to the last reply target replyUid.
                    if(commentContent.contains("<回复")){//追加推送
                        CommonUtil.push2User("command","有人回复了您的点评",qType,replyUid,questionId);
                    }
                }else{
                    KLog.e("评论fail : " + e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Awards points only when the question's time falls within today, from 00:00:00 to 23:59:59
     * local time. For example, a question stamped today at 09:00:00 qualifies, while yesterday's
     * does not.
     */
    private void changeJifen(String qStamp){
        String todayTamp=new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String starStamp=TimeUtils.date2TimeStamp(todayTamp+" 00:00:00");
        String endStamp=TimeUtils.date2TimeStamp(todayTamp+" 23:59:59");
        String qTamp=TimeUtils.date2TimeStamp(qStamp);
        if(Long.valueOf(qTamp)>=Long.valueOf(starStamp) && Long.valueOf(qTamp)<=Long.valueOf(endStamp)){
            checkComment();
        }
    }

    //查询同一题评论数
    private void checkComment(){
        // Counts the current user's comments on this question. This runs after the save succeeded,
        // so if the query sees the new row, only the first two comments on a question earn points.
        AVQuery q=new AVQuery("comments");
        q.whereEqualTo("user",AVObject.createWithoutData("_User",user.getUserId()));
		if(Constants.ZHENTI.equals(qType)){
            q.whereEqualTo("Recommendeds",AVObject.createWithoutData("Recommendeds",questionId));
		}else if(Constants.REMEN.equals(qType)){
            q.whereEqualTo("ShortAnswers",AVObject.createWithoutData("ShortAnswers",questionId));
		}else if(Constants.TUXING.equals(qType)){
            q.whereEqualTo("ImgAnswers",AVObject.createWithoutData("ImgAnswers",questionId));
        }
        q.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if(e==null){
                    if(list.size()<3){
                        //总榜加积分
                        CommonUtil.checkRank(instance,user.getUserId(),5,true);
                        //今日排行加积分
                        CommonUtil.checkTodayRank(user.getUserId(),user.getUserName(),user.getHeaderImgUrl(),5);
                        // The title shows the cached "rank_count" (default "0") plus 5, as a local
                        // estimate that is not re-read from the server.
                        tv_title.setText("总分数 "+(Integer.valueOf(SharedPreferencesHelper.getInstance(instance).getString("rank_count","0"))+5));
                    }
                }else{
                    KLog.e("查评论数fail------"+e.getMessage());
                }
            }
        });
    }

	@Override
	public void replyClickListener(View view, int position) {
		// position indexes cList directly, so it must match the adapter's row order.
		CommentListEntity entity=cList.get(position);
		replyUname=entity.getUsername();
		replyUid= JSONUtils.getString(entity.getUser(),"objectId","");
		// Replying to your own comment is ignored.
		if(replyUid.equals(user.getUserId())){
			return;
		}
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		ll_comment.setVisibility(View.VISIBLE);
		isCommentOpen=true;
		et_comment.setFocusable(true);
		et_comment.setFocusableInTouchMode(true);
		et_comment.requestFocus();
		imm.showSoftInput(et_comment, 0);
		// The "@name" hint marks the next send as a reply. The comment toggle's label is not
		// changed here.
		et_comment.setHint("@"+entity.getUsername());
	}

	@Override
	public void headClickListener(View view, int position) {
        // Fills the drawer with the tapped commenter's avatar, name, total and today's scores, and
        // achievements, then shows either the own-user or other-user button bar.
        CommentListEntity bean=cList.get(position);
        Glide.with(instance).load(bean.getUserHeadUrl()).apply(new RequestOptions().placeholder(R.drawable.zhentan_icon).error(R.drawable.zhentan_icon)).into(iv_sliding_uhead);
        tv_sliding_uname.setText(bean.getUsername());
        CommonUtil.getMyRankCount(instance,"UserMenuActivity",tv_sliding_totalScore, MainActivity.table_totalRank,bean.getUserid());
        CommonUtil.getTodayRank(bean.getUserid(),tv_sliding_todayScore);
        CommonUtil.getAchievement(instance,bean.getUserid(),fl_achievement);
        if(bean.getUserid().equals(user.getUserId())){
            ll_bottom_my.setVisibility(View.VISIBLE);
            ll_bottom_other.setVisibility(View.GONE);
            CommonUtil.isHaveZhenti(bean.getUserid(),btn_myAnli);
        }else{
            ll_bottom_my.setVisibility(View.GONE);
            ll_bottom_other.setVisibility(View.VISIBLE);
            CommonUtil.isHaveZhenti(bean.getUserid(),btn_otherAnli);
        }
        // Follow state is loaded into btn_guanzhu, and its text later decides whether a tap
        // follows or unfollows.
        CommonUtil.isFocused(user.getUserId(),bean.getUserid(),btn_guanzhu);
        CommonUtil.showDrawerLayout(drawerLayout);
        // Stored after the drawer is opened; the drawer's buttons read these values when they are
        // tapped.
        otherUserId=bean.getUserid();
        otherUserName=bean.getUsername();
	}
}
