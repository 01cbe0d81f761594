/*
 * Covers the list of the current user's own study posts, reached from the personal centre tab's
 * rl_publish_zs entry or built directly. Rows open the shared publish screen for editing or
 * deleting, and resuming the list reloads it, which is how the tests see the list change after
 * edits. A waiting tag marks unpassed posts, and recycled rows must clear it. Loading more after a
 * failed first load returns the second page, and an offline reload keeps the adapter and ListView
 * in step.
 */
package com.ralritra.ztds.ui;

import android.view.View;
import android.widget.ListView;

import com.avos.avoscloud.AVFile;
import com.ralritra.ztds.R;
import com.ralritra.ztds.TestSupport;
import com.ralritra.ztds.entity.User;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static com.ralritra.ztds.TestSupport.online;
import static com.ralritra.ztds.TestSupport.rows;
import static com.ralritra.ztds.TestSupport.text;
import static com.ralritra.ztds.ui.MjxxListDetailActivityTest.root;
import static com.ralritra.ztds.ui.MjxxListDetailActivityTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我发布的知识, opened from the personal centre tab as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class MyPublishStudyListActivityTest {

    /**
     * Builds a fresh row view on each call so no recycled state leaks between reads.
     */
    private static String row(ListView listView, int position, int id) {
        return text(listView.getAdapter().getView(position, null, listView), id);
    }

    private static MjxxPublishActivity openRow(MyPublishStudyListActivity mine, int position) {
        // Clicking a row records a start of the publish screen, which is built from that intent so
        // it carries the row's extras.
        shadowOf((ListView) mine.findViewById(R.id.listView)).performItemClick(position);
        MjxxPublishActivity edit = Robolectric.buildActivity(MjxxPublishActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        return edit;
    }

    @Test
    public void myPostsWaitingTagEditAndDelete() {
        // bob logs in first only to exist as an author. alice, logged in last, is the current
        // user.
        User bob = TestSupport.login("bob");
        User me = TestSupport.login("alice");
        TestSupport.save("study", "title", "别人的", "isPass", true, "author", user(bob));
        TestSupport.save("study", "title", "已通过", "text", "内容", "isPass", true, "likes", 4,
                "img", new AVFile("a.png", new byte[]{1}), "author", user(me));
        TestSupport.save("study", "title", "待审的", "text", "内容", "isPass", false, "likes", 0,
                "img", new AVFile("b.png", new byte[]{1}), "author", user(me));

        QuestionFrameActivity frame = Robolectric.buildActivity(QuestionFrameActivity.class).setup().get();
        TestSupport.idle();
        frame.findViewById(R.id.rl_publish_zs).performClick();
        TestSupport.idle();
        ActivityController<MyPublishStudyListActivity> controller = Robolectric.buildActivity(
                MyPublishStudyListActivity.class, shadowOf(frame).getNextStartedActivity()).setup();
        TestSupport.idle();
        MyPublishStudyListActivity mine = controller.get();
        ListView listView = mine.findViewById(R.id.listView);
        // bob's post is left out, leaving alice's two, newest first.
        assertEquals(2, listView.getAdapter().getCount());
        assertEquals("待审的", row(listView, 0, R.id.tv_title));
        assertEquals("待审核", row(listView, 0, R.id.tv_passState));
        // A passed post shows an empty tag.
        assertEquals("", row(listView, 1, R.id.tv_passState));

        MjxxPublishActivity edit = openRow(mine, 1);
        assertEquals("已通过", text(root(edit), R.id.et_title));
        // In edit mode the publish button reads 提交修改.
        assertEquals("提交修改", text(root(edit), R.id.btn_publish));
        // Seven characters repeated nine times gives 63, over the 50-character minimum.
        String text = "修改后的内容，".repeat(9);
        MjxxPublishActivityTest.tapPublish(edit, "改过的标题", text);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        JSONObject edited = rows("study", "title", "改过的标题").get(0);
        assertEquals(text, edited.optString("text"));
        // Saving an edit sends the post back for review and resets its likes from 4 to 0, while
        // the untouched picture keeps a.png.
        assertFalse(edited.optBoolean("isPass"));
        assertEquals(0, edited.optInt("likes"));
        assertTrue(edited.optJSONObject("img").optString("url").endsWith("a.png"));

        // Pausing and resuming reloads the list. The edited post stays at position 1 under its new
        // title.
        controller.pause().resume();
        TestSupport.idle();
        assertEquals("改过的标题", row(listView, 1, R.id.tv_title));
        MjxxPublishActivity delete = openRow(mine, 0);
        assertEquals("待审的", text(root(delete), R.id.et_title));
        delete.findViewById(R.id.btn_delete).performClick();
        TestSupport.idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("study", "title", "待审的").size());
        // Of the three seeded rows, bob's and the edited one remain.
        assertEquals(2, rows("study").size());
    }

    @Test
    public void failedFirstPageLoadsMoreResumeHidesFailureRecycledRowLosesTagRefreshKeepsCount() {
        User me = TestSupport.login("alice");
        TestSupport.save("study", "title", "最早的", "isPass", true, "author", user(me));
        for (int i = 0; i < 9; i++) {
            TestSupport.save("study", "title", "已通过" + i, "isPass", true, "author", user(me));
        }
        TestSupport.save("study", "title", "待审的", "isPass", false, "author", user(me));
        // The test starts offline, so the first load fails and shows the failure view.
        online(false);
        // Built with no intent, unlike the test above.
        ActivityController<MyPublishStudyListActivity> controller = Robolectric.buildActivity(MyPublishStudyListActivity.class).setup();
        TestSupport.idle();
        MyPublishStudyListActivity mine = controller.get();
        View fail = mine.findViewById(R.id.view_load_fail);
        assertEquals(View.VISIBLE, fail.getVisibility());
        online(true);
        ListView listView = mine.findViewById(R.id.listView);
        // Loading more after the failed first page asks for the second page. With 11 posts newest
        // first at 10 a page, that page holds only 最早的.
        MjxxListActivityTest.drag(listView, 0, -200);
        assertEquals(1, listView.getAdapter().getCount());
        assertEquals("最早的", row(listView, 0, R.id.tv_title));

        // Back online, resuming reloads the first page of 10 and hides the failure view.
        controller.pause().resume();
        TestSupport.idle();
        assertEquals(View.GONE, fail.getVisibility());
        assertEquals(10, listView.getAdapter().getCount());
        View waiting = listView.getAdapter().getView(0, null, listView);
        assertEquals("待审核", text(waiting, R.id.tv_passState));
        // Reusing the waiting row's view for a passed post must clear the tag.
        assertEquals("", text(listView.getAdapter().getView(1, waiting, listView), R.id.tv_passState));

        // An offline reload leaves the adapter and the ListView agreeing on the count.
        online(false);
        controller.pause().resume();
        TestSupport.idle();
        assertEquals(listView.getAdapter().getCount(), listView.getCount());
    }
}
