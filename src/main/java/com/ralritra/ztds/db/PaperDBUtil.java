/*
 * Stores question records in two SQLite tables, jishi_list and exercise_list, and maps their rows
 * to and from PaperListEntity. Both tables share one schema built by getTableSQL. createTable must
 * run before the other methods touch either table, and callers pass the open database and name the
 * table on each call. insertData writes a batch in one transaction and marks each new row as not
 * done and not collected; updateData later changes those two flags and the user's answer by
 * objectId. getDataList and deleteData pick rows with column-equality filters joined by "and", and
 * the class keeps no state beyond its constants.
 */
package com.ralritra.ztds.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ralritra.ztds.entity.PaperListEntity;
import com.ralritra.ztds.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class PaperDBUtil {

    /**
     * Both table names go through the same getTableSQL, so the two tables always get identical
     * columns.
     */
    public static final String TABLE_NAME_JS = "jishi_list";
    public static final String TABLE_NAME_EX = "exercise_list";
    /**
     * Column names, used alike by the CREATE statement, the ContentValues keys and the cursor
     * lookups, so changing one constant changes all three places together.
     */
    public static final String ID = "ID";
    public static final String A = "A";
    public static final String B = "B";
    public static final String C = "C";
    public static final String D = "D";
    public static final String name = "name";
    public static final String jiexi = "jiexi";
    public static final String objectId = "objectId";
    public static final String result = "result";
    public static final String img = "img";
    public static final String questionID = "questionID";
    public static final String userAnswer = "userAnswer";//用户答案
    public static final String isCollect = "isCollect";//是否收藏
    public static final String isDone = "isDone";//是否已做
    /**
     * Five spare TEXT columns are created in both tables, but no method here writes or reads them.
     */
    public static final String reservedFields1 = "rf1";
    public static final String reservedFields2 = "rf2";
    public static final String reservedFields3 = "rf3";
    public static final String reservedFields4 = "rf4";
    public static final String reservedFields5 = "rf5";
    /**
     * Autoincrement integer key assigned by SQLite on insert; insertData never sets it and
     * getDataList does not copy it into the entity.
     */
    public static final String mainKey = "_id";

    private static final String TAG = "PaperDBUtil";

    /**
     * 创建Table
     *
     * @param db 表所在的数据库
     */
    public static void createTable(SQLiteDatabase db) {
        // Both statements use CREATE TABLE IF NOT EXISTS, so calling this again leaves existing
        // tables and their rows as they are; an exception is only printed, and if the first
        // statement throws, the second one is not run.
        try {
            Log.e(TAG, "开始创建表！！！");
            db.execSQL(getTableSQL(TABLE_NAME_JS));
            db.execSQL(getTableSQL(TABLE_NAME_EX));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 创建表的SQL语句
     *
     * @param tableName 表名
     */
    private static String getTableSQL(String tableName) {
        // Every column except _id is TEXT, including the isCollect and isDone flags, so they hold
        // strings such as "0" rather than numbers.
        String sql = "CREATE TABLE IF NOT EXISTS " + tableName;
        sql += " ( ";
        sql += mainKey + " INTEGER primary key AutoIncrement,";
        sql += objectId + " TEXT,";
        sql += ID + " TEXT,";
        sql += jiexi + " TEXT,";
        sql += A + " TEXT,";
        sql += B + " TEXT,";
        sql += C + " TEXT,";
        sql += D + " TEXT,";
        sql += name + " TEXT,";
        sql += result + " TEXT,";
        sql += userAnswer + " TEXT,";
        sql += questionID + " TEXT,";
        sql += img + " TEXT,";
        sql += isCollect + " TEXT,";
        sql += isDone + " TEXT,";
        sql += reservedFields1 + " TEXT,";
        sql += reservedFields2 + " TEXT,";
        sql += reservedFields3 + " TEXT,";
        sql += reservedFields4 + " TEXT,";
        // The last column takes no trailing comma before the closing bracket, or the statement
        // would not parse.
        sql += reservedFields5 + " TEXT";
        sql += " ) ";
        Log.e(TAG, "sql:" + sql);
        return sql;
    }

    /**
     * 将数据插入表。
     *
     * @param db        表所在的数据库
     * @param dataList  要插入的数据
     * @param tableName 要插入的表的名称
     * @return 是否插入成功。
     */
    public static boolean insertData(SQLiteDatabase db, List<PaperListEntity> dataList, String tableName) {
        boolean isSuccess = false;
        // beginTransaction sits before the try; any exception inside it, including one from a null
        // dataList, reaches the catch, and endTransaction without setTransactionSuccessful rolls
        // back the whole batch and leaves the method returning false.
        db.beginTransaction();
        try {
            for (int i = 0; i < dataList.size(); i++) {
                PaperListEntity info = dataList.get(i);
                ContentValues values = new ContentValues();
                values.put(objectId, info.getObjectId());
                values.put(ID, info.getID());
                values.put(jiexi, info.getJiexi());
                values.put(A, info.getA());
                values.put(B, info.getB());
                values.put(C, info.getC());
                values.put(D, info.getD());
                values.put(name, info.getName());
                values.put(result, info.getResult());
                values.put(userAnswer, info.getUserAnswer());
                values.put(questionID, info.getQuestionID());
                // The img column is filled from getImgUrl, not getImg, and getDataList reads it
                // back into setImgUrl, so the entity's img field is never stored.
                values.put(img, info.getImgUrl());
                // New rows start as not done and not collected whatever the entity holds; in this
                // class only updateData changes these two columns afterwards.
                values.put(isDone, "0");
                values.put(isCollect, "0");
                db.insert(tableName, null, values);
            }
            // Must run after the loop and before endTransaction in the finally block, otherwise
            // every insert of the batch is rolled back.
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
     * 获得数据库的数据
     *
     * @param db        表所在的数据库
     * @param tableName 要查询的表名
     * @param where     查询的列名
     * @param args      查询的限制条件
     * @return List<PaperListEntity>
     */
    public static List<PaperListEntity> getDataList(SQLiteDatabase db, String tableName, String[] where, String[] args) {
        List<PaperListEntity> dataList = new ArrayList<>();
        Cursor cursor = null;
        StringBuffer sb = new StringBuffer();
        try {
            // For where = {"name", "isDone"} this builds "name=? and isDone=?", so args must hold
            // one value per column in the same order. A null where leaves the selection empty,
            // which Android's query treats as no WHERE clause, so every row is returned.
            if (where != null) {
                for (int i = 0; i < where.length; i++) {
                    sb.append(where[i] + "=?");
                    if (i != where.length - 1) {
                        sb.append(" and ");
                    }
                }
            }
            cursor = db.query(tableName, null, sb.toString(), args, null, null, null);
            // No ORDER BY is passed, so rows arrive in whatever order SQLite returns them.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PaperListEntity bean = new PaperListEntity();
                    bean.setObjectId(cursor.getString(cursor.getColumnIndex(objectId)));
                    bean.setID(cursor.getString(cursor.getColumnIndex(ID)));
                    // soutID is the integer form of ID, for example "12" gives 12. A non-numeric
                    // ID throws NumberFormatException, which the catch below absorbs, so the list
                    // then holds only the rows mapped before that one.
                    if (!CommonUtil.isEmpty(bean.getID())) {
                        bean.setSoutID(Integer.valueOf(bean.getID()));
                    }
                    bean.setA(cursor.getString(cursor.getColumnIndex(A)));
                    bean.setB(cursor.getString(cursor.getColumnIndex(B)));
                    bean.setC(cursor.getString(cursor.getColumnIndex(C)));
                    bean.setD(cursor.getString(cursor.getColumnIndex(D)));
                    bean.setJiexi(cursor.getString(cursor.getColumnIndex(jiexi)));
                    bean.setName(cursor.getString(cursor.getColumnIndex(name)));
                    bean.setQuestionID(cursor.getString(cursor.getColumnIndex(questionID)));
                    bean.setResult(cursor.getString(cursor.getColumnIndex(result)));
                    bean.setUserAnswer(cursor.getString(cursor.getColumnIndex(userAnswer)));
                    bean.setImgUrl(cursor.getString(cursor.getColumnIndex(img)));
                    bean.setIsCollect(cursor.getString(cursor.getColumnIndex(isCollect)));
                    bean.setIsDone(cursor.getString(cursor.getColumnIndex(isDone)));
                    dataList.add(bean);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on both the normal path and the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Never null: with no match or after an exception the list is empty or holds only the rows
        // read so far.
        return dataList;
    }

    /**
     * 更新收藏、已做状态和用户的答案
     *
     * @param db         数据库
     * @param tableName  要更新的表名
     * @param objectId   对象的id
     * @param isCollects 是否收藏，为空时不更改
     * @param isDones    是否已做，为空时不更改
     * @param userAnswer 用户的答案，为空时不更改
     */
    public static void updateData(SQLiteDatabase db, String tableName, String objectId, String isCollects, String isDones, String userAnswer) {
        // A value goes into ContentValues only when CommonUtil.isEmpty rejects it as empty, so
        // that column keeps its stored value otherwise. At least one of the three must be set,
        // because Android's update throws IllegalArgumentException on empty ContentValues, and
        // nothing here catches it.
        ContentValues values = new ContentValues();
        if (!CommonUtil.isEmpty(isCollects)) {
            values.put(isCollect, isCollects);
        }
        if (!CommonUtil.isEmpty(isDones)) {
            values.put(isDone, isDones);
        }
        if (!CommonUtil.isEmpty(userAnswer)) {
            // The parameter userAnswer hides the column constant, hence the class-qualified name
            // for the key.
            values.put(PaperDBUtil.userAnswer, userAnswer);
        }
        // The column is written as the literal "objectId" because the parameter of that name hides
        // the constant; every row with a matching objectId is updated.
        db.update(tableName, values, "objectId=?", new String[]{objectId});
    }

    /**
     * 删除记录
     *
     * @param db        表所在的数据库
     * @param tableName 要删除的表名
     * @param where     删除的限制条件
     * @param args      限制条件的变量值
     */
    public static void deleteData(SQLiteDatabase db, String tableName, String[] where, String[] args) {
        StringBuffer sb = new StringBuffer();
        try {
            // Same selection building as getDataList; a null where yields an empty selection,
            // which Android's delete treats as no WHERE clause, so every row of the table is
            // removed.
            if (where != null) {
                for (int i = 0; i < where.length; i++) {
                    sb.append(where[i] + "=?");
                    if (i != where.length - 1) {
                        sb.append(" and ");
                    }
                }
            }
            // delete returns how many rows it removed; the count is only logged, and failures are
            // printed without being reported to the caller.
            int deleteRes = db.delete(tableName, sb.toString(), args);
            Log.e(TAG, "删除了" + deleteRes + "条");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
