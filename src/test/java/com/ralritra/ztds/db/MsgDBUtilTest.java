package com.ralritra.ztds.db;

import android.database.sqlite.SQLiteDatabase;

import com.ralritra.ztds.entity.MsgListEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The local message cache the inbox, the unread badge and log-out rest on. */
@RunWith(RobolectricTestRunner.class)
public class MsgDBUtilTest {

    private SQLiteDatabase db;

    @Before
    public void setUp() {
        db = new DBHelper(RuntimeEnvironment.getApplication()).getDatabase();
        MsgDBUtil.insertData(db, Arrays.asList(msg("m1", "u1", "2024-05-01 08:00:00"), msg("m2", "u2", "2024-05-02 08:00:00"),
                msg("m3", "u1", "2024-05-10 09:30:00"), msg("m4", "u1", "2024-05-03 23:59:59")), "msg_list");
    }

    private static MsgListEntity msg(String objectId, String userId, String createdAt) {
        MsgListEntity m = new MsgListEntity();
        m.setObjectId(objectId);
        m.setContent("消息" + objectId);
        m.setUserId(userId);
        m.setIsRead("0");
        m.setCreatedAt(createdAt);
        m.setUpdatedAt(createdAt);
        return m;
    }

    private static List<String> ids(List<MsgListEntity> list) {
        List<String> ids = new ArrayList<>();
        for (MsgListEntity m : list) {
            ids.add(m.getObjectId());
        }
        return ids;
    }

    @Test
    public void aUsersMessagesComeNewestFirstAndReadOnesLeaveTheUnread() {
        // MsgListActivity takes element 0 as the newest cached message
        assertEquals(Arrays.asList("m3", "m4", "m1"), ids(MsgDBUtil.getDataList(db, "msg_list", new String[]{"userId"}, new String[]{"u1"})));

        MsgDBUtil.updateData(db, "m4", "1");
        assertEquals(Arrays.asList("m3", "m2", "m1"), ids(MsgDBUtil.getDataList(db, "msg_list", new String[]{"isRead"}, new String[]{"0"})));
    }

    @Test
    public void deleteTakesOneMessageOrWithEmptyArraysAll() {
        MsgDBUtil.deleteData(db, "msg_list", new String[]{"objectId"}, new String[]{"m3"});
        assertEquals(Arrays.asList("m4", "m2", "m1"), ids(MsgDBUtil.getDataList(db, "msg_list", new String[]{}, new String[]{})));

        MsgDBUtil.deleteData(db, "msg_list", new String[]{}, new String[]{}); // SettingFragment: 退出登录
        assertEquals(0, MsgDBUtil.getDataList(db, "msg_list", new String[]{}, new String[]{}).size());
    }
}
