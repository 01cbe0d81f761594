/*
 * Robolectric tests that drive the hub's personal-centre page the way a user does. Each test logs
 * a user in, seeds store rows with save, opens the hub through openHub and taps tab five through
 * centre. It then checks the views, started intents, toasts, local tables and store rows that
 * result. The avatar tests share helpers: photo makes the image bytes, chooseAvatar opens the
 * avatar popup and taps one entry, and assertAvatar compares the stored usericon file with those
 * bytes. After each tap, idle runs the queued work before anything is asserted.
 */
package com.ralritra.ztds.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.ralritra.ztds.R;
import com.ralritra.ztds.db.DBHelper;
import com.ralritra.ztds.db.MsgDBUtil;
import com.ralritra.ztds.entity.MsgListEntity;
import com.ralritra.ztds.entity.User;
import com.ralritra.ztds.ui.fragment.SettingFragment;
import com.ralritra.ztds.util.ImageUtil;
import com.ralritra.ztds.util.UserManager;
import com.ralritra.ztds.weight.EditDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static com.ralritra.ztds.TestSupport.*;
import static com.ralritra.ztds.ui.QuestionFrameActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

/** The hub's fifth tab, the personal centre (SettingFragment), as the user reaches it. */
@RunWith(RobolectricTestRunner.class)
public class QuestionFrameActivitySettingTest {

    /** A photo as a camera saves it. */
    static byte[] photo() {
        // A 40x30 blank bitmap compressed as JPEG at quality 90. Each test writes the returned
        // array where the app reads it and later compares the stored file with that same array, so
        // equality shows the bytes passed through unchanged.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    static View centre(QuestionFrameActivity hub) {
        // Tapping ll_frame5 switches to the fifth page. tab then returns the view of the
        // SettingFragment attached to the hub, or throws AssertionError if there is none.
        click(hub.findViewById(R.id.ll_frame5));
        return tab(hub, SettingFragment.class);
    }

