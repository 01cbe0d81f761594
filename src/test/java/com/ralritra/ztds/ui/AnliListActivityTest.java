/*
 * Seeds users, cases and a comment straight into the store, then uses the shared helpers to walk
 * from the case list into a case and open a commenter's drawer. From the drawer's cases button it
 * checks the resulting list and the view count a tap on a listed case adds.
 */
package com.ralritra.ztds.ui;

import android.content.Intent;

import com.avos.avoscloud.AVObject;
import com.ralritra.ztds.R;
import com.ralritra.ztds.TestSupport;
import com.ralritra.ztds.constant.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ralritra.ztds.TestSupport.pointer;
import static com.ralritra.ztds.TestSupport.save;
import static com.ralritra.ztds.TestSupport.text;
import static com.ralritra.ztds.ui.Cases.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A user's cases (job 12), opened from the 案例 button of a commenter's drawer on the case page. */
@RunWith(RobolectricTestRunner.class)
public class AnliListActivityTest {

    @Test
    public void theDrawersCasesButtonListsThatUsersPassedCasesAndATapOpensOneCountingAView() throws Exception {
        String bob = save("_User", "username", "bob").getObjectId();
        save("Achievement", "userId", bob, "content", "真题贡献者", "count", 1);
        TestSupport.login("alice");
        AVObject bobs = save("Recommendeds", "title", "鲍勃的案", "isPass", true, "author", pointer("_User", bob));
        // An unapproved case by the same author must stay out of the list.
        save("Recommendeds", "title", "鲍勃待审", "isPass", false, "author", pointer("_User", bob));
        // A passed case with no author must stay out too, so the list is filtered by author as
        // well as by isPass.
        save("Recommendeds", "title", "别人的案", "isPass", true);
        comment(bob, bobs, "是管家");
        ZhentiListActivity list = zhentiList();
        tapRow(list, 1);
        QuestionDetailActivity_RecView detail = next(list, QuestionDetailActivity_RecView.class);
        // Tapping the avatar on row 1 of the detail opens the drawer whose cases button leads to
        // AnliListActivity.
        tap(detailRow(detail, 1).findViewById(R.id.civ_userhead));
        tap(detail, R.id.btn_otherAnli);

        AnliListActivity cases = next(detail, AnliListActivity.class);
        assertEquals("bob的案例", text(cases, R.id.tv_title));
        assertEquals(asList("鲍勃的案"), titles(cases));
        // checkNumber is 1 before the tap in the cases list and 2 after it, so that tap counts
        // exactly one view.
        assertEquals(1, one("Recommendeds", "title", "鲍勃的案").getInt("checkNumber"));
        tapRow(cases, 0);
        assertEquals(2, one("Recommendeds", "title", "鲍勃的案").getInt("checkNumber"));
        Intent intent = shadowOf(cases).getNextStartedActivity();
        assertEquals(QuestionDetailActivity_RecView.class.getName(), intent.getComponent().getClassName());
        // The detail opens on the tapped case's objectId, as a ZHENTI question.
        assertEquals(bobs.getObjectId(), intent.getStringExtra("questionId"));
        assertEquals(Constants.ZHENTI, intent.getStringExtra("questionType"));
    }
}
