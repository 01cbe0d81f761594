/*
 * Drives the article publishing screen under Robolectric and reaches it the way a user does: from
 * a category list's header button, or with edit extras built from a stored row. Shared helpers
 * open the screen, feed it a gallery pick backed by a real PNG and a content resolver cursor, and
 * fill in and submit the form. The tests then check toasts, dialogs, whether the screen finishes,
 * and the rows TestSupport reports as stored. The helpers idle the main looper after each click so
 * queued work finishes before the next assertion.
 */
package com.ralritra.ztds.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.ralritra.ztds.R;
import com.ralritra.ztds.TestSupport;
import com.ralritra.ztds.entity.MjxxListEntity;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.util.JsonPaser;
import com.ralritra.ztds.util.json.JSONUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import cn.pedant.SweetAlert.SweetAlertDialog;

import static com.ralritra.ztds.TestSupport.rows;
import static com.ralritra.ztds.TestSupport.text;
import static com.ralritra.ztds.ui.MjxxListDetailActivityTest.root;
import static com.ralritra.ztds.ui.MjxxListDetailActivityTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing an article, opened from a category list's 发布 as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class MjxxPublishActivityTest {

    /**
     * Returns the publish screen started by the list's tv_right2 button. Robolectric only records
     * started activities, so the screen is built here from the recorded intent and carries
     * whatever extras the list put on it.
     */
    static MjxxPublishActivity openPublish(int entryId) {
        MjxxListActivity list = MjxxListActivityTest.openCategory(entryId);
        // This is checked first because performClick fires even on a hidden view, so a button the
        // user never sees would otherwise still pass.
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_right2).getVisibility());
        list.findViewById(R.id.tv_right2).performClick();
        TestSupport.idle();
        MjxxPublishActivity publish = Robolectric.buildActivity(MjxxPublishActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TestSupport.idle();
        return publish;
    }

    /** Picks from the gallery a small PNG written into the app's files folder. */
    static void pickPicture(Activity publish) throws IOException {
        // The storage permission is granted up front, so the picked path is read with the
        // permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File png = new File(publish.getFilesDir(), "pick.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // An 8 by 8 ARGB bitmap written as a PNG gives a real, decodable image on disk rather
            // than an empty file.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the gallery hands back a document whose _data column is that file
        Uri picked = Uri.parse("content://com.android.providers.media.documents/document/image%3A7");
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(List.of(MediaStore.Images.Media.DATA));
        cursor.setResults(new Object[][]{{png.getAbsolutePath()}});
        // A query the screen makes on this URI now returns the one-row cursor, so resolving the
        // picked document yields the PNG's absolute path.
        shadowOf(publish.getContentResolver()).setCursor(picked, cursor);
        // The add-picture tile opens a popup, and the popup's select_pic_bt button is what
        // launches the gallery intent.
        publish.findViewById(R.id.iv_add1).performClick();
        TestSupport.idle();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.select_pic_bt).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(publish).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Delivering RESULT_OK with the URI as data hands it to the screen's result handling,
        // matched to the request by the recorded intent.
        shadowOf(publish).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
    }

    /**
     * Only the title and body are set. The picture and et_url keep whatever earlier steps gave
     * them, so repeated calls reuse the same pick.
     */
    static void tapPublish(Activity publish, String title, String text) {
        ((EditText) publish.findViewById(R.id.et_title)).setText(title);
        ((EditText) publish.findViewById(R.id.et_question)).setText(text);
        publish.findViewById(R.id.btn_publish).performClick();
        TestSupport.idle();
    }

    @Test
    public void studyPostRefusalsPictureReviewAndHonor() throws IOException {
        User me = TestSupport.login("alice");
        // Seeded at 5 honor points, so the award for publishing shows as the jump to 15 checked
        // below.
        TestSupport.save("HonorCode", "user", user(me), "rankCount", 5);
        MjxxPublishActivity publish = openPublish(R.id.ll_ztzs);
        // Study posts hide the URL row, so only the text body can satisfy the length rule.
        assertEquals(View.GONE, publish.findViewById(R.id.ll_url).getVisibility());
        // Twelve characters repeated five times gives 60, over the 50 the body needs.
        String text = "指纹是人手指末端的纹路。".repeat(5);
        // Checks run in the order title, body, picture. A two-character title fails first, then a
        // two-character body, then the missing picture, and none of the three refusals writes a
        // study row.
        tapPublish(publish, "指纹", text);
        assertEquals("请填写大于3个字的标题", ShadowToast.getTextOfLatestToast());
        tapPublish(publish, "指纹的知识", "太短");
        assertEquals("请填写大于50字的案例内容", ShadowToast.getTextOfLatestToast());
        tapPublish(publish, "指纹的知识", text);
        assertEquals("配图为必选内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("study").size());

        pickPicture(publish);
        tapPublish(publish, "指纹的知识", text);
        // A study post does not finish straight away: it shows a dialog with the review hint and
        // waits for confirmation.
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(publish.getString(R.string.hint_publish_study), text(dialog.getWindow().getDecorView(), R.id.content_text));
        JSONObject post = rows("study", "title", "指纹的知识").get(0);
        assertEquals(text, post.optString("text"));
        // New study posts are stored unpassed, waiting for review.
        assertFalse(post.optBoolean("isPass"));
        assertEquals(me.getUserId(), post.optJSONObject("author").optString("objectId"));
        assertTrue(post.optJSONObject("img").optString("url").endsWith("pick.png"));
        // The 5 seeded points plus 10 for the post give 15.
        assertEquals(15, rows("HonorCode").get(0).optInt("rankCount"));
        dialog.findViewById(R.id.confirm_button).performClick();
        TestSupport.settle();
        assertTrue(publish.isFinishing());
    }

    @Test
    public void roleHolderPublishesALinkInsteadOfText() throws IOException {
        // A user with isFaTi set gets the URL row on the 正能量 category, so a link can stand in for
        // the 50-character body.
        TestSupport.login("carol", "isFaTi", "true");
        MjxxPublishActivity publish = openPublish(R.id.ll_power);
        assertEquals("正能量", text(root(publish), R.id.tv_title));
        pickPicture(publish);
        tapPublish(publish, "好人好事", "短文");
        // With two characters and no link, the refusal names both ways to satisfy the rule.
        assertEquals("请填写大于50字的案例内容或输入内容的有效网址", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_url)).setText("file:///sdcard/power.html");
        tapPublish(publish, "好人好事", "短文");
        // Unlike a study post, this publish shows a toast and finishes without a confirmation
        // dialog.
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(publish.isFinishing());
        assertEquals("file:///sdcard/power.html", rows("Power", "title", "好人好事").get(0).optString("textUrl"));
    }

    @Test
    public void unreadablePictureSavesNothing() throws IOException {
        TestSupport.login("alice");
        MjxxPublishActivity publish = openPublish(R.id.ll_ztzs);
        pickPicture(publish);
        // Deleting the file after the pick leaves a resolvable URI whose path no longer exists.
        // The assertion also proves the file was there.
        assertTrue(new File(publish.getFilesDir(), "pick.png").delete());
        tapPublish(publish, "指纹的知识", "指纹是人手指末端的纹路。".repeat(5));
        // The bad path is refused before anything is saved, so no row is written and the screen
        // stays open.
        assertEquals("图片路径错误,请重新选择", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("study").size());
        assertFalse(publish.isFinishing());
    }

    /** A 法律纪实 entry opened for editing with the extras an entry opens with (tableName, showTitle, the entry read as the lists read it). */
    private static MjxxPublishActivity openLegalEntry(AVObject row) {
        // The stored fields are read from the serverData part of the object's JSON form, the same
        // shape the list screens parse.
        MjxxListEntity entry = JsonPaser.getObjectDatas(MjxxListEntity.class, JSONUtils.getString(row.toString(), "serverData", ""));
        // The object id comes from the row itself, and the picture url is lifted out of the img
        // JSON into its own field.
        entry.setObjectId(row.getObjectId());
        entry.setImgUrl(JSONUtils.getString(entry.getImg(), "url", ""));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MjxxPublishActivity.class)
                .putExtra("tableName", "Legal").putExtra("showTitle", "法律纪实").putExtra("MjxxListEntity", entry);
        MjxxPublishActivity edit = Robolectric.buildActivity(MjxxPublishActivity.class, intent).setup().get();
        TestSupport.idle();
        return edit;
    }

    @Test
    public void otherTablesEntryKeepsItsLinkOnEditAndIsDeletedFromItsTable() {
        User me = TestSupport.login("carol", "isFaTi", "true");
        AVObject row = TestSupport.save("Legal", "title", "普法知识", "text", "短文", "textUrl", "file:///sdcard/legal.html",
                "isPass", true, "img", new AVFile("a.png", new byte[]{1}), "author", user(me));
        MjxxPublishActivity edit = openLegalEntry(row);
        // Editing pre-fills the stored link. A two-character body with that link still passes, and
        // textUrl is kept on the updated row.
        assertEquals("file:///sdcard/legal.html", text(root(edit), R.id.et_url));
        tapPublish(edit, "普法知识二", "短文");
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("file:///sdcard/legal.html", rows("Legal", "title", "普法知识二").get(0).optString("textUrl"));

        // A fresh screen opened from the same row deletes from the Legal table named in the
        // extras, leaving that table empty.
        MjxxPublishActivity delete = openLegalEntry(row);
        delete.findViewById(R.id.btn_delete).performClick();
        TestSupport.idle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, rows("Legal").size());
    }
}
