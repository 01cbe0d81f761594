package com.ralritra.ztds.ui;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.avos.avoscloud.AVObject;
import com.ralritra.ztds.R;
import com.ralritra.ztds.TestSupport;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.json.JSONUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static android.os.Looper.getMainLooper;
import static com.ralritra.ztds.TestSupport.find;
import static com.ralritra.ztds.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The inbox as the board's message icon opens it, on the stand-in store and the device's msg_list. */
@RunWith(RobolectricTestRunner.class)
public class MsgListActivityTest {

    private ActivityController<MainActivity> board;
    private User me;

    /** Logs in (unless null) and starts the board with one ranked row, so its header with the icons shows. */
    private void openBoard(String userName) {
        me = userName == null ? null : TestSupport.login(userName);
        // One Rank row is enough for the board's header, with the message icon and counter, to
        // render.
        TestSupport.save("Rank", "userId", TestSupport.pointer("_User", "0123456789abcdef01234567"), "rankCount", 10);
        startBoard();
    }

    private void startBoard() {
        board = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.idle();
    }

    private View header(int id) {
        ListView lv = board.get().findViewById(R.id.listView);
        // Builds the header view anew each call, so its state reflects the activity at that
        // moment.
        return lv.getAdapter().getView(0, null, lv).findViewById(id);
    }

    /** Taps the board's message icon and builds the screen it starts. */
    private MsgListActivity openInbox() {
        header(R.id.tv_msg).performClick();
        Intent intent = shadowOf(board.get()).getNextStartedActivity();
        MsgListActivity inbox = Robolectric.buildActivity(MsgListActivity.class, intent).setup().get();
        TestSupport.idle();
        return inbox;
    }

    /** The unread count the board shows when the user comes back to it. */
    private String unread() {
        // Pausing and resuming is what makes the board recount unread messages.
        board.pause().resume();
        TestSupport.idle();
        TextView num = (TextView) header(R.id.tv_newMsgNum);
        // A hidden counter reads as "", so zero unread gives "" rather than "0".
        return num.getVisibility() == View.VISIBLE ? num.getText().toString() : "";
    }

