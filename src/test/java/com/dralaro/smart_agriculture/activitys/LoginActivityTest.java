/*
 * Drives LoginActivity through Robolectric against the inherited test server. Platform accounts
 * are fed in as umeng.account system properties and cleared after each test. open starts the
 * screen with an inputType of wode or detail and waits for the code picture. The static logIn
 * fills the three fields and taps 登录, and sent counts the requests of one action. The tests cover
 * a good and a refused name login, empty fields, binding Sina and WeChat accounts to members,
 * failed authorization, a stopped server and the loading dialog.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Log in with name, password and the picture's code, or with Sina, QQ or WeChat. */
public class LoginActivityTest extends AppTestBase {

    /**
     * Runs after each test so an account set for one test does not leak into the next; no QQ
     * account is ever set, so every QQ tap here fails authorization.
     */
    @After
    public void clearAccounts() {
        System.clearProperty("umeng.account.SINA");
        System.clearProperty("umeng.account.WEIXIN");
    }

    /** The screen as the home drawer or a detail action opens it, once the picture is shown. */
    private LoginActivity open(String inputType) {
        return shown(Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("inputType", inputType))
                .setup().get());
    }

    /** Types name, password and code, then taps 登录. */
    static void logIn(LoginActivity login, String... texts) {
        // texts are read in the order name, password, code; passing fewer than three throws
        // ArrayIndexOutOfBoundsException.
        int[] fields = {R.id.et_userName, R.id.et_password, R.id.et_code};
        for (int i = 0; i < 3; i++) {
            ((EditText) login.findViewById(fields[i])).setText(texts[i]);
        }
        login.findViewById(R.id.tv_denglu).performClick();
    }

    private long sent(String action) {
        // Counts every request of the test whose text contains the action, for example
        // login.action.
        return server.requests().stream().filter(r -> r.contains(action)).count();
    }

    @Test
    public void nameThePasswordAndTheCodeLogTheMemberIn() {
        LoginActivity login = open("wode");
        // server.captcha gives the code for the key of the picture currently shown, so the typed
        // code matches it.
        logIn(login, "nongfu", "123456", server.captcha(pictureKey()));
        waitFor(login::isFinishing);

        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Result 1 is what home reads as a completed login.
        assertEquals(1, shadowOf(login).getResultCode());
        assertTrue(userInfo().getBoolean("isLogin", false));
        assertEquals("10001", userInfo().getString("id", ""));
        assertEquals("张农夫", userInfo().getString("name", ""));
        // The stored time is in seconds and must lie within 60 s of now: a 30-second gap passes, a
        // 90-second one fails.
        long time = Long.parseLong(userInfo().getString("time", ""));
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - time) < 60);
    }

    @Test
    public void aRefusedLoginClearsTheFormAndATapOnThePictureBringsANewCode() {
        LoginActivity login = open("wode");
        String first = pictureKey();
        // A tap on the picture must bring a new key and leave the picture visible.
        login.findViewById(R.id.iv_code).performClick();
        waitFor(() -> !first.equals(pictureKey()) && login.findViewById(R.id.iv_code).getVisibility() == View.VISIBLE);

        String second = pictureKey();
        logIn(login, "nongfu", "654321", server.captcha(second));
        // A refused login also fetches a new picture, so the key changes once the reply is
        // handled.
        waitFor(() -> !second.equals(pictureKey()));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // The three fields are joined so one assertion checks that all are empty.
        assertEquals("", textOf(login.findViewById(R.id.et_userName)) + textOf(login.findViewById(R.id.et_password))
                + textOf(login.findViewById(R.id.et_code)));
        assertFalse(login.isFinishing());
        assertFalse(userInfo().getBoolean("isLogin", false));
    }

    @Test
    public void anEmptyNameOrPasswordSendsNothing() {
        LoginActivity login = open("wode");
        logIn(login, "", "123456", "");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        // A password of a single space is treated as empty.
        logIn(login, "nongfu", " ", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        settle();
        // Neither attempt reaches the server: there is no login.action request at all.
        assertEquals(0, sent("login.action"));
    }

    @Test
    public void aPlatformAccountIsBoundToOneMemberAndOpensWodeOrAnswersTheDetail() {
        // The property supplies the Sina account data as key=value pairs joined by &.
        System.setProperty("umeng.account.SINA", "uid=5501&access_token=t1&screen_name=shanye&gender=1&profile_image_url=p");
        LoginActivity home = open("wode");
        home.findViewById(R.id.ll_sina_loging).performClick();
        waitFor(home::isFinishing);
        // From wode, a platform login opens WodeActivity.
        opened(home, WodeActivity.class);
        String id = userInfo().getString("id", "");
        // The bound member is a different one from the name-and-password member 10001.
        assertNotEquals("10001", id);
        assertEquals("shanye", userInfo().getString("name", ""));
        // The server must also have recorded a CONNECT request to the portal host.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("CONNECT www.portal.example")));

        // the same platform account later, from a detail action: the same member, and result 1
        LoginActivity detail = open("detail");
        detail.findViewById(R.id.ll_sina_loging).performClick();
        waitFor(detail::isFinishing);
        assertEquals(1, shadowOf(detail).getResultCode());
        // From detail, nothing else is started; the caller gets result 1 instead.
        assertNull(shadowOf(detail).getNextStartedActivity());
        // The same uid maps back to the member bound the first time.
        assertEquals(id, userInfo().getString("id", ""));

        // WeChat reads its own keys; sex "2" is sent as 女
        System.setProperty("umeng.account.WEIXIN", "uid=wx9&access_token=t2&nickname=wx&sex=2&headimgurl=h");
        LoginActivity wx = open("detail");
        wx.findViewById(R.id.ll_weixin_loging).performClick();
        waitFor(wx::isFinishing);
        // A different platform account is bound to a different member.
        assertNotEquals(id, userInfo().getString("id", ""));
        assertTrue(server.requests().stream().anyMatch(r -> r.contains("loginType=weixin") && r.contains("gender=女")));
    }

    @Test
    public void aFailedAuthorizationSendsNothing() {
        LoginActivity login = open("wode");
        login.findViewById(R.id.ll_qq_loging).performClick();
        // With no QQ account set, authorization ends in a toast starting with onError....
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("onError..."));

        // Account data without a uid counts as a failed authorization.
        System.setProperty("umeng.account.SINA", "access_token=t1");
        login.findViewById(R.id.ll_sina_loging).performClick();
        waitFor(() -> "授权失败...".equals(ShadowToast.getTextOfLatestToast()));
        settle();
        assertEquals(0, sent("snsUserBindMember"));
        assertFalse(login.isFinishing());
    }

    @Test
    public void withTheServerGoneBothRoutesShowTheErrorAndTheScreenStaysOpen() {
        System.setProperty("umeng.account.SINA", "uid=5501&access_token=t1&screen_name=shanye&gender=1&profile_image_url=p");
        LoginActivity login = open("wode");
        // Once the server is stopped, both routes fail on the network; any code will do because it
        // never reaches a check.
        server.stop();
        String err = login.getString(R.string.result_err);
        logIn(login, "nongfu", "123456", "1234");
        waitFor(() -> err.equals(ShadowToast.getTextOfLatestToast()));
        // Resetting the toasts makes the second wait depend on the Sina route's own error, not the
        // first one.
        ShadowToast.reset();
        login.findViewById(R.id.ll_sina_loging).performClick();
        waitFor(() -> err.equals(ShadowToast.getTextOfLatestToast()));
        // The loading dialog must be closed after the error.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
    }

    @Test
    public void aFailedPlatformLoginClosesTheLoadingDialog() {
        LoginActivity login = open("wode");
        login.findViewById(R.id.ll_qq_loging).performClick();
        // The loading dialog shows at once on the tap, before authorization answers.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("onError..."));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        System.setProperty("umeng.account.SINA", "access_token=t1");
        login.findViewById(R.id.ll_sina_loging).performClick();
        waitFor(() -> "授权失败...".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // authorized, but the profile can't be had
        System.setProperty("umeng.account.SINA", "uid=5501&access_token=t1");
        login.findViewById(R.id.ll_sina_loging).performClick();
        // The property is cleared right after the tap, so authorization still succeeds while the
        // later profile lookup finds no account.
        System.clearProperty("umeng.account.SINA");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("onError..."));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(login.isFinishing());
    }
}
