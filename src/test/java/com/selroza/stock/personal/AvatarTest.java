/*
 * Runs the avatar change end to end for a signed-in user: the avatar row's dialog, the gallery
 * pick, the crop step and the upload. The gallery and the crop app are answered by hand. The
 * package manager is given a resolver for the pick intent, and each intent started for a result is
 * taken from the activity's shadow and answered with receiveResult. The crop result carries no
 * data; instead a JPEG is written under FileUtils2's storage path as crop.jpg for the page to
 * read. Success is read from the toast and from the handlers' headImages entry for demo_user. The
 * finally block clears that entry and the login.
 */
package com.selroza.stock.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.FileUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.selroza.stock.R;
import com.selroza.stock.personal.ui.activity.PersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubserver.PersonalHandlers;

/**
 * Personal info's avatar: the avatar row offers the gallery; the picked photo goes to the crop app, whose
 * square is uploaded (fileUpload/fileUploadByUserImg), and the server keeps it as the user's head image.
 */
@Config(application = Application.class)
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class AvatarTest {

    @Test
    public void aPickedAndCroppedPhotoIsUploaded() throws Exception {
        Application app = PersonalServer.signedIn();
        ImageHelper.initImageLoader(app); // as the app's start does
        // The handlers object is read from the running server's state under the Personal key, so
        // the test can inspect what the upload stored.
        PersonalHandlers server = (PersonalHandlers) PersonalServer.start().state.get("Personal");
        // the rows are locked while the user's authentication is pending (authType's bit 0 clear): an authenticated user
        UserPrefs.getUserInfo(app).data.authType = 1;
        // Granted before the click so the gallery step is not held up by a runtime permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK).setType("image/*"), gallery);
        try {
            PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
            info.findViewById(R.id.rl_personal_nick_image).performClick();
            // The latest dialog is the one the avatar row just opened; the option is found by its
            // displayed text inside the dialog's decor view.
            PersonalServer.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从手机相册选择").performClick();

            ShadowActivity page = shadowOf(info);
            ShadowActivity.IntentForResult pick = page.getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            // The picked photo is a real 40 by 40 JPEG in a temp file, returned to the page as a
            // file URI in the result intent's data.
            File photo = File.createTempFile("photo", ".jpg");
            ImageIO.write(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB), "jpg", photo);
            page.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

            ShadowActivity.IntentForResult crop = page.getNextStartedActivityForResult();
            assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
            // Written before the crop result is delivered, at the path the page reads the cropped
            // image from; 400 by 400 keeps it square.
            ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "jpg", new File(FileUtils2.getStoragePath() + "crop.jpg"));
            page.receiveResult(crop.intent, Activity.RESULT_OK, null);

            PersonalServer.waitFor(() -> "上传头像成功".equals(ShadowToast.getTextOfLatestToast()));
            // A non-empty stored value for demo_user shows that the server kept the uploaded head
            // image.
            assertTrue(server.headImages.get("demo_user").length() > 0);
        } finally {
            // Cleared so that a later test starts with no head image left over from this one.
            server.headImages.clear();
            LoginUtils.exitLogin2(app, null);
        }
    }
}