    /** Lets two seconds pass on the clock the app and the store read (the inbox counts from whole seconds). */
    private static void later() {
        try {
            // Messages saved in the same second as the board's start would not be newer than it.
            // Two seconds keep each step on a later whole second.
            Thread.sleep(2000);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static void message(String content, User from, String to) {
        if (from == null) {
            TestSupport.save("Message", "content", content, "isSystem", true, "showEveryone", true);
        } else {
            TestSupport.save("Message", "content", content, "fromUserId", from.getUserId(), "fromUserName", from.getUserName(),
                    "isSystem", false, "showEveryone", false, "userId", to);
        }
    }

    private static View row(MsgListActivity inbox, int i) {
        RecyclerView rv = inbox.findViewById(R.id.rv_msg);
        // Without a measure and layout pass the RecyclerView has no view holders, and
        // findViewHolderForAdapterPosition would return null. The 2000-pixel height fits every
        // row.
        rv.measure(0, 0);
        rv.layout(0, 0, 480, 2000);
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String rows(MsgListActivity inbox) {
        RecyclerView rv = inbox.findViewById(R.id.rv_msg);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            sb.append(i > 0 ? "|" : "").append(text(row(inbox, i), R.id.tv_msg));
        }
        return sb.toString();
    }

    private static SweetAlertDialog latestAlert() {
        return (SweetAlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void tap(SweetAlertDialog dialog, int buttonId) {
        dialog.findViewById(buttonId).performClick();
        TestSupport.settle();
    }

    @Test
    public void inboxKeepsMessagesAndListsNewOnesFirst() {
        openBoard("me");
        MsgListActivity inbox = openInbox();
        // An empty inbox toasts, then shows the long-press hint once.
        assertEquals("暂无消息", ShadowToast.getTextOfLatestToast());
        SweetAlertDialog hint = latestAlert();
        assertEquals("长按消息可以删除自己不喜欢的消息哦!!!", hint.getContentText());
        tap(hint, R.id.confirm_button);

        later();
        message("公告", null, null);
        later();
        User bob = new User();
        bob.setUserId("0123456789abcdef0123b0b0");
        bob.setUserName("bob");
        message("你好", bob, me.getUserId());
        // A private message to another user never shows in this inbox.
        message("别人的", bob, "0123456789abcdef0123ca71");
        later();
        startBoard(); // the app started again: still counted from its first start
        inbox = openInbox();
        // Newest first: only messages saved after the first start are listed, and the hint does
        // not show again.
        assertEquals("你好|公告", rows(inbox));
        assertEquals("私", text(row(inbox, 0), R.id.tv_msgFlag));
        assertEquals("来自侦探 : bob", text(row(inbox, 0), R.id.tv_msgFrom));
        assertEquals("系", text(row(inbox, 1), R.id.tv_msgFlag));
        assertEquals("系统消息", text(row(inbox, 1), R.id.tv_msgFrom));
        assertSame(hint, ShadowDialog.getLatestDialog());

        later();
        message("再见", bob, me.getUserId());
        inbox = openInbox();
        assertEquals("再见|你好|公告", rows(inbox));
        // 公告, 你好 and 再见 are all unread: 3.
        assertEquals("3", unread());
    }

    @Test
    public void openingAPrivateMessageMarksItReadAndRepliesToItsSender() {
        User bob = TestSupport.login("bob");
        openBoard("me");
        later();
        message("公告", null, null);
        message("在吗", bob, me.getUserId());
        MsgListActivity inbox = openInbox();
        assertEquals("2", unread());

        row(inbox, 0).performClick();
        TestSupport.idle();
        SweetAlertDialog dialog = latestAlert();
        assertEquals("来自侦探:bob", dialog.getTitleText());
        assertEquals("回复他(她)", dialog.getConfirmText());
        // Opening a message marks it read. The count drops from 2 to 1, then to hidden once the
        // system message is opened too.
        assertEquals("1", unread());
        row(inbox, 1).performClick();
        assertEquals("系统消息", latestAlert().getTitleText());
        assertEquals("", unread());

        // The first dialog's confirm opens a reply editor addressed to the message's sender.
        tap(dialog, R.id.confirm_button);
        android.app.Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.content_text)).setText("在的");
        editor.findViewById(R.id.confirm_button).performClick();
        TestSupport.idle();
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
        List<AVObject> sent = find("Message", "fromUserId", me.getUserId());
        assertEquals(1, sent.size());
        String data = JSONUtils.getString(sent.get(0).toString(), "serverData", "");
        assertEquals("在的", JSONUtils.getString(data, "content", ""));
        assertEquals(bob.getUserId(), JSONUtils.getString(data, "userId", ""));
    }

    @Test
    public void longPressDeletesAMessageFromThisDeviceOnly() {
        openBoard("me");
        later();
        message("旧公告", null, null);
        later();
        message("新公告", null, null);
        MsgListActivity inbox = openInbox();

        // A held finger: the long press asks to delete, and lifting the finger opens nothing more.
        View old = row(inbox, 1);
        long t = SystemClock.uptimeMillis();
        // Holding the finger down past the long-press timeout and lifting it with the same
        // downTime makes a long press, not a click.
        old.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        old.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        TestSupport.idle();
        SweetAlertDialog ask = latestAlert();
        assertEquals("确定删除此条消息?", ask.getContentText());

        tap(ask, R.id.confirm_button);
        assertEquals("新公告", rows(inbox));
        // The deletion survives reopening the inbox. The counter now excludes the deleted message.
        assertEquals("新公告", rows(openInbox()));
        assertEquals("1", unread());
        // Both system messages remain in the store; the deletion applies to this device only.
        assertEquals(2, find("Message", "showEveryone", true).size());
    }
}
