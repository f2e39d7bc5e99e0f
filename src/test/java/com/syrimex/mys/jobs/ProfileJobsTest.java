/*
 * Exercises the 我 tab's profile screens end to end: avatar and nickname edits, the phone change,
 * the avatar chooser's text option and logging out. The tests check the server's stored user
 * through user1() as well as the screens. userTab() and userInfo() open the profile as a user
 * does, waiting until the seeded nickname appears. type() fills text fields under a view. get()
 * makes raw HTTP requests to the same server to check stored files and whether a token still
 * works. png() writes blank images of a chosen size where the app expects a camera or crop file.
 */
package com.syrimex.mys.jobs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordazo.utils.UserHelper;
import com.syrimex.mys.App;
import com.syrimex.mys.Jobs;
import com.syrimex.mys.R;
import com.syrimex.mys.ui.LoginActivity;
import com.syrimex.mys.ui.PhotoPage.AvatarActivity;
import com.syrimex.mys.ui.UserPage.SetPhoneActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Profile, phone change and log out: 我 → 个人信息 (UserInfoActivity). */
public class ProfileJobsTest extends Jobs {

    /** The launcher, switched to the 我 tab. */
    static Activity userTab() throws Exception {
        Activity main = App.launch();
        main.findViewById(R.id.userTab).performClick();
        App.settle();
        return main;
    }

    /** Opens 个人信息 from the 我 tab, once its profile has come. */
    static Activity userInfo(Activity main) throws Exception {
        main.findViewById(R.id.userHeader).performClick();
        Activity info = App.follow(main);
        // The seeded nickname, present once the profile request has answered.
        App.await(() -> App.screen(info).contains("小花"));
        return info;
    }

