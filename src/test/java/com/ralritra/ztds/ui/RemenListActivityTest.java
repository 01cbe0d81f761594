/*
 * Tests the hot-case and graphic-case lists, whose rows are seeded into ShortAnswers and
 * ImgAnswers with numeric IDs. The IDs expected on screen are computed by released(), at three a
 * day from each list's first day. The first test walks hub, list, question and answer, checking
 * paging, the view count and both hint dialogs. The second switches the network with online()
 * between pulls, checking that a failed load neither skips a page nor leaves rows the list view
 * was not told about.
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.ralritra.ztds.TestSupport.dialogText;
import static com.ralritra.ztds.TestSupport.online;
import static com.ralritra.ztds.TestSupport.save;
import static com.ralritra.ztds.TestSupport.text;
import static com.ralritra.ztds.ui.Cases.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

/** 热门案例 and 图形案例 (job 2), opened from the 案例 tab. */
@RunWith(RobolectricTestRunner.class)
public class RemenListActivityTest {

    /** The highest ID released by now: three a day since the list's first day. */
    private static int released(long firstDay) {
        // Integer division rounds down to whole days before multiplying: 216000 seconds after
        // firstDay gives 3600 minutes, then 2 days, then 6.
        return (int) ((System.currentTimeMillis() / 1000 - firstDay) / 60 / 1440 * 3);
    }

    @Test
    public void releasedHotAndGraphicCasesTenAPageAndATapOpensTheQuestion() throws Exception {
        // The two lists count from different first days, so each has its own highest released ID.
        int max = released(1521507600L), graphic = released(1524531600L);
        AVObject twoDaysOld = null;
        // Twelve rows from max-10 to max+1; max+1 is not released yet, so the list shows eleven:
        // ten on the first page and one more after pulling up.
        for (int id = max - 10; id <= max + 1; id++) {
            AVObject row = save("ShortAnswers", "ID", id, "title", "热门" + id, "analysis", "解析" + id, "checkNumber", 2);
            // Newest first, so row 6 of the list holds ID max-6, two days (six IDs) behind the
            // newest.
            twoDaysOld = id == max - 6 ? row : twoDaysOld;
        }
        save("ImgAnswers", "ID", graphic, "title", "图形" + graphic);
        TestSupport.login("alice");
        QuestionFrameActivity hub = hub();
        tap(hub, R.id.ll_remen);
        RemenListActivity list = next(hub, RemenListActivity.class);
        assertEquals("热门案例", text(list, R.id.tv_title));
        assertEquals("热门" + max, titles(list).get(0));
        assertEquals(10, titles(list).size());
        // A pull of -300 loads the next page; 300 refreshes from the top.
        pull(list, -300);
        assertEquals(11, titles(list).size());

        tapRow(list, 6);
        // Tapping a row adds one to its checkNumber in the store, from the seeded 2 to 3.
        assertEquals(3, one("ShortAnswers", "ID", max - 6).getInt("checkNumber"));
        QuestionDetailActivity_RecView detail = next(list, QuestionDetailActivity_RecView.class);
        Intent intent = detail.getIntent();
        assertEquals(twoDaysOld.getObjectId(), intent.getStringExtra("questionId"));
        assertEquals(Constants.REMEN, intent.getStringExtra("questionType"));
        // Opened with the REMEN type, the question screen hides its bottom toolbar.
        assertEquals(View.GONE, detail.findViewById(R.id.ll_bottom_toolbar).getVisibility());
        tap(detailRow(detail, 0).findViewById(R.id.tv_answer));
        assertEquals("解析" + (max - 6), text(next(detail, AnswerDetailActivity.class), R.id.tv_analysis));
        tap(list, R.id.tv_right);
        assertEquals(list.getString(R.string.hint_remen), dialogText());

        tap(hub, R.id.ll_tuxing);
        list = next(hub, RemenListActivity.class);
        assertEquals("图形案例", text(list, R.id.tv_title));
        assertEquals(asList("图形" + graphic), titles(list));
        tap(list, R.id.tv_right);
        assertEquals(list.getString(R.string.hint_tuxing), dialogText());
    }

    @Test
    public void moreRowsAfterAFailedFirstPageAFailedPageAgainAndAFailedRefreshLeavesNoStaleRows() {
        int max = released(1521507600L);
        for (int id = max - 11; id <= max; id++) {
            save("ShortAnswers", "ID", id, "title", "热门" + id);
        }
        TestSupport.login("alice");
        online(false);
        RemenListActivity list = Robolectric.buildActivity(RemenListActivity.class,
                new Intent().putExtra("questionType", Constants.REMEN)).setup().get();
        TestSupport.idle();
        assertEquals(View.VISIBLE, list.findViewById(R.id.view_load_fail).getVisibility());
        online(true);
        pull(list, -300);
        // Pulling up after the failed first page brings only the two rows past the first ten.
        assertEquals(asList("热门" + (max - 10), "热门" + (max - 11)), titles(list));

        // A refresh brings back the first ten, then a page load fails offline; the next online
        // load still gives all twelve, so the failed page is asked for again.
        pull(list, 300);
        online(false);
        pull(list, -300);
        online(true);
        pull(list, -300);
        assertEquals(12, titles(list).size());
        online(false);
        pull(list, 300);
        ListView rows = list.findViewById(R.id.listView);
        // After a failed refresh the ListView's own count must match its adapter's, meaning the
        // view was told of every change to the rows.
        assertEquals(rows.getAdapter().getCount(), rows.getCount());
    }
}
