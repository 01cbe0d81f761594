/*
 * Tests publishing a case. publish() fills the title, text and answer and presses the publish
 * button; the test then reads the saved Recommendeds row and the user's Rank, todayRank,
 * Achievement and HonorCode rows. The length checks run before anything is saved. A saved case
 * waits for review (isPass false) with the flags chosen on screen, and the author gains points. A
 * daily limit lets the second case of a day count toward 真题贡献者 and refuses a third. The picture
 * test drives the popup, the permission request, a gallery pick through a seeded content cursor
 * and a camera capture, then checks that both uploads hold the whole picture.
 */
package com.ralritra.ztds.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralritra.ztds.R;
import com.ralritra.ztds.TestSupport;
import com.ralritra.ztds.util.ImageUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.ralritra.ztds.TestSupport.dialogText;
import static com.ralritra.ztds.TestSupport.find;
import static com.ralritra.ztds.TestSupport.pointer;
import static com.ralritra.ztds.TestSupport.save;
import static com.ralritra.ztds.TestSupport.text;
import static com.ralritra.ztds.ui.Cases.*;
import static java.util.Collections.singletonList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

/** Publishing a case (job 10), opened from 真题讨论's 发布. */
@RunWith(RobolectricTestRunner.class)
public class ZhentiPublishActivityTest {

