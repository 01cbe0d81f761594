/*
 * Robolectric tests that drive the moderator's handling screens end to end: a ban reached from the
 * ranking board, and comment deletion reached from the moderator search. Each test logs in a
 * manager account through TestSupport, seeds server rows, and walks the screens with the helpers
 * statically imported from ManageSearchActivityTest. It then checks both the toasts shown and the
 * rows written to the server tables, including the MangerLog entries that record who acted.
 */
package com.ralritra.ztds.ui;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.ralritra.ztds.R;
import com.ralritra.ztds.TestSupport;
import com.ralritra.ztds.entity.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ralritra.ztds.TestSupport.rows;
import static com.ralritra.ztds.ui.ManageSearchActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ManageHandleActivityTest {

    @Test
    public void banFromTheBoardLocksThatUserOut() {
        // bob logs in first and mod last, so the session ends as the moderator while bob's Rank
        // row of 50 still puts him on the board.
        User bob = TestSupport.login("bob");
        TestSupport.save("Rank", "userId", bob.getUserId(), "userName", "bob", "rankCount", 50);
        String mod = TestSupport.login("mod", "isManager", "1").getUserId();
        MainActivity board = open(MainActivity.class, null);
        tap(board.findViewById(R.id.listView), 1);
        assertTrue(drawerOpened(board));
        // The drawer's handle link must start ManageHandleActivity, and the asserted userId extra
        // is how that screen knows whom to ban.
        click(board, R.id.tv_toHandle);
        Intent intent = next(board, ManageHandleActivity.class);
        assertEquals(bob.getUserId(), intent.getStringExtra("userId"));

        ManageHandleActivity handle = open(ManageHandleActivity.class, intent);
        // The first press with the days box empty must be refused with a toast; the second press,
        // after typing 3, writes the ban.
        click(handle, R.id.btn_handle);
        assertEquals("请输入封号天数", toast());
        ((EditText) handle.findViewById(R.id.et_days)).setText("3");
        click(handle, R.id.btn_handle);
        assertEquals("封号成功", toast());
        // The same number typed, 3, must reach both the BannedUsers row, keyed by a pointer to
        // bob, and the text of the moderator's log entry.
        assertEquals(3, first("BannedUsers", "user", user(bob.getUserId())).optInt("days"));
        assertEquals("封号3天", first("MangerLog", "type", "封号", "user", user(mod)).optString("content"));
    }

    @Test
    public void deleteOneCommentOrAllOfToday() throws Exception {
        TestSupport.login("mod", "isManager", "1");
        // bob is only saved as a _User row, not logged in, so the moderator stays the current
        // user.
        String bob = TestSupport.save("_User", "username", "bob").getObjectId();
        TestSupport.save("comments", "content", "第一条", "user", user(bob));
        TestSupport.save("comments", "content", "第二条", "user", user(bob));
        // an older comment, given through the stand-in's data file
        JSONObject store = TestSupport.serverData();
        store.getJSONArray("comments").put(json("{\"content\":\"旧评论\",\"createdAt\":\"2020-01-02T03:04:05.000Z\","
                + "\"user\":{\"__type\":\"Pointer\",\"className\":\"_User\",\"objectId\":\"" + bob + "\"}}"));
        TestSupport.serverData(store.toString());

        // Function row 2 of the moderator list leads to the comment handling screen for the found
        // user.
        ManageSearchActivity search = search(2, "bob");
        tap(search.findViewById(R.id.lvResult), 0);
        HandleCommentListActivity comments = open(HandleCommentListActivity.class, next(search, HandleCommentListActivity.class));
        ListView list = comments.findViewById(R.id.listView);
        // Rows come newest first: the second comment saved is at 0 and the older one is last, at
        // 2.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("第二条", row(list, 0, R.id.tvComment));
        assertEquals("旧评论", row(list, 2, R.id.tvComment));

        list.getAdapter().getView(0, null, list).findViewById(R.id.btnDelete).performClick();
        TestSupport.idle();
        assertEquals("删除成功", toast());
        assertEquals(2, rows("comments").size());
        // The log entry keeps the deleted comment's text, here the one from row 0.
        assertEquals("第二条", first("MangerLog", "type", "管理用户评论").optString("content"));
        assertEquals(2, list.getAdapter().getCount());

        // Delete-today removes only the one remaining comment from today: 2 rows become 1, and the
        // older comment survives. A second press finds nothing and shows a different toast
        // instead.
        click(comments, R.id.btnDeleteToday);
        assertEquals("删除成功", toast());
        assertEquals(1, rows("comments", "content", "旧评论").size());
        assertEquals(1, rows("comments").size());
        assertEquals(1, list.getAdapter().getCount());
        click(comments, R.id.btnDeleteToday);
        assertEquals("该用户今天没有评论", toast());
    }
}
