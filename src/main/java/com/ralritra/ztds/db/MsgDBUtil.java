/*
 * Static helpers that keep messages in the local msg_list table. createTable builds the table,
 * insertData writes a batch, getDataList reads rows back newest first, updateData sets the read
 * flag and deleteData removes rows. Callers pass the public column-name constants in the where
 * arrays, and getWhere joins them into an AND of equality tests bound to args. insertData stamps
 * each row with the logged-in user's id.
 */
package com.ralritra.ztds.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ralritra.ztds.ZtdsApplication;
import com.ralritra.ztds.entity.MsgListEntity;
import com.ralritra.ztds.util.UserManager;

import java.util.ArrayList;
import java.util.List;

public class MsgDBUtil {

    public static final String TABLE_NAME = "msg_list";
    public static final String objectId = "objectId";
    public static final String content = "content";
    public static final String fromUserId = "fromUserId";
    public static final String fromUserName = "fromUserName";
    public static final String userId = "userId";//收信人id，即收到并保存它的当前用户(也用于给所有人的消息)
    public static final String isRead = "isRead";//是否已读
    public static final String createdAt = "createdAt";
    public static final String updatedAt = "updatedAt";
    /**
     * _id is a local autoincrement key; rows are addressed by objectId instead, and nothing here
     * prevents the same objectId being inserted twice.
     */
    public static final String mainKey = "_id";

    /**
     * 创建Table
     *
     * @param db 表所在的数据库
     */
    public static void createTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME;
        sql += " ( ";
        sql += mainKey + " INTEGER primary key AutoIncrement,";
        sql += objectId + " TEXT,";
        sql += content + " TEXT,";
        sql += fromUserId + " TEXT,";
        sql += fromUserName + " TEXT,";
        sql += userId + " TEXT,";
        sql += isRead + " TEXT,";
        // The date columns are TEXT. For the zero-padded yyyy-MM-dd HH:mm:ss strings that
        // MsgListEntity carries, text order equals time order, and getDataList's sort relies on
        // that.
        sql += createdAt + " TEXT,";
        sql += updatedAt + " TEXT";
        sql += " ) ";
        db.execSQL(sql);
    }

    /**
     * 将数据插入表。
     *
     * @param db        表所在的数据库
     * @param dataList  要插入的数据
     * @param tableName 要插入的表的名称
     * @return 是否插入成功。
     */
    public static boolean insertData(SQLiteDatabase db, List<MsgListEntity> dataList, String tableName) {
        boolean isSuccess = false;
        // The batch runs in one transaction. An exception before setTransactionSuccessful rolls
        // back every row and the method returns false; an empty list commits nothing and returns
        // true.
        db.beginTransaction();
        try {
            for (int i = 0; i < dataList.size(); i++) {
                MsgListEntity info = dataList.get(i);
                ContentValues values = new ContentValues();
                values.put(objectId, info.getObjectId());
                values.put(content, info.getContent());
                values.put(fromUserId, info.getFromUserId());
                values.put(fromUserName, info.getFromUserName());
                // The recipient column comes from the current user, not from the entity's userId,
                // so each row is tied to whoever is logged in when it is saved.
                values.put(userId, UserManager.getUserManager(ZtdsApplication.getInstance()).getUser().getUserId());
                values.put(isRead, info.getIsRead());
                values.put(createdAt, info.getCreatedAt());
                values.put(updatedAt, info.getUpdatedAt());
                db.insert(tableName, null, values);
            }
            db.setTransactionSuccessful();
            isSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        return isSuccess;
    }

    /**
     * 获得数据库的数据，最新的在前
     *
     * @param db        表所在的数据库
     * @param tableName 要查询的表名
     * @param where     查询的列名，空数组时查询全部
     * @param args      查询的限制条件
     * @return List<MsgListEntity>
     */
    public static List<MsgListEntity> getDataList(SQLiteDatabase db, String tableName, String[] where, String[] args) {
        List<MsgListEntity> dataList = new ArrayList<>();
        Cursor cursor = null;
        try {
            // getWhere of an empty array gives an empty selection, which reads every row; args
            // must hold one value per column name, in the same order.
            cursor = db.query(tableName, null, getWhere(where), args, null, null, createdAt + " DESC");
            while (cursor.moveToNext()) {
                MsgListEntity bean = new MsgListEntity();
                bean.setObjectId(cursor.getString(cursor.getColumnIndex(objectId)));
                bean.setContent(cursor.getString(cursor.getColumnIndex(content)));
                bean.setFromUserId(cursor.getString(cursor.getColumnIndex(fromUserId)));
                bean.setFromUserName(cursor.getString(cursor.getColumnIndex(fromUserName)));
                bean.setUserId(cursor.getString(cursor.getColumnIndex(userId)));
                bean.setIsRead(cursor.getString(cursor.getColumnIndex(isRead)));
                bean.setCreatedAt(cursor.getString(cursor.getColumnIndex(createdAt)));
                bean.setUpdatedAt(cursor.getString(cursor.getColumnIndex(updatedAt)));
                dataList.add(bean);
            }
        } catch (Exception e) {
            // On an error partway through, the rows read so far are still returned, and the cursor
            // is closed in finally.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dataList;
    }

    /**
     * 更新消息的已读状态
     *
     * @param db       数据库
     * @param objectId 消息的id
     * @param isReads  是否已读
     */
    public static void updateData(SQLiteDatabase db, String objectId, String isReads) {
        ContentValues values = new ContentValues();
        values.put(isRead, isReads);
        // Matches on objectId only, so every stored copy of that message gets the new flag,
        // whatever its userId.
        db.update(TABLE_NAME, values, MsgDBUtil.objectId + "=?", new String[]{objectId});
    }

    /**
     * 删除记录
     *
     * @param db        表所在的数据库
     * @param tableName 要删除的表名
     * @param where     删除的限制条件，空数组时删除全部
     * @param args      限制条件的变量值
     */
    public static void deleteData(SQLiteDatabase db, String tableName, String[] where, String[] args) {
        try {
            // An empty where array gives an empty clause, which clears the whole table.
            db.delete(tableName, getWhere(where), args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 列名连成 "列1=? and 列2=?"
     */
    private static String getWhere(String[] where) {
        StringBuilder sb = new StringBuilder();
        // Example: {"userId", "isRead"} gives "userId=? and isRead=?"; a single name gives
        // "userId=?" with no trailing "and".
        for (int i = 0; i < where.length; i++) {
            sb.append(where[i]).append("=?");
            if (i != where.length - 1) {
                sb.append(" and ");
            }
        }
        return sb.toString();
    }
}