    /**
     * Longer than 50 characters; its last 49 are used to hit the content-length rule.
     */
    static final String TEXT = "深夜的别墅里，主人倒在书房，门窗从里面反锁，桌上留着半杯凉茶，管家说他整晚都在厨房忙碌，没人进出过。";
    /**
     * Eighteen characters; dropping the first four leaves 14, which the answer rule refuses.
     */
    static final String ANSWER = "凶手是管家，他用细线从门缝锁上了门。";
    /** A 1x1 PNG. */
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0);

    private static ZhentiPublishActivity open() {
        ZhentiListActivity list = zhentiList();
        tap(list, R.id.tv_right2);
        return next(list, ZhentiPublishActivity.class);
    }

    private static void publish(Activity screen, String title, String text, String answer) {
        ((EditText) screen.findViewById(R.id.et_title)).setText(title);
        ((EditText) screen.findViewById(R.id.et_question)).setText(text);
        ((EditText) screen.findViewById(R.id.et_answer)).setText(answer);
        // Nothing is validated while typing; every check runs on this press.
        tap(screen, R.id.btn_publish);
    }

    @Test
    public void aCaseNeedsItsLengthsAndIsSavedForReviewWithPointsAchievementAndHonor() throws Exception {
        String me = TestSupport.login("alice").getUserId();
        save("Rank", "userId", me, "rankCount", 20);
        save("HonorCode", "user", pointer("_User", me), "rankCount", 5);
        ZhentiPublishActivity screen = open();
        publish(screen, "密室", TEXT, ANSWER);
        // A two-character title is refused; the three-character 密室案 used afterwards passes.
        assertEquals("请填写大于3个字的标题", getTextOfLatestToast());
        publish(screen, "密室案", TEXT.substring(TEXT.length() - 49), ANSWER);
        assertEquals("请输入大于50字的案例内容", getTextOfLatestToast());
        publish(screen, "密室案", TEXT, ANSWER.substring(4));
        assertEquals("请填写大于15个字的答案", getTextOfLatestToast());
        // All three refusals leave the store without a Recommendeds row.
        assertEquals(0, find("Recommendeds").size());

        // The first tap marks the case for the series list (isList); the second applies for the
        // quality label (isApplyGood), and the button's text changes to match.
        tap(screen, R.id.tv_xlal);
        tap(screen, R.id.tv_noYouzhi);
        assertEquals("申请优质", text(screen, R.id.tv_noYouzhi));
        publish(screen, "密室案", TEXT, ANSWER);
        assertEquals("上传成功，等待审核", dialogText());
        JSONObject row = one("Recommendeds", "title", "密室案");
        assertEquals(me, row.getJSONObject("author").getString("objectId"));
        assertEquals(TEXT + ANSWER, row.getString("text") + row.getString("analysis"));
        assertFalse(row.getBoolean("isPass") || row.getBoolean("isHot"));
        assertTrue(row.getBoolean("isList") && row.getBoolean("isApplyGood"));
        // Publishing adds 12 to Rank (20 to 32), makes a todayRank row of 12, and adds 10 to
        // HonorCode (5 to 15).
        assertEquals(32, one("Rank", "userId", me).getInt("rankCount"));
        assertEquals(12, one("todayRank", "userId", me).getInt("rankCount"));
        // The first case of the day makes the achievement row with count 0.
        assertEquals(0, one("Achievement", "userId", me, "content", "真题贡献者").getInt("count"));
        assertEquals(15, one("HonorCode", "user", pointer("_User", me)).getInt("rankCount"));
        // Only the success dialog's confirm button closes the screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.confirm_button));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aSecondCaseInADayCountsTowardTheAchievementAndAThirdIsRefused() throws Exception {
        String me = TestSupport.login("alice").getUserId();
        // A case by the same author saved earlier that day and an achievement count of 1 make the
        // next case the day's second.
        save("Recommendeds", "title", "早上的案", "author", pointer("_User", me));
        save("Achievement", "userId", me, "content", "真题贡献者", "count", 1);
        publish(open(), "中午的案", TEXT, ANSWER);
        assertEquals("上传成功，等待审核", dialogText());
        assertEquals(2, one("Achievement", "userId", me, "content", "真题贡献者").getInt("count"));
        publish(open(), "晚上的案", TEXT, ANSWER);
        // With two cases already that day, the third is refused before saving, so only two
        // Recommendeds rows remain.
        assertEquals("今日已达到发布上限", getTextOfLatestToast());
        assertEquals(2, find("Recommendeds").size());
    }

    @Test
    public void picturesComeFromTheGalleryAndTheCameraOnceAllowedAndAreUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TestSupport.login("alice");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // the camera's folder was fixed when ImageUtil loaded, in whichever test that was
        TestSupport.prepareFileProvider();
        ZhentiPublishActivity screen = open();

        Drawable before = picture(screen, R.id.iv_add1);
        tap(screen, R.id.iv_add1);
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.select_pic_bt));
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        // Choosing the gallery asks only for storage; granting the camera too lets the later
        // capture start without another request.
        assertArrayEquals(new String[]{WRITE_EXTERNAL_STORAGE}, asked.requestedPermissions);
        shadowOf(app).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE);
        screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PERMISSION_GRANTED});
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // the phone's gallery: the picked picture's row has its file path in the DATA column
        File picked = new File(app.getFilesDir(), "gallery.png");
        Files.write(picked.toPath(), PNG);
        Uri uri = Uri.parse("content://com.google.android.apps.photos.contentprovider/7");
        RoboCursor row = new RoboCursor();
        // The screen resolves the picked Uri by querying its DATA column, so the cursor returns
        // the real file's path.
        row.setColumnNames(singletonList(MediaStore.Images.Media.DATA));
        row.setResults(new Object[][]{{picked.getPath()}});
        shadowOf(app.getContentResolver()).setCursor(uri, row);
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(uri));
        // assertNotSame shows the image view got a new drawable from the picked file.
        assertNotSame(before, picture(screen, R.id.iv_add1));

        before = picture(screen, R.id.iv_add2);
        tap(screen, R.id.iv_add2);
        tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.capture_pic_bt));
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // the camera writes its photo where the provider's Uri points: external_root is the external storage
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera reports no data, so the screen must read the file it named in EXTRA_OUTPUT;
        // the test writes the picture there, mapping the provider's external_root to the external
        // storage folder.
        Files.write(new File(Environment.getExternalStorageDirectory(), output.getPath().replace("/external_root/", "")).toPath(), PNG);
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, null);
        assertNotSame(before, picture(screen, R.id.iv_add2));

        publish(screen, "密室案", TEXT, ANSWER);
        JSONObject saved = one("Recommendeds", "title", "密室案");
        for (String key : new String[]{"img1", "img"}) {
            // Each saved file's url is a file Uri; its length equal to the PNG's shows the whole
            // picture was stored under both keys.
            assertEquals(PNG.length, new File(Uri.parse(saved.getJSONObject(key).getString("url")).getPath()).length());
        }
    }

    private static Drawable picture(Activity screen, int id) {
        // Returns the view's current drawable object; callers compare identity, not pixels.
        return ((ImageView) screen.findViewById(id)).getDrawable();
    }
}
