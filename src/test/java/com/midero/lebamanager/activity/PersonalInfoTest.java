package com.midero.lebamanager.activity;

import static com.midero.lebamanager.activity.CloudSession.login;
import static com.midero.lebamanager.activity.CloudSession.tap;
import static com.midero.lebamanager.activity.CloudSession.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.R;
import com.norririx.Move_Android.Util.AppData;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandIns;

/**
 * 个人资料（左侧菜单头像区打开）：昵称、头像保存到云端；登录失效时云端拒绝，本地资料不变。
 */
@RunWith(AppTestRunner.class)
public class PersonalInfoTest {

    /** Opens the screen as the left menu does and waits for the profile the cloud holds. */
    private static A4_PersonalInfoActivity open(String phone) throws Exception {
        A4_PersonalInfoActivity info = Robolectric.buildActivity(A4_PersonalInfoActivity.class, new Intent()).setup().get();
        waitFor(() -> phone.equals(AppData.userInfo.phone));
        return info;
    }

    private static String held(String phone, String field) {
        return StandIns.cloud().profile(phone).get(field);
    }

    @Test
    public void theNewNicknameIsHeldByTheCloudAndShown() throws Exception {
        String phone = "13900000601";
        login(phone);
        A4_PersonalInfoActivity info = open(phone);
        TextView nickname = (TextView) info.findViewById(R.id.a4_tv_nickname);
        assertEquals(info.getString(R.string.a4_not_set), nickname.getText().toString());

        tap(info.findViewById(R.id.a4_RL_nickname));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("小明");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        waitFor(() -> "小明".equals(held(phone, "name")));
        waitFor(() -> "小明".equals(nickname.getText().toString()));
    }

    @Test
    public void aPickedPictureBecomesTheAvatarTheCloudHolds() throws Exception {
        String phone = "13900000602";
        login(phone);
        A4_PersonalInfoActivity info = open(phone);
        Uri picture = Uri.parse("content://media/external/images/media/42");
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(info.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));

        tap(info.findViewById(R.id.a4_RL_avatar));
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));

        waitFor(() -> !held(phone, "headImg").isEmpty());
    }

    @Test
    public void theChangedPasswordIsTheOneTheNextLoginTakes() throws Exception {
        String phone = "13900000604";
        login(phone);
        A4_PersonalInfoActivity info = open(phone);
        tap(info.findViewById(R.id.a4_RL_password));
        A4_3_ChangePasswordActivity change = Robolectric.buildActivity(A4_3_ChangePasswordActivity.class,
                shadowOf(info).getNextStartedActivity()).setup().get();
        ((EditText) change.findViewById(R.id.a4_3_et_input_phone)).setText(phone);
        tap(change.findViewById(R.id.a4_3_btn_sign));
        waitFor(() -> StandIns.cloud().sentCode(phone) != null);
        ((EditText) change.findViewById(R.id.a4_3_et_sign)).setText(StandIns.cloud().sentCode(phone));
        ((EditText) change.findViewById(R.id.a4_3_et_pwd)).setText("246810");
        tap(change.findViewById(R.id.a4_3_btn_ensure));
        waitFor(change::isFinishing);
        assertEquals(100, shadowOf(change).getResultCode());

        Intent signIn = new Intent().putExtra("sign_phone", phone).putExtra("sign_time", 60);
        A2_SigninVerificationActivity a2 = Robolectric.buildActivity(A2_SigninVerificationActivity.class, signIn).setup().get();
        ((EditText) a2.findViewById(R.id.a2_et_sign_number)).setText("246810");
        tap(a2.findViewById(R.id.a2_btn_again_or_time));
        waitFor(() -> shadowOf(a2).peekNextStartedActivity() != null);
        assertEquals(A3_SigninFinishActivity.class.getName(), shadowOf(a2).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aStaleLoginIsRefusedAndTheGenderStaysAsItWas() throws Exception {
        String phone = "13900000603";
        login(phone);
        A4_PersonalInfoActivity info = open(phone);
        // 在另一台手机上重新登录后，这里保存的 token 失效
        String stale = AppData.sp().getString("token", "");
        login(phone);
        AppData.sp().edit().putString("token", stale).commit();

        tap(info.findViewById(R.id.a4_RL_gender));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        waitFor(() -> "请先登录".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertEquals("0", held(phone, "gender"));
        assertEquals(0, AppData.userInfo.gender);
        assertEquals(info.getString(R.string.a4_not_set), ((TextView) info.findViewById(R.id.a4_tv_gender)).getText().toString());
        assertFalse(info.isFinishing());
    }
}