    /** Taps the avatar and, in the popup, the camera or gallery entry. */
    static PopupWindow chooseAvatar(View centre, int entry) {
        click(centre.findViewById(R.id.civ_userhead));
        // The popup must already be showing before its entry is tapped. The popup is returned so
        // callers can check that it closed after the choice.
        PopupWindow popup = shadowOf(getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        click(popup.getContentView().findViewById(entry));
        return popup;
    }

    /** The photo is the user's usericon in the store and shows as the avatar. */
    static void assertAvatar(User me, View centre, byte[] photo) throws Exception {
        // The usericon URL is parsed as a URI, and its path is read as a local file so its bytes
        // can be compared with the photo.
        String url = fetch("_User", me.getUserId()).getAVFile("usericon").getUrl();
        assertArrayEquals(photo, Files.readAllBytes(new File(Uri.parse(url).getPath()).toPath()));
        // This checks only that the avatar now holds a bitmap, not which bitmap it is.
        assertTrue(((ImageView) centre.findViewById(R.id.civ_userhead)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void profileShowsNameAvatarScoresBadgesAndTheManagerLink() throws Exception {
        // The extra flag passed to login is the only profile data set here besides the Achievement
        // row, and the assertions below expect two badges.
        User me = login("alice", "isJianCha", true);
        AVObject icon = AVObject.createWithoutData("_User", me.getUserId());
        icon.put("usericon", new AVFile("head.jpg", photo()));
        // The icon is saved in the background, so the avatar may load after the hub opens; the
        // polling loop below waits for it.
        icon.saveInBackground();
        // The date uses the same yyyy-MM-dd form as dateStr, so the todayRank row counts as
        // today's and its 15 shows as the day's score.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        save("Rank", "userId", me.getUserId(), "rankCount", 120);
        save("todayRank", "userId", me.getUserId(), "dateStr", today, "rankCount", 15);
        // count is stored as the string "2", and the second badge shows it as "content * 2".
        save("Achievement", "userId", me.getUserId(), "content", "真题贡献者", "count", "2");
        View centre = centre(openHub());

        assertEquals("alice", text(centre, R.id.tv_uname));
        assertEquals("总分数 120", text(centre, R.id.tv_score));
        assertEquals("总分数 120", text(centre, R.id.tv_sliding_totalScore));
        assertEquals("今日总分数 : 15", text(centre, R.id.tv_sliding_todayScore));
        ViewGroup badges = centre.findViewById(R.id.fl_achievement);
        assertEquals(2, badges.getChildCount());
        assertEquals("侦探大师", ((TextView) badges.getChildAt(0)).getText().toString());
        assertEquals("真题贡献者 * 2", ((TextView) badges.getChildAt(1)).getText().toString());
        assertEquals(View.VISIBLE, centre.findViewById(R.id.btn_myAnli).getVisibility());
        ImageView avatar = centre.findViewById(R.id.civ_userhead);
        // This polls at most 200 times with a 20 ms sleep plus idle, which gives the avatar image
        // about 4 seconds to arrive.
        for (int i = 0; i < 200 && !(avatar.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(avatar.getDrawable() instanceof BitmapDrawable);

        TextView manager = centre.findViewById(R.id.tv_right);
        assertEquals(View.VISIBLE, manager.getVisibility());
        assertEquals("管理员", manager.getText().toString());
        // The fragment's view was inflated with the hub as its context, and the cast relies on
        // that.
        QuestionFrameActivity hub = (QuestionFrameActivity) centre.getContext();
        click(manager);
        started(hub, ManageFunListActivity.class);
    }

    @Test
    public void changeAvatarWithTheCamera() throws Exception {
        prepareFileProvider();
        User me = login("alice");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        QuestionFrameActivity hub = openHub();
        View centre = centre(hub);
        PopupWindow popup = chooseAvatar(centre, R.id.capture_pic_bt);

        ShadowActivity.PermissionsRequest asked = shadowOf(hub).getLastRequestedPermission();
        // The camera entry asks for exactly these two permissions, in this order.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(asked.requestedPermissions));
        shadowOf(getApplication()).grantPermissions(asked.requestedPermissions);
        // Both grant results are 0, which is PackageManager.PERMISSION_GRANTED, so the hub goes on
        // to start the camera.
        hub.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        idle();
        Intent capture = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertFalse(popup.isShowing());

        // the camera app saves the photo to the file behind the uri it was given
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] photo = photo();
        // The test plays the camera: it writes the photo to ImageUtil.FILEPATH_TEMP under the
        // URI's last path segment, which relies on that segment being the temp file's name.
        Files.write(new File(ImageUtil.FILEPATH_TEMP, output.getLastPathSegment()).toPath(), photo);
        // The result data is null, as with a camera given EXTRA_OUTPUT, so the hub must read the
        // photo from the file rather than from the result intent.
        shadowOf(hub).receiveResult(capture, Activity.RESULT_OK, null);
        idle();

        assertAvatar(me, centre, photo);
    }

    /** The device's media store: the picked image's row with its file path. */
    public static class MediaStoreStandIn extends ContentProvider {
        /**
         * This is static because Robolectric creates the provider itself; the test must set it
         * before setupContentProvider registers the class.
         */
        static String path;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Every query gets one row holding only path, whatever the URI or selection.
            // MatrixCursor.addRow throws unless the projection names exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void changeAvatarFromTheGallery() throws Exception {
        User me = login("alice");
        // With write permission already granted, the gallery entry starts the pick straight away
        // instead of a permission request, as the assertion below expects.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picked = new File(getApplication().getCacheDir(), "DCIM/pick.jpg");
        picked.getParentFile().mkdirs();
        byte[] photo = photo();
        Files.write(picked.toPath(), photo);
        MediaStoreStandIn.path = picked.getAbsolutePath();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        QuestionFrameActivity hub = openHub();
        View centre = centre(hub);
        chooseAvatar(centre, R.id.select_pic_bt);

        Intent pick = shadowOf(hub).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());
        // A file URI with no MIME type saves no usericon, as the next assertion shows.
        shadowOf(hub).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked))); // no MIME type
        idle();
        assertNull(fetch("_User", me.getUserId()).getAVFile("usericon"));
        // The popup is opened again because the first pick used it up. The second result is a
        // content URI that the hub resolves through the provider to the picked file's path.
        chooseAvatar(centre, R.id.select_pic_bt);
        pick = shadowOf(hub).getNextStartedActivityForResult().intent;
        shadowOf(hub).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        idle();

        assertAvatar(me, centre, photo);
    }

    @Test
    public void renameRefusesAnEmptyNameAndSavesANewOne() {
        User me = login("alice");
        View centre = centre(openHub());
        click(centre.findViewById(R.id.tv_uname));
        // Tapping the name opens an EditDialog, and its title is read from the dialog's content
        // view.
        EditDialog dialog = (EditDialog) ShadowDialog.getLatestDialog();
        assertEquals("修改名字", text(dialog.findViewById(android.R.id.content), R.id.title_text));

        // Confirming with the field empty shows a toast, keeps the dialog open and leaves the
        // stored username unchanged.
        click(dialog.findViewById(R.id.confirm_button));
        assertEquals("请输入名字", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        // The stored row's JSON text is searched rather than read through a getter.
        assertTrue(fetch("_User", me.getUserId()).toString().contains("\"username\":\"alice\""));

        ((EditText) dialog.findViewById(R.id.content_text)).setText(" 福尔摩斯 ");
        click(dialog.findViewById(R.id.confirm_button));
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("福尔摩斯", text(centre, R.id.tv_uname));
        assertTrue(fetch("_User", me.getUserId()).toString().contains("\"username\":\"福尔摩斯\""));
        assertEquals("福尔摩斯", UserManager.getUserManager(getApplication()).getUser().getUserName());
    }

    @Test
    public void entriesOpenTheirScreens() {
        User me = login("alice");
        save("Achievement", "userId", me.getUserId(), "content", "真题贡献者");
        QuestionFrameActivity hub = openHub();
        View centre = centre(hub);
        int[] lists = {R.id.rl_history, R.id.rl_collect, R.id.rl_wrong};
        String[] types = {"ZuoGuoDeTi", "ShouCang", "CuoTi"};
        // Each list entry starts PaperActivity, and its paperType matches types at the same index.
        for (int i = 0; i < lists.length; i++) {
            click(centre.findViewById(lists[i]));
            assertEquals(types[i], started(hub, PaperActivity.class).getStringExtra("paperType"));
        }
        int[] rows = {R.id.rl_feedback, R.id.rl_about, R.id.rl_agreement, R.id.rl_publish, R.id.rl_publish_zs,
                R.id.rl_attention, R.id.btn_myGuanzhu};
        Class<?>[] screens = {FeedbackActivity.class, AboutActivity.class, XieyiActivity.class,
                MyPublishZtListActivity.class, MyPublishStudyListActivity.class, AttentionActivity.class,
                AttentionActivity.class};
        // rows and screens pair by index; rl_attention and btn_myGuanzhu both open
        // AttentionActivity. started consumes one started intent per tap, so a tap that started
        // two screens would misalign every later check.
        for (int i = 0; i < rows.length; i++) {
            click(centre.findViewById(rows[i]));
            started(hub, screens[i]);
        }
        click(centre.findViewById(R.id.btn_myAnli));
        Intent mine = started(hub, AnliListActivity.class);
        // The user's own case list is opened with the logged-in user's id and name.
        assertEquals(me.getUserId(), mine.getStringExtra("userId"));
        assertEquals("alice", mine.getStringExtra("userName"));
    }

    @Test
    public void plainUserRatesTheAppInTheStoreApp() {
        // bob has isJianCha false and isManager "0", and with these flags the manager link and the
        // own-cases button are hidden.
        login("bob", "isJianCha", false, "isManager", "0");
        QuestionFrameActivity hub = openHub();
        View centre = centre(hub);
        assertEquals(View.GONE, centre.findViewById(R.id.tv_right).getVisibility());
        assertEquals(View.GONE, centre.findViewById(R.id.btn_myAnli).getVisibility());
        // With no store app installed, the rating entry only shows a toast and starts nothing.
        click(centre.findViewById(R.id.rl_encourage));
        assertEquals("未安装应用宝", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(hub).getNextStartedActivity());

        PackageInfo store = new PackageInfo();
        store.packageName = "com.tencent.android.qqdownloader";
        // After the store package is installed, the same tap starts ACTION_VIEW on the market
        // details URI, aimed at that package.
        shadowOf(hub.getPackageManager()).installPackage(store);
        click(centre.findViewById(R.id.rl_encourage));
        Intent market = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.ralritra.ztds", market.getDataString());
        assertEquals("com.tencent.android.qqdownloader", market.getPackage());
    }

    static List<MsgListEntity> messages() {
        // Reads every row of MsgDBUtil.TABLE_NAME; the empty selection arrays apply no filter.
        return MsgDBUtil.getDataList(new DBHelper(getApplication()).getDatabase(),
                MsgDBUtil.TABLE_NAME, new String[]{}, new String[]{});
    }

    @Test
    public void logOutClearsTheUserAndMessagesAndOpensLogin() {
        login("alice");
        // One blank message row is inserted, so the count goes from 1 to 0 after logout.
        MsgDBUtil.insertData(new DBHelper(getApplication()).getDatabase(),
                Collections.singletonList(new MsgListEntity()), MsgDBUtil.TABLE_NAME);
        QuestionFrameActivity hub = openHub();
        View centre = centre(hub);
        assertEquals(1, messages().size());
        // Logging out clears the cached user and the message table and starts LoginActivity. It
        // also finishes both the hub and MainActivity.instance, the rank board that openHub built.
        click(centre.findViewById(R.id.rl_logout));

        assertNull(UserManager.getUserManager(hub).getUser());
        assertEquals(0, messages().size());
        started(hub, LoginActivity.class);
        assertTrue(MainActivity.instance.isFinishing());
        assertTrue(hub.isFinishing());
    }

    @Test
    public void cameraPhotoReachesTheCentreRebuiltWhileTheCameraWasOpen() throws Exception {
        prepareFileProvider();
        User me = login("alice");
        // Both permissions are granted up front, so the camera entry starts the capture directly
        // with no request step.
        shadowOf(getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The hub is built by hand instead of through openHub because the test needs its
        // ActivityController to call recreate.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        click(main.findViewById(R.id.tv_start));
        org.robolectric.android.controller.ActivityController<QuestionFrameActivity> screen =
                Robolectric.buildActivity(QuestionFrameActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idle();
        chooseAvatar(centre(screen.get()), R.id.capture_pic_bt);
        ShadowActivity.IntentForResult capture = shadowOf(screen.get()).getNextStartedActivityForResult();
        byte[] photo = photo();
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(ImageUtil.FILEPATH_TEMP, output.getLastPathSegment()).toPath(), photo);

        // recreate rebuilds the hub while the camera is open. The result is then delivered to the
        // new instance with the original request code, and the avatar is checked on the new
        // SettingFragment.
        QuestionFrameActivity hub = screen.recreate().get();
        idle();
        shadowOf(hub).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        idle();
        assertAvatar(me, tab(hub, SettingFragment.class), photo);
    }

    @Test
    public void reasonDialogClosesOnConfirmAndAnInterruptedRequestOpensNoCamera() {
        login("alice");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        QuestionFrameActivity hub = openHub();
        // With the rationale flag set for CAMERA, the camera entry first shows a reason dialog;
        // confirming it closes the dialog and requests the permissions.
        shadowOf(hub.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        chooseAvatar(centre(hub), R.id.capture_pic_bt);
        android.app.Dialog reason = ShadowDialog.getLatestDialog();
        assertTrue(reason.isShowing());
        confirmDialog();
        assertFalse(reason.isShowing());

        ShadowActivity.PermissionsRequest asked = shadowOf(hub).getLastRequestedPermission();
        // Empty permission and result arrays model a request that was interrupted before the user
        // answered.
        hub.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]); // interrupted: no results
        idle();
        // the latest start is still the permission request: no camera
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(hub).getNextStartedActivityForResult().intent.getAction());
    }
}
