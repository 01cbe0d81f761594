/*
 * Lists stored messages in a RecyclerView and lets the user read or delete them. A message with a
 * sender name is shown as a private message and one without as a system message, each with its own
 * badge colour and label. A tap first updates the message in the local SQLite table and then opens
 * a dialog; for a private message the dialog's confirm button opens a reply box addressed to the
 * sender. A long press asks for confirmation, then deletes the message from both the database and
 * the list.
 */
package com.ralritra.ztds.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.ralritra.ztds.R;
import com.ralritra.ztds.ZtdsApplication;
import com.ralritra.ztds.db.DBHelper;
import com.ralritra.ztds.db.MsgDBUtil;
import com.ralritra.ztds.entity.MsgListEntity;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.CommonUtil;
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.weight.CircleImageView;

import java.util.List;

public class MsgListAdapter extends RecyclerView.Adapter<MsgListAdapter.MyViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private List<MsgListEntity> msgList;
    /**
     * Current user, passed as the sender when replying from the dialog.
     */
    private User user;
    /**
     * Opened once in the constructor through DBHelper and shared by every click and long-click
     * handler for their update and delete calls.
     */
    private SQLiteDatabase db;

    public MsgListAdapter(Context ctx, List<MsgListEntity> list){
        this.context = ctx;
        this.msgList = list;
        inflater = LayoutInflater.from(ctx);
        db = new DBHelper(ctx).getDatabase();
        user = UserManager.getUserManager(ctx).getUser();
    }



    @Override
    public MsgListAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.msg_list_item, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MsgListAdapter.MyViewHolder holder, final int position) {
        final MsgListEntity entity = msgList.get(position);
        holder.tvMsgFlag.setTypeface(ZtdsApplication.tf);
        holder.tvArrow.setTypeface(ZtdsApplication.tf);
        holder.tvMsg.setText(entity.getContent());
        // 按用户姓名区分系统消息和私信
        if(!CommonUtil.isEmpty(entity.getFromUserName())){
            holder.tvMsgFrom.setText("来自侦探 : "+entity.getFromUserName());// 私信
            holder.civMsgFlag.setBackgroundResource(R.drawable.round_red);
            holder.tvMsgFlag.setText(context.getResources().getString(R.string.message_pri));
        }else{
            holder.tvMsgFrom.setText("系统消息");// 系统消息
            holder.civMsgFlag.setBackgroundResource(R.drawable.round_yellow);
            holder.tvMsgFlag.setText(context.getResources().getString(R.string.message));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 更新消息为已读
                MsgDBUtil.updateData(db, entity.getObjectId(), "1");
                if(!CommonUtil.isEmpty(entity.getFromUserName())){
                    SweetAlertDialog dialog = CommonUtil.SAlert_Worning(context, "来自侦探:"+entity.getFromUserName(), entity.getContent(), "回复他(她)", "知道了", true, Gravity.START);
                    dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                        @Override
                        public void onClick(SweetAlertDialog sweetAlertDialog) {
                            CommonUtil.alertSendMsgDialog(context, user, entity.getFromUserId());
                            sweetAlertDialog.dismiss();
                        }
                    });
                    dialog.show();
                }else{
                    // System messages have no reply step, so no confirm listener is attached to
                    // this dialog.
                    CommonUtil.SAlert_Worning(context, "系统消息", entity.getContent(), "知道了", "", false, Gravity.START).show();
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                SweetAlertDialog dialog = CommonUtil.SAlert_Worning(context, "提示", "确定删除此条消息?", "删除", "取消", true, Gravity.CENTER);
                dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // Deletes the row of table msg_list whose objectId matches this message.
                        MsgDBUtil.deleteData(db, "msg_list", new String[]{"objectId"}, new String[]{entity.getObjectId()});
                        sweetAlertDialog.dismiss();
                        // position is the one captured when this row was bound;
                        // notifyDataSetChanged rebinds all rows, so each handler picks up its new
                        // position after a removal.
                        msgList.remove(position);
                        notifyDataSetChanged();
                    }
                });
                dialog.show();
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }

    static class MyViewHolder extends RecyclerView.ViewHolder{
        @BindView(R.id.civ_msgFlag)
        CircleImageView civMsgFlag;
        @BindView(R.id.tv_msgFlag)
        TextView tvMsgFlag;
        @BindView(R.id.tv_msgFrom)
        TextView tvMsgFrom;
        @BindView(R.id.tv_msg)
        TextView tvMsg;
        @BindView(R.id.tv_arrow)
        TextView tvArrow;
        MyViewHolder(View view){
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
