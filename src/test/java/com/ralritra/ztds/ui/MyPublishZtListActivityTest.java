/*
 * Drives MyPublishZtListActivity under Robolectric against records saved through TestSupport,
 * checking which of the signed-in user's Recommendeds rows it lists. The first test opens the list
 * from the hub's publish row. It then switches between the passed and unpassed tabs, edits and
 * deletes a case through ZhentiPublishActivity, and uses pause and resume to reload the list each
 * time. The second test toggles connectivity with online to check that a failed page is fetched
 * again by the next pull and that a tab switch made offline keeps the adapter and the ListView in
 * step.
 */
package com.ralritra.ztds.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.ralritra.ztds.R;
import com.ralritra.ztds.TestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.ralritra.ztds.TestSupport.find;
import static com.ralritra.ztds.TestSupport.online;
import static com.ralritra.ztds.TestSupport.pointer;
import static com.ralritra.ztds.TestSupport.save;
import static com.ralritra.ztds.TestSupport.text;
import static com.ralritra.ztds.ui.Cases.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** My published cases (job 11), opened from the 我的 tab. */
@RunWith(RobolectricTestRunner.class)
public class MyPublishZtListActivityTest {

    @Test
    public void myCasesSplitByReviewAndOpenForEditingSavingAndDeleting() throws Exception {
        // bob also owns a passed case, so the list has to filter by author and not only by isPass.
        String bob = save("_User", "username", "bob").getObjectId();
        String me = TestSupport.login("alice").getUserId();
        save("Recommendeds", "title", "已过案", "isPass", true, "author", pointer("_User", me));
        save("Recommendeds", "title", "待审案", "text", ZhentiPublishActivityTest.TEXT, "analysis", ZhentiPublishActivityTest.ANSWER,
                "isList", true, "isPass", false, "author", pointer("_User", me));
        save("Recommendeds", "title", "别人的案", "isPass", true, "author", pointer("_User", bob));
        QuestionFrameActivity hub = hub();
        tap(hub, R.id.rl_publish);
        // The intent the hub actually started is replayed into a real activity, so the list opens
        // with exactly the extras the hub sent.
        ActivityController<MyPublishZtListActivity> mine = Robolectric.buildActivity(MyPublishZtListActivity.class,
                shadowOf(hub).getNextStartedActivity()).setup();
        TestSupport.idle();
        // The passed tab is the default: only alice's isPass case shows, and bob's is left out.
        assertEquals(asList("已过案"), titles(mine.get()));
        tap(mine.get(), R.id.tv_unPass);
        assertEquals(asList("待审案"), titles(mine.get()));

        tapRow(mine.get(), 0);
        ZhentiPublishActivity edit = next(mine.get(), ZhentiPublishActivity.class);
        // Title and question text are joined so that one assertion checks both fields the editor
        // prefilled from the row.
        assertEquals("待审案" + ZhentiPublishActivityTest.TEXT, text(edit, R.id.et_title) + text(edit, R.id.et_question));
        ((EditText) edit.findViewById(R.id.et_title)).setText("待审案改");
        tap(edit, R.id.btn_publish);
        assertEquals("修改成功", getTextOfLatestToast());
        assertTrue(edit.isFinishing());
        JSONObject row = one("Recommendeds", "title", "待审案改");
        // After an edit the row stays listed but goes back to unreviewed, so isPass must still be
        // false.
        assertTrue(row.getBoolean("isList") && !row.getBoolean("isPass"));
        // The list reloads on resume, which is how the renamed case reaches it.
        mine.pause().resume();
        TestSupport.idle();
        assertEquals(asList("待审案改"), titles(mine.get()));

        tap(mine.get(), R.id.tv_pass);
        tapRow(mine.get(), 0);
        tap(next(mine.get(), ZhentiPublishActivity.class), R.id.btn_delete);
        assertEquals("删除成功", getTextOfLatestToast());
        assertEquals(0, find("Recommendeds", "title", "已过案").size());
        mine.pause().resume();
        TestSupport.idle();
        // The only passed case is gone and the passed tab is still selected, so the reload finds
        // nothing and shows the empty view.
        assertEquals(View.VISIBLE, mine.get().findViewById(R.id.view_load_nodata).getVisibility());
    }

    @Test
    public void aFailedPageIsAskedForAgainAndAFailedTabSwitchLeavesTheListConsistent() {
        String me = TestSupport.login("alice").getUserId();
        // Eleven cases make one full page of ten plus one left over, so a second page exists.
        for (int i = 0; i < 11; i++) {
            save("Recommendeds", "title", "案" + i, "isPass", true, "author", pointer("_User", me));
        }
        MyPublishZtListActivity mine = Robolectric.buildActivity(MyPublishZtListActivity.class).setup().get();
        TestSupport.idle();
        assertEquals(10, titles(mine).size());
        online(false);
        // A negative pull drags upward to ask for the next page; offline, that request fails and
        // shows the fail view.
        pull(mine, -300);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.view_load_fail).getVisibility());
        online(true);
        pull(mine, -300);
        // The retry brings the eleventh row: 案0 was saved first and lands at index 10, after the
        // ten newer cases.
        assertEquals("案0", titles(mine).get(10));

        online(false);
        tap(mine, R.id.tv_unPass);
        ListView list = mine.findViewById(R.id.listView);
        // ListView keeps its own item count until the adapter notifies it, so equal counts mean
        // the failed tab switch left no unannounced data change.
        assertEquals(list.getAdapter().getCount(), list.getCount());
    }
}