    /** Types into the first text field under the view. */
    static void type(View view, String text) {
        // Recurses depth-first and sets the text on every EditText it meets, not just the first; a
        // view with none is left unchanged.
        if (view instanceof EditText) ((EditText) view).setText(text);
        else if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) type(((ViewGroup) view).getChildAt(i), text);
    }

    /** A GET on the replacement server, as the app makes it. */
    static HttpURLConnection get(String path, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(App.server().url() + path).openConnection();
        // The token goes in the API_TOKEN header; with null, no header is sent, as for the object
        // store downloads below.
        if (token != null) c.setRequestProperty("API_TOKEN", token);
        return c;
    }

    /** Writes a w×h PNG, as a camera or crop app leaves it. */
    static File png(File file, int w, int h) throws Exception {
        // Parent folders are made first so that ImageIO can write into a folder that does not
        // exist yet.
        file.getParentFile().mkdirs();
        // TYPE_INT_RGB pixels start at zero, so the file is a plain black w×h image.
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    static JsonObject user1() throws Exception {
        // User 1 is the first entry of the server's users array.
        return App.server().state().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** An avatar from the album, cropped, goes to the object store and the profile; a new nickname too; the 我 tab follows. */
    @Test
    public void editAvatarAndNickname() throws Exception {
        App.loggedIn(1);
        Activity main = userTab();
        Activity info = userInfo(main);

        info.findViewById(R.id.userAvatarParent).performClick();
        Intent avatarRequest = shadowOf(info).getNextStartedActivityForResult().intent;
        // The avatar chooser is asked for a result; the test starts that request itself.
        Activity avatar = App.start(avatarRequest);
        // On a fresh install, the camera once granted asks for storage, and so does the album.
        App.click(avatar, "拍照");
        App.permit(avatar, Manifest.permission.CAMERA, true);
        // Camera granted but storage refused, so the camera path goes no further.
        App.permit(avatar, Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        App.click(avatar, "相册");
        // Choosing the album asks for storage again, granted this time, and the pick request
        // follows.
        App.permit(avatar, Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Intent pick = shadowOf(avatar).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The album answers with a content uri; the app then asks for a crop whose output file is
        // named by EXTRA_OUTPUT.
        shadowOf(avatar).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(avatar).getNextStartedActivityForResult().intent;
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 300×200 file at the crop output gives a ratio of 1.5, which appears in the uploaded
        // key.
        png(new File(out.getPath()), 300, 200);
        shadowOf(avatar).receiveResult(crop, Activity.RESULT_OK, new Intent());
        assertTrue(avatar.isFinishing());
        App.back(info, avatar);
        // The upload is done once the online user's avatar becomes a .jpg key.
        App.await(() -> UserHelper.getInstance().getOnLineUser().getAvatar().endsWith(".jpg"));
        String key = user1().get("avatar").getAsString();
        // The key is the avatar folder, seventeen digits, "1_", then the ratio to four places; for
        // example, 300/200 gives 1.5000.
        assertTrue(key, key.matches("avatar/\\d{17}1_1\\.5000\\.jpg"));
        // A GET under biyong/ with no token fetches the key, so the file reached the object store.
        assertEquals(200, get("biyong/" + key, null).getResponseCode());
        assertEquals(key, UserHelper.getInstance().getOnLineUser().getAvatar());

        info.findViewById(R.id.userInfoName).performClick();
        Intent nameRequest = shadowOf(info).getNextStartedActivityForResult().intent;
        Activity input = App.start(nameRequest);
        assertTrue(App.screen(input).contains("修改昵称"));
        type(input.findViewById(R.id.contentView), "花花");
        // The menu text confirms the typed nickname, and the input screen returns it to the
        // profile.
        input.findViewById(R.id.actionBarMenuText).performClick();
        App.back(info, input);
        App.await(() -> "花花".equals(user1().get("nickname").getAsString()));
        // The 我 tab picks up the new name without being reopened.
        App.await(() -> "花花".equals(((TextView) main.findViewById(R.id.userName)).getText().toString()));
        assertTrue(App.screen(info).contains("花花"));
    }

    /** A large square avatar is scaled down before upload, as a large oblong one is. */
    @Test
    public void squareAvatarScaled() throws Exception {
        App.loggedIn(1);
        Activity info = userInfo(userTab());
        info.findViewById(R.id.userAvatarParent).performClick();
        File photo = png(new File(info.getCacheDir(), "square.png"), 1000, 1000);
        // The chooser's result is answered directly with a path and ratio, skipping the chooser
        // activity.
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("_imgPath", photo.getAbsolutePath()).putExtra("aspectRatio", "1.0000"));
        App.await(() -> UserHelper.getInstance().getOnLineUser().getAvatar().endsWith(".jpg"));
        // The 1000×1000 image is stored at a width of 500.
        assertEquals(500, ImageIO.read(get("biyong/" + user1().get("avatar").getAsString(), null).getInputStream()).getWidth());
    }

    /** The text option, where a caller offers it, answers a result of its own, not a cancel. */
    @Test
    public void avatarTextOption() throws Exception {
        Activity avatar = App.start(new Intent(RuntimeEnvironment.getApplication(), AvatarActivity.class).putExtra(AvatarActivity.HASTEXT, true));
        App.click(avatar, "文字");
        assertTrue(avatar.isFinishing());
        // RESULT_FIRST_USER, not RESULT_CANCELED, is what lets the caller tell the text option
        // apart.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(avatar).getResultCode());
    }

    /** The phone change's four steps with the server's codes; a wrong code shows the server's message; the new phone is stored and shown. */
    @Test
    public void changePhone() throws Exception {
        App.loggedIn(1);
        Activity main = userTab();
        Activity info = userInfo(main);
        info.findViewById(R.id.userInfoPhone).performClick();
        Intent request = shadowOf(info).getNextStartedActivityForResult().intent;
        SetPhoneActivity set = App.start(request);

        set.findViewById(R.id.sendView).performClick();
        // Sending asks the server for a code for the current number, 13800000001; lastSmsCode
        // reads it once sent.
        App.await(() -> App.server().lastSmsCode("13800000001") != null);
        String code = App.server().lastSmsCode("13800000001");
        // A code certain to be wrong: 654321 if the server sent 123456, otherwise 123456.
        type(set.findViewById(R.id.captchaView), code.equals("123456") ? "654321" : "123456");
        set.findViewById(R.id.nextView).performClick();
        App.await(() -> "验证码不正确".equals(ShadowToast.getTextOfLatestToast()));
        type(set.findViewById(R.id.captchaView), code);
        set.findViewById(R.id.nextView).performClick();
        // Passing the first step brings in the second step's views; submitView exists only then.
        App.await(() -> set.findViewById(R.id.submitView) != null);

        type(set.findViewById(R.id.phoneNumber), "13900000009");
        set.findViewById(R.id.sendView).performClick();
        App.await(() -> App.server().lastSmsCode("13900000009") != null);
        // The second code is sent to the new number and read back the same way.
        type(set.findViewById(R.id.captchaView), App.server().lastSmsCode("13900000009"));
        set.findViewById(R.id.submitView).performClick();
        App.await(set::isFinishing);
        // The server stores the new number as the user's mobile.
        assertEquals("13900000009", user1().get("mobile").getAsString());
        App.back(info, set);
        assertTrue(App.screen(info).contains("13900000009"));
        // The 我 tab shows the new number as well, without a reload by the test.
        assertEquals("13900000009", ((TextView) main.findViewById(R.id.userPhone)).getText().toString());
    }

    /** "退出登录" logs out on the server and in the app, and LoginActivity replaces the screen. */
    @Test
    public void logOut() throws Exception {
        App.loggedIn(1);
        Activity main = userTab();
        Activity info = userInfo(main);
        info.findViewById(R.id.userInfoLoginout).performClick();
        App.await(info::isFinishing);
        // The app's online user is cleared.
        assertTrue(UserHelper.getInstance().getOnLineUser().isNot());
        assertEquals(LoginActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.userName)).getText().toString());
        // A request with the token "token-user-1" now gets code 401, read from the JSON body
        // rather than the HTTP status.
        try (InputStreamReader in = new InputStreamReader(get("user/getUserBasicInfo", "token-user-1").getInputStream(), "UTF-8")) {
            assertEquals(401, new JsonParser().parse(in).getAsJsonObject().get("code").getAsInt());
        }
    }
}
