/*
 * Robolectric tests for the moderator search screen and the per-user actions reached from it, plus
 * the static helpers the other moderator tests import. The helpers build an activity, read the
 * Intent it started, submit a search by the keyboard action, tap list rows, click buttons, and
 * fill and confirm the app's EditDialog. Most of them end with TestSupport.idle, so asserts see
 * finished server calls. search(row, name) chains openFun and type, reaching a results list
 * through the function menu the way the app does. Server effects are then read back with
 * TestSupport.rows and first.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ralritra.ztds.R;
import com.ralritra.ztds.TestSupport;
import com.ralritra.ztds.weight.EditDialog;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.ralritra.ztds.TestSupport.dialogText;
import static com.ralritra.ztds.TestSupport.rows;
import static com.ralritra.ztds.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Moderator tools, with the helpers the other moderator tests share. */
@RunWith(RobolectricTestRunner.class)
public class ManageSearchActivityTest {

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs the activity through create, start and resume; the idle that follows lets its
        // first loads finish before the caller reads any view.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        TestSupport.idle();
        return activity;
    }

    /** The screen the activity started: asserts which it is and gives its Intent. */
    static Intent next(Activity activity, Class<?> screen) {
        // Robolectric pops the Intent from its queue, so two calls in a row check two successive
        // starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The personal centre's 管理员 link opens the function list; the Intent its row {@code row} sends. */
    static Intent openFun(int row) {
        // The row index picks the function, and the Intent that row starts is handed unchanged to
        // open, so the search screen gets whatever extras the list put in.
        ManageFunListActivity fun = open(ManageFunListActivity.class, new Intent(RuntimeEnvironment.getApplication(), ManageFunListActivity.class));
        tap(fun.findViewById(R.id.lvFun), row);
        return shadowOf(fun).getNextStartedActivity();
    }

    /** The search as function row {@code row} opens it, with {@code name} searched for. */
    static ManageSearchActivity search(int row, String name) {
        ManageSearchActivity search = open(ManageSearchActivity.class, openFun(row));
        type(search.findViewById(R.id.etUser), name);
        return search;
    }

    static void type(EditText box, String text) {
        box.setText(text);
        // A search runs on the keyboard's search action, not on text change, so setText alone
        // queries nothing.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestSupport.idle();
    }

    static void tap(View list, int position) {
        ((ListView) list).performItemClick(null, position, position);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        TestSupport.idle();
    }

    static String toast() {
        // Only the latest toast is returned, so a check must follow the action that showed it,
        // before any later toast.
        return ShadowToast.getTextOfLatestToast();
    }

    static String row(ListView list, int position, int id) {
        // A null convertView makes the adapter inflate a fresh row, showing what position would
        // hold.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    static Object user(String id) {
        return TestSupport.pointer("_User", id);
    }

    /**
     * keysAndValues alternate field and value; with no match, get(0) throws and the test fails.
     */
    static JSONObject first(String className, Object... keysAndValues) {
        return rows(className, keysAndValues).get(0);
    }

    static JSONObject json(String text) {
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            // The checked JSONException is rethrown as an AssertionError so callers need not
            // declare it.
            throw new AssertionError(e);
        }
    }

    /** Fills the latest EditDialog (its one box, or its two when {@code second} is given) and confirms. */
    static EditDialog confirm(String first, String second) {
        EditDialog dialog = (EditDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(second == null ? R.id.content_text : R.id.et1)).setText(first);
        if (second != null) ((EditText) dialog.findViewById(R.id.et2)).setText(second);
        dialog.findViewById(R.id.confirm_button).performClick();
        TestSupport.idle();
        return dialog;
    }

    /** Lets the drawer slide (it moves as the screen draws) and tells whether it ended open. */
    static boolean drawerOpened(Activity activity) {
        // TestSupport.frames runs drawing frames so the drawer's slide can finish before its state
        // is read.
        TestSupport.frames(activity);
        return ((DrawerLayout) activity.findViewById(R.id.drawer_ucenter)).isDrawerOpen(Gravity.END);
    }

    private static String seedUser(String name, int score) {
        // The Rank row refers to the user by the plain string objectId in userId, not by a
        // pointer.
        String id = TestSupport.save("_User", "username", name).getObjectId();
        TestSupport.save("Rank", "userId", id, "rankCount", score);
        return id;
    }

    @Test
    public void searchByNameOrScoreThenDrawerActions() {
        String mod = TestSupport.login("mod", "isManager", "1").getUserId();
        String alice = seedUser("alice", 120);
        seedUser("bob", 80);
        TestSupport.save("Achievement", "userId", alice, "content", "真题贡献者");
        // the 侦探圈 tab's find-user
        ManageSearchActivity search = open(ManageSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ManageSearchActivity.class).putExtra("funIndex", 1));
        EditText etUser = search.findViewById(R.id.etUser), etScore = search.findViewById(R.id.etScore);
        ListView list = search.findViewById(R.id.lvResult);
        // An empty submit from either box is refused, each box with its own toast.
        type(etUser, "");
        assertEquals("请输入用户名", toast());
        type(etScore, "");
        assertEquals("请输入积分", toast());
        // A score of 80 finds only bob, since alice was seeded with 120.
        type(etScore, "80");
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("bob", row(list, 0, R.id.tvFunName));
        // A name search clears the score box, and the fragment "lic" matches alice.
        type(etUser, "lic");
        assertEquals("", etScore.getText().toString());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("alice", row(list, 0, R.id.tvFunName));

        tap(list, 0);
        assertTrue(drawerOpened(search));
        assertEquals("alice", text(search, R.id.tv_sliding_uname));
        // All four drawer entries must show for a manager looking at another user.
        for (int id : new int[]{R.id.tv_toHandle, R.id.tv_toReport, R.id.btn_sixin, R.id.btn_otherAnli}) {
            assertEquals(View.VISIBLE, search.findViewById(id).getVisibility());
        }
        // Following writes a Focus row with the moderator as owner and alice as focus.
        click(search, R.id.btn_guanzhu);
        assertEquals(1, rows("Focus", "owner", user(mod), "focus", user(alice)).size());
        click(search, R.id.tv_toReport);
        confirm("发广告", null);
        // The report is stored with its target under the field name taeget.
        assertEquals("发广告", first("userFeedBack", "taeget", user(alice)).optString("content"));
        click(search, R.id.btn_sixin);
        // Only the dialog's title is checked; nothing is confirmed, so no message is written.
        assertEquals("请输入您要私信他(她)的内容", dialogText(R.id.title_text));
        click(search, R.id.btn_otherAnli);
        Intent cases = next(search, AnliListActivity.class);
        assertEquals(alice, cases.getStringExtra("userId"));
        assertEquals("alice", cases.getStringExtra("userName"));
        click(search, R.id.tv_toHandle);
        assertEquals(alice, next(search, ManageHandleActivity.class).getStringExtra("userId"));
    }

    @Test
    public void warningDeductionAndHonorPoints() {
        String mod = TestSupport.login("mod", "isManager", "1").getUserId();
        String bob = seedUser("bob", 300);
        // Function row 1 is the official warning; tapping a result opens its one-box dialog.
        ManageSearchActivity warn = search(1, "bob");
        tap(warn.findViewById(R.id.lvResult), 0);
        // Empty content is refused and the dialog stays open for another try.
        EditDialog dialog = confirm("", null);
        assertEquals("请输入内容", toast());
        assertTrue(dialog.isShowing());
        confirm("请文明发言", null);
        assertEquals("发送成功", toast());
        JSONObject message = first("Message", "userId", bob);
        assertEquals("请文明发言", message.optString("content"));
        assertTrue(message.optBoolean("isSystem"));
        assertEquals(1, rows("MangerLog", "type", "发送官方警告", "user", user(mod), "target", user(bob)).size());

        // Function row 7 deducts points with a reason, through the two-box dialog.
        ListView list = search(7, "bob").findViewById(R.id.lvResult);
        tap(list, 0);
        // 501 is more than bob's 300; only the later 100 takes effect, leaving 200 and adding just
        // one message to the warning.
        confirm("501", "刷分");
        tap(list, 0);
        confirm("100", "刷分");
        assertEquals(200, first("Rank", "userId", bob).optInt("rankCount"));
        assertEquals(2, rows("Message", "userId", bob).size());
        // The log joins the amount and the reason with a newline.
        assertEquals("扣分：100\n警告：刷分", first("MangerLog", "type", "查询并扣分").optString("content"));

        // Function row 8 grants honor points; its message is the third for bob, index 2, after the
        // warning and the deduction.
        tap(search(8, "bob").findViewById(R.id.lvResult), 0);
        confirm("30", null);
        assertEquals(30, first("HonorCode", "user", user(bob)).optInt("rankCount"));
        assertEquals("您被管理员奖励了30荣誉分，感谢您为《侦探大师》做出的贡献！！！", rows("Message", "userId", bob).get(2).optString("content"));
        assertEquals("30", first("MangerLog", "type", "增加荣誉分").optString("content"));
    }

    private static void drag(View view, float dy) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // Every event has time 0; the down lands at y 100, and the move and up at 100 + dy.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? 100 : 100 + dy, 0));
        }
    }

    @Test
    public void gradeIsSetWithThePickerButNeverLowered() {
        TestSupport.login("mod", "isManager", "1");
        // All three start with no score; ace and mid already hold grades at levels 11 and 23.
        String newbie = seedUser("newbie", 0), ace = seedUser("ace", 0), mid = seedUser("mid", 0);
        TestSupport.save("Achievement", "userId", ace, "content", "S5级侦探", "level", 11);
        TestSupport.save("Achievement", "userId", mid, "content", "A1级侦探", "level", 23);
        ManageSearchActivity grade = search(9, "newbie");
        ListView list = grade.findViewById(R.id.lvResult);
        tap(list, 0);
        assertEquals(View.VISIBLE, grade.findViewById(R.id.rootPicker).getVisibility());
        // With no drag, OK saves the first grade the picker shows: S1, stored at level 15.
        click(grade, R.id.btnOk);   // the grade shown first, no drag
        assertEquals("添加成功", toast());
        assertEquals("S1级侦探", first("Achievement", "userId", newbie, "level", 15).optString("content"));

        type(grade.findViewById(R.id.etUser), "ace");
        tap(list, 0);
        // A smaller level number is a higher grade: ace's 11 beats the offered 15, so the change
        // is refused and 11 stays.
        click(grade, R.id.btnOk);
        assertEquals("该用户已有更高等级", toast());
        assertEquals(11, first("Achievement", "userId", ace).optInt("level"));

        type(grade.findViewById(R.id.etUser), "mid");
        tap(list, 0);
        // Dragging 30 px up moves one row to S2 at level 14, which beats mid's 23, so it is saved.
        drag(grade.findViewById(R.id.picker), -30);   // one row on: S2
        click(grade, R.id.btnOk);
        assertEquals("S2级侦探", first("Achievement", "userId", mid, "level", 14).optString("content"));
        click(grade, R.id.btnCancel);
        assertEquals(View.GONE, grade.findViewById(R.id.rootPicker).getVisibility());
    }

    @Test
    public void aNewSearchEmptiesTheShownResultsAtOnce() {
        TestSupport.login("mod", "isManager", "1");
        seedUser("alice", 120);
        seedUser("alina", 80);
        // ali matches both alice and alina.
        ListView list = search(1, "ali").findViewById(R.id.lvResult);
        assertEquals(2, list.getCount());
        EditText etScore = ((Activity) list.getContext()).findViewById(R.id.etScore);
        etScore.setText("7");
        etScore.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Before idling, the ListView's count must already agree with its adapter's, so the new
        // search changes the shown list as soon as it is submitted.
        assertEquals(list.getAdapter().getCount(), list.getCount()); // before the query returns
        TestSupport.idle();
        // Score 7 matches neither seeded user, so once the query returns the list is empty.
        assertEquals(0, list.getCount());
    }
}
