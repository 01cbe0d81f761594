/*
 * Tests the 真题讨论 list of Recommendeds rows: only rows with isPass true are shown, newest first,
 * ten a page. A pull of -300 loads the next page and a pull of 300 refreshes. Tapping a row opens
 * the question screen with that row's objectId and type, and adds one to its checkNumber, which
 * the row then shows. The tests also cover the flag filters, sorting by view count, the user's
 * commented cases, and the title on a narrow screen. Every test signs in as alice first, and
 * open() reaches the list from the hub as a user would.
 */
package com.ralritra.ztds.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.avos.avoscloud.AVObject;
import com.ralritra.ztds.R;
import com.ralritra.ztds.TestSupport;
import com.ralritra.ztds.constant.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static com.ralritra.ztds.TestSupport.online;
import static com.ralritra.ztds.TestSupport.dialogText;
import static com.ralritra.ztds.TestSupport.save;
import static com.ralritra.ztds.TestSupport.text;
import static com.ralritra.ztds.ui.Cases.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** 真题讨论 (job 1), opened from the 案例 tab. */
@RunWith(RobolectricTestRunner.class)
public class ZhentiListActivityTest {

    private static ZhentiListActivity open() {
        QuestionFrameActivity hub = hub();
        tap(hub, R.id.ll_zhenti);
        return next(hub, ZhentiListActivity.class);
    }

    @Test
    public void passedCasesTenAPageRefreshAndATapOpensTheCaseCountingAView() throws Exception {
        TestSupport.login("alice");
        // Eleven passed cases plus one with isPass false, which must never appear; the last saved,
        // 案件10, is newest and comes first.
        for (int i = 0; i < 10; i++) {
            save("Recommendeds", "title", "案件" + i, "isPass", true);
        }
        AVObject last = save("Recommendeds", "title", "案件10", "isPass", true, "checkNumber", 7);
        save("Recommendeds", "title", "待审", "isPass", false);
        ZhentiListActivity list = open();
        assertEquals("案件10", titles(list).get(0));
        assertEquals(10, titles(list).size());
        pull(list, -300);
        assertEquals("案件0", titles(list).get(10));
        assertEquals(11, titles(list).size());
        save("Recommendeds", "title", "新案", "isPass", true);
        pull(list, 300);
        assertEquals("新案", titles(list).get(0));
        save("Recommendeds", "title", "又一案", "isPass", true);
        // An offline refresh shows the load-failed view; tapping that view retries, and the new
        // row comes in at the top.
        online(false);
        pull(list, 300);
        assertEquals(View.VISIBLE, list.findViewById(R.id.view_load_fail).getVisibility());
        online(true);
        tap(list, R.id.view_load_fail);
        assertEquals("又一案", titles(list).get(0));

        // The list now begins 又一案, 新案, 案件10, so row 2 is the case saved as last, with checkNumber
        // 7.
        tapRow(list, 2);
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(QuestionDetailActivity_RecView.class.getName(), intent.getComponent().getClassName());
        assertEquals(last.getObjectId(), intent.getStringExtra("questionId"));
        assertEquals(Constants.ZHENTI, intent.getStringExtra("questionType"));
        assertEquals(8, one("Recommendeds", "title", "案件10").getInt("checkNumber"));
        ListView rows = list.findViewById(R.id.listView);
        // The row's own view shows 8 without a reload, so the tapped row's data is updated in
        // place.
        assertEquals("8", text(rows.getAdapter().getView(2, null, rows), R.id.tv_checkNum));

        tap(list, R.id.tv_right);
        assertEquals(list.getString(R.string.hint_zhenti), dialogText());
    }

    @Test
    @Config(qualifiers = "w320dp-h640dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void titleStaysClearOfTheButtonsOnANarrowScreen() {
        TestSupport.login("alice");
        TestSupport.assertTitleClear(open());
    }

    @Test
    public void filtersSortAndMyCommentedCasesNarrowAndOrderTheList() {
        String me = TestSupport.login("alice").getUserId();
        AVObject series = save("Recommendeds", "title", "系列案", "isPass", true, "isList", true, "checkNumber", 5);
        AVObject hot = save("Recommendeds", "title", "热门案", "isPass", true, "isHot", true, "checkNumber", 9);
        save("Recommendeds", "title", "普通案", "isPass", true, "checkNumber", 1);
        ZhentiListActivity list = open();
        // No row has isAddScore yet, so this filter shows the no-data view, and the list must
        // still agree with its adapter.
        tap(list, R.id.tv_youzhi);
        assertEquals(View.VISIBLE, list.findViewById(R.id.view_load_nodata).getVisibility());
        ListView rows = list.findViewById(R.id.listView);
        assertEquals(rows.getAdapter().getCount(), rows.getCount());
        tap(list, R.id.tv_xilie);
        assertEquals(View.GONE, list.findViewById(R.id.view_load_nodata).getVisibility());
        assertEquals(asList("系列案"), titles(list));
        tap(list, R.id.tv_hot);
        assertEquals(asList("热门案"), titles(list));
        // Saved after the list opened: tapping the filter again must fetch from the store.
        save("Recommendeds", "title", "优质案", "isPass", true, "isAddScore", true, "checkNumber", 3);
        tap(list, R.id.tv_youzhi);
        assertEquals(asList("优质案"), titles(list));
        tap(list, R.id.tv_all);
        // The all filter lists newest first; after tapping tv_comment, the order follows
        // checkNumber 9, 5, 3, 1.
        assertEquals(asList("优质案", "普通案", "热门案", "系列案"), titles(list));
        tap(list, R.id.tv_comment);
        assertEquals("按热度", text(list, R.id.tv_comment));
        assertEquals(asList("热门案", "系列案", "优质案", "普通案"), titles(list));

        // 系列案 gets two comments and 热门案 one; the my-cases filter still lists each case once.
        for (AVObject commented : asList(series, hot, series)) {
            comment(me, commented, "推理");
        }
        tap(list, R.id.tv_my);
        assertEquals(asList("系列案", "热门案"), titles(list));
    }
}
