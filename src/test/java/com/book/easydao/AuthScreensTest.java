/*
 * Drives the login, register, password-reset and agreement screens through their views, and checks
 * three things: what the screens show (toasts, button state, countdown labels), what ends up in
 * SPUtils, and what the backend now accepts. Server-side effects are proved by logging in directly
 * with loginCode. Most tests open screens through open, which sets needShow to false so the
 * first-run notice stays away; the first test builds LoginActivity itself so that the notice
 * appears.
 */
package com.book.easydao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.book.easydao.activity.ForgetPasswordActivity;
import com.book.easydao.activity.LoginActivity;
import com.book.easydao.activity.MainHomeActivity;
import com.book.easydao.activity.RegisterActivity;
import com.book.easydao.activity.UserAgreementActivity;
import com.lzy.okgo.OkGo;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AuthScreensTest extends AppTest {

    /**
     * needShow is set before the build so the notice does not cover the screen; setup takes the
     * activity through create, start and resume.
     */
    private static <T extends Activity> T open(Class<T> screen) {
        SPUtils.getInstance().put("needShow", false);
        return Robolectric.buildActivity(screen).setup().get();
    }

    private static TextView view(Activity a, int id) {
        return a.findViewById(id);
    }

    private static void type(Activity a, int id, String text) {
        // setText alone is enough to change the enabled states that the rule tests assert.
        view(a, id).setText(text);
    }

    private static void toastShown(String text) {
        // Waits for the latest toast to have exactly this text; if an earlier toast already had
        // the same text, the wait returns at once.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static void requestsDone() {
        // No running calls on OkGo's dispatcher means any request the click might have sent has
        // finished before the backend is checked.
        waitFor(() -> OkGo.getClient().dispatcher().runningCallsCount() == 0);
    }

    private static int loginCode(String mobile, String password) {
        return post("/app-api/member/auth/login", Map.of("mobile", mobile, "password", password)).getIntValue("code");
    }

    /**
     * The 59s label proves the send succeeded and the countdown started; only after that is the
     * code read from the backend.
     */
    private static String smsSent(Activity a, String mobile) {
        type(a, R.id.phone_edit, mobile);
        view(a, R.id.code_btn).performClick();
        waitFor(() -> "59s".equals(view(a, R.id.code_btn).getText().toString()));
        return backend.lastSmsCode(mobile);
    }

    // The first-run notice shows on focus until confirmed, and its 《用户协议》 link opens the agreement.
    @Test
    public void firstRunNoticeShowsUntilConfirmedAndLinksTheAgreement() {
        // Built without open, so needShow stays unset after startClean and the window-focus change
        // brings up the notice.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        login.windowFocusChanged(true);
        PopupWindow notice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(notice.isShowing());
        Spanned text = (Spanned) ((TextView) notice.getContentView().findViewById(R.id.content)).getText();
        // Clicks the span on the six characters of 《用户协议》 at offsets 76 to 82 of the notice text.
        text.getSpans(76, 82, ClickableSpan.class)[0].onClick(notice.getContentView());
        Intent agreement = nextStarted();
        assertTrue(starts(agreement, UserAgreementActivity.class));
        assertEquals("http://www.app.example/soa-admin/yhxy.html", agreement.getStringExtra("url"));
        notice.getContentView().findViewById(R.id.sure).performClick();
        assertFalse(notice.isShowing());
        // The read defaults to true, so a missing key would fail this check; confirming must store
        // false.
        assertFalse(SPUtils.getInstance().getBoolean("needShow", true));
        // Losing and regaining focus leaves the same popup as the latest one, so no second notice
        // was created.
        login.windowFocusChanged(false).windowFocusChanged(true);
        assertSame(notice, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }

    // A wrong password shows the server's msg and stores nothing; good credentials store the session and open home.
    @Test
    public void loginStoresTheSessionAndOpensHome() {
        String mobile = signIn();
        long userId = SPUtils.getInstance().getLong("userId");
        // Clearing after signIn leaves a known account on the server and a signed-out app.
        SPUtils.getInstance().clear();
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.phone_edit, mobile);
        // abc124 passes the local password rule, so the request reaches the server and its message
        // is shown instead of a local toast.
        type(login, R.id.password_edit, "abc124");
        view(login, R.id.agree_checkbox).performClick();
        view(login, R.id.login_btn).performClick();
        toastShown("账号或密码不正确");
        // Nothing was stored: SPUtils returns an empty string for a missing key.
        assertEquals("", SPUtils.getInstance().getString("token"));
        type(login, R.id.password_edit, "abc123");
        assertTrue(view(login, R.id.login_btn).isEnabled());
        view(login, R.id.login_btn).performClick();
        // Finishing happens only after the session is stored, so the checks below run once the
        // screen has closed.
        waitFor(login::isFinishing);
        assertFalse(SPUtils.getInstance().getString("token").isEmpty());
        assertNotEquals(SPUtils.getInstance().getString("token"), SPUtils.getInstance().getString("refreshToken"));
        assertEquals(userId, SPUtils.getInstance().getLong("userId"));
        assertEquals(mobile, SPUtils.getInstance().getString("mobile"));
        // The name is 用户 followed by the last 4 digits; for example, 13900000003 gives 用户0003.
        assertEquals("用户" + mobile.substring(7), SPUtils.getInstance().getString("userName"));
        assertTrue(starts(nextStarted(), MainHomeActivity.class));
    }

    // The SMS code, then register stores the session, opens home and closes an open login screen.
    @Test
    public void registerStoresTheSessionAndClosesTheLoginScreen() {
        // The login screen is opened first and stays underneath, so this checks that a successful
        // register also finishes it.
        LoginActivity login = open(LoginActivity.class);
        RegisterActivity register = open(RegisterActivity.class);
        String mobile = newMobile();
        String code = smsSent(register, mobile);
        // The code button stays disabled while the countdown runs.
        assertFalse(view(register, R.id.code_btn).isEnabled());
        type(register, R.id.code_edit, code);
        type(register, R.id.password_edit, "abc123");
        view(register, R.id.agree_checkbox).performClick();
        view(register, R.id.register_btn).performClick();
        waitFor(register::isFinishing);
        assertTrue(login.isFinishing());
        assertTrue(starts(nextStarted(), MainHomeActivity.class));
        assertEquals(mobile, SPUtils.getInstance().getString("mobile"));
        assertFalse(SPUtils.getInstance().getString("token").isEmpty());
        assertTrue(SPUtils.getInstance().getLong("userId") > 0);
        // A direct login with the chosen password returns code 0, which proves the account was
        // created with that password.
        assertEquals(0, loginCode(mobile, "abc123"));
    }

    // The code's countdown goes on after the screen comes back; mismatched passwords send nothing; a reset
    // with the scene-3 code changes the password and closes.
    @Test
    public void resetPasswordLetsTheNewPasswordLogIn() {
        String mobile = signIn();
        // Kept as a controller so the screen can be paused and resumed.
        ActivityController<ForgetPasswordActivity> screen = Robolectric.buildActivity(ForgetPasswordActivity.class).setup();
        ForgetPasswordActivity reset = screen.get();
        type(reset, R.id.code_edit, smsSent(reset, mobile));
        // After a pause and resume, one second moves 59s to 58s: the countdown carries on rather
        // than restarting or stopping.
        screen.pause().resume();
        advance(1000);
        assertEquals("58s", view(reset, R.id.code_btn).getText().toString());
        type(reset, R.id.password_edit, "new123");
        type(reset, R.id.password_again_edit, "new124");
        view(reset, R.id.reset_btn).performClick();
        // Read at once, because the mismatch is caught locally without a request.
        assertEquals("两次密码不一致！请重新输入", ShadowToast.getTextOfLatestToast());
        // After the requests settle, the old password still logs in, so nothing was sent.
        requestsDone();
        assertEquals(0, loginCode(mobile, "abc123"));
        type(reset, R.id.password_again_edit, "new123");
        view(reset, R.id.reset_btn).performClick();
        waitFor(reset::isFinishing);
        assertEquals(0, loginCode(mobile, "new123"));
        // The old password is now refused, with code 1004.
        assertEquals(1004, loginCode(mobile, "abc123"));
    }

    // The agreement page loads the url extra and back closes it.
    @Test
    public void agreementPageLoadsTheUrlAndBackCloses() {
        String url = "http://www.app.example/soa-admin/yhxy.html";
        UserAgreementActivity page = Robolectric.buildActivity(UserAgreementActivity.class,
                new Intent().putExtra("url", url)).setup().get();
        // Robolectric's WebView shadow records the last URL that was loaded.
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.wb)).getLastLoadedUrl());
        page.findViewById(R.id.back).performClick();
        assertTrue(page.isFinishing());
    }

    // Rule: phone is 1[3-9] and 9 digits; password is 6-10 letters and digits, mixed.
    @Test
    public void phoneAndPasswordRules() {
        for (Predicate<String> phone : List.<Predicate<String>>of(RegisterActivity::isValidPhoneNumber,
                ForgetPasswordActivity::isValidPhoneNumber)) {
            assertTrue(phone.test("13012345678") && phone.test("19912345678"));
            // Rejects null, the empty string, a second digit of 2, a first digit of 2, 10 digits,
            // 12 digits and a letter.
            for (String bad : new String[] {null, "", "12912345678", "23912345678", "1391234567", "139123456789", "1391234567a"}) {
                assertFalse(bad, phone.test(bad));
            }
        }
        for (Predicate<String> password : List.<Predicate<String>>of(LoginActivity::isValidPassword,
                RegisterActivity::isValidPassword, ForgetPasswordActivity::isValidPassword)) {
            // 6 to 10 characters, mixing letters and digits; ABCDEFGH12 is the 10-character upper
            // end.
            assertTrue(password.test("abc123") && password.test("ABCDEFGH12") && password.test("1a2b3c"));
            // Rejects 5 characters, 11 characters, digits only, letters only and a symbol.
            for (String bad : new String[] {null, "", "ab12c", "abcdefgh123", "123456", "abcdef", "abc12!"}) {
                assertFalse(bad, password.test(bad));
            }
        }
    }

    // Rule: login needs an 11-character phone, a password of 6+ and the agreement; a bad password is refused on click.
    @Test
    public void loginButtonRules() {
        LoginActivity login = open(LoginActivity.class);
        TextView button = view(login, R.id.login_btn);
        type(login, R.id.phone_edit, "13900000000");
        type(login, R.id.password_edit, "123456");
        // Lengths alone are not enough until the agreement is ticked.
        assertFalse(button.isEnabled());
        view(login, R.id.agree_checkbox).performClick();
        assertTrue(button.isEnabled());
        // 10 digits disables the button again.
        type(login, R.id.phone_edit, "1390000000");
        assertFalse(button.isEnabled());
        type(login, R.id.phone_edit, "13900000000");
        type(login, R.id.password_edit, "12345");
        assertFalse(button.isEnabled());
        type(login, R.id.password_edit, "123456");
        // 123456 has the length to enable the button but fails the mixed rule, so the click is
        // refused locally.
        button.performClick();
        assertEquals("密码不合法请重新输入！", ShadowToast.getTextOfLatestToast());
        // Unticking the agreement disables the button again.
        view(login, R.id.agree_checkbox).performClick();
        assertFalse(button.isEnabled());
    }

    // Rule: register needs phone 11, code 4, password 6+ and the agreement; an invalid phone sends no SMS.
    @Test
    public void registerButtonRules() {
        RegisterActivity register = open(RegisterActivity.class);
        TextView button = view(register, R.id.register_btn);
        // 12345678901 has 11 characters but a second digit of 2, so it enables the button yet
        // fails the phone rule on send.
        type(register, R.id.phone_edit, "12345678901");
        type(register, R.id.code_edit, "1234");
        type(register, R.id.password_edit, "abc123");
        assertFalse(button.isEnabled());
        view(register, R.id.agree_checkbox).performClick();
        assertTrue(button.isEnabled());
        type(register, R.id.code_edit, "123");
        assertFalse(button.isEnabled());
        type(register, R.id.code_edit, "1234");
        type(register, R.id.password_edit, "abc12");
        assertFalse(button.isEnabled());
        type(register, R.id.password_edit, "abc123");
        type(register, R.id.phone_edit, "1234567890");
        // A 10-digit phone disables the SMS button as well.
        assertFalse(button.isEnabled() || view(register, R.id.code_btn).isEnabled());
        type(register, R.id.phone_edit, "12345678901");
        assertTrue(button.isEnabled());
        view(register, R.id.code_btn).performClick();
        assertEquals("手机号码不合法！请重新输入", ShadowToast.getTextOfLatestToast());
        requestsDone();
        // No code was stored for the number, so no SMS request reached the server.
        assertNull(backend.lastSmsCode("12345678901"));
        view(register, R.id.agree_checkbox).performClick();
        assertFalse(button.isEnabled());
    }

    // Rule: reset needs phone 11, code 4 and both passwords 6+; an invalid phone sends no SMS.
    @Test
    public void resetButtonRules() {
        ForgetPasswordActivity reset = open(ForgetPasswordActivity.class);
        TextView button = view(reset, R.id.reset_btn);
        type(reset, R.id.phone_edit, "12345678902");
        type(reset, R.id.code_edit, "1234");
        type(reset, R.id.password_edit, "abc123");
        // The button stays off until the second password is filled; no agreement is needed here.
        assertFalse(button.isEnabled());
        type(reset, R.id.password_again_edit, "abc123");
        assertTrue(button.isEnabled());
        type(reset, R.id.code_edit, "123");
        assertFalse(button.isEnabled());
        type(reset, R.id.code_edit, "1234");
        type(reset, R.id.password_edit, "abc12");
        assertFalse(button.isEnabled());
        type(reset, R.id.password_edit, "abc123");
        // Each of the two passwords must have 6 or more characters on its own.
        type(reset, R.id.password_again_edit, "abc12");
        assertFalse(button.isEnabled());
        type(reset, R.id.password_again_edit, "abc123");
        type(reset, R.id.phone_edit, "1234567890");
        assertFalse(button.isEnabled() || view(reset, R.id.code_btn).isEnabled());
        type(reset, R.id.phone_edit, "12345678902");
        view(reset, R.id.code_btn).performClick();
        assertEquals("手机号码不合法！请重新输入", ShadowToast.getTextOfLatestToast());
        requestsDone();
        assertNull(backend.lastSmsCode("12345678902"));
    }

    // Rule: a refused SMS starts no countdown; a sent one counts 59s..1s, then offers 再次发送; pausing stops it
    // and resuming goes on.
    @Test
    public void smsCountdown() {
        String registered = signIn();
        ActivityController<RegisterActivity> screen = Robolectric.buildActivity(RegisterActivity.class).setup();
        RegisterActivity register = screen.get();
        TextView codeButton = view(register, R.id.code_btn);
        type(register, R.id.phone_edit, registered);
        // An already registered number is refused by the server.
        codeButton.performClick();
        toastShown("手机号已注册");
        // A second later the button still shows its first label and is enabled, so no countdown
        // started.
        advance(1000);
        assertTrue(codeButton.isEnabled());
        assertEquals("获取验证码", codeButton.getText().toString());
        smsSent(register, newMobile());
        // From 59s, 58 one-second steps bring the label down to 1s with the button disabled
        // throughout.
        for (int left = 58; left >= 1; left--) {
            advance(1000);
            assertEquals(left + "s", codeButton.getText().toString());
            assertFalse(codeButton.isEnabled());
        }
        // The 59th second enables the button again with 再次发送.
        advance(1000);
        assertTrue(codeButton.isEnabled());
        assertEquals("再次发送", codeButton.getText().toString());
        // Sending again restarts at 59s.
        codeButton.performClick();
        waitFor(() -> "59s".equals(codeButton.getText().toString()));
        screen.pause();
        // Three seconds while paused leave the label at 59s, and after resuming one second gives
        // 58s, so paused time is not counted.
        advance(3000);
        assertEquals("59s", codeButton.getText().toString());
        screen.resume();
        advance(1000);
        assertEquals("58s", codeButton.getText().toString());
    }
}
