/*
 * Covers the register screen reached through the login screen's register link. fill() types
 * strings into fields by matching index, FORM lists the four main inputs in order, and code()
 * reads the captcha answer the fake server holds for the last picture key, so each test can type a
 * correct code. The tests cover a valid registration that stores the member and can log in again,
 * a taken name, checks that stop the form before any request, and a stopped server.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Register from the login screen over https; the new member can then log in. */
public class RegistActivityTest extends AppTestBase {

    /** The code on the last picture the server drew, as a user reads it. */
    private String code() {
        // The answer may be null, which the wait in the taken-name test allows for.
        return server.captcha(pictureKey());
    }

    /**
     * texts needs at least as many entries as fields; extra texts are ignored, and too few throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void fill(Activity screen, int[] fields, String... texts) {
        for (int i = 0; i < fields.length; i++) {
            ((EditText) screen.findViewById(fields[i])).setText(texts[i]);
        }
    }

    /**
     * The order is user name, password, repeated password, phone, which is the order of the texts
     * passed to fill().
     */
    private static final int[] FORM = {R.id.et_userName, R.id.et_password, R.id.et_password2, R.id.et_dianhua};

    private RegistActivity openFromLogin() {
        LoginActivity login = shown(Robolectric.setupActivity(LoginActivity.class));
        login.findViewById(R.id.tv_zhuche).performClick();
        // The register screen is built from the intent the login screen started, so it gets the
        // same extras.
        return shown(Robolectric.buildActivity(RegistActivity.class, opened(login, RegistActivity.class)).setup().get());
    }

    @Test
    public void aNewMemberIsStoredAndCanThenLogIn() {
        RegistActivity regist = openFromLogin();
        fill(regist, FORM, "xiaomai", "mai2024", "mai2024", "13900001111");
        fill(regist, new int[] {R.id.et_code}, code());
        regist.findViewById(R.id.tv_ok).performClick();
        // The screen finishes only after the server answers, so the test polls for it.
        waitFor(regist::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        opened(regist, WodeActivity.class);
        assertTrue(userInfo().getBoolean("isLogin", false));
        assertEquals("xiaomai", userInfo().getString("loginName", ""));
        assertEquals("13900001111", userInfo().getString("mphone", ""));
        // the login time is the server's, so the new member is not sent to log in again at once
        long time = Long.parseLong(userInfo().getString("time", "0"));
        // The stored time is in seconds, so milliseconds are divided by 1000; it must be within
        // 300 s of the local clock.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - time) < 300);
        // A CONNECT request to the portal host shows the registration went through an https
        // tunnel.
        assertTrue(server.requests().stream().anyMatch(r -> r.startsWith("CONNECT www.agri-portal.example")));

        LoginActivity login = shown(Robolectric.setupActivity(LoginActivity.class));
        LoginActivityTest.logIn(login, "xiaomai", "mai2024", code());
        waitFor(login::isFinishing);
        // Login sets result code 1 on success.
        assertEquals(1, shadowOf(login).getResultCode());
        // The new member is the second entry in members, and the id stored on the phone must match
        // it.
        assertEquals(userInfo().getString("id", "-"), server.data().getAsJsonArray("members").get(1)
                .getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void aTakenNameIsRefusedAndTheFormClears() {
        RegistActivity regist = openFromLogin();
        // Kept so the test can check that the picture is replaced after the refusal.
        String before = code();
        // "nongfu" already exists in the server's members, so the server refuses the name.
        fill(regist, FORM, "nongfu", "abc", "abc", "1");
        fill(regist, new int[] {R.id.et_code}, before);
        regist.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> "该用户名已被注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", textOf(regist.findViewById(R.id.et_userName)) + textOf(regist.findViewById(R.id.et_password))
                + textOf(regist.findViewById(R.id.et_dianhua)) + textOf(regist.findViewById(R.id.et_code)));
        // After a refusal a new captcha is drawn, so the code must change.
        waitFor(() -> code() != null && !code().equals(before));
        assertFalse(regist.isFinishing());
        assertFalse(userInfo().getBoolean("isLogin", false));
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() {
        RegistActivity regist = openFromLogin();
        // With an empty form, the user name is the first check.
        regist.findViewById(R.id.tv_ok).performClick();
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        fill(regist, FORM, "xiaomai", "", "", "");
        regist.findViewById(R.id.tv_ok).performClick();
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // Mismatched passwords also clear both password fields.
        fill(regist, FORM, "xiaomai", "abc", "abd", "");
        regist.findViewById(R.id.tv_ok).performClick();
        assertEquals("两次密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals("", textOf(regist.findViewById(R.id.et_password)) + textOf(regist.findViewById(R.id.et_password2)));
        // Pending work runs first, so any request that was sent would be recorded before the
        // check.
        settle();
        assertFalse(server.requests().stream().anyMatch(r -> r.contains("regist.action")));
    }

    @Test
    public void anUnansweredRegistrationShowsTheErrorAndKeepsTheForm() {
        RegistActivity regist = openFromLogin();
        fill(regist, FORM, "xiaomai", "mai2024", "mai2024", "13900001111");
        fill(regist, new int[] {R.id.et_code}, code());
        // The server stops after the code was read, so the code is right but the registration call
        // fails.
        server.stop();
        regist.findViewById(R.id.tv_ok).performClick();
        // result_err is the text the screen shows when the request fails, and the form keeps its
        // input.
        waitFor(() -> regist.getString(R.string.result_err).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("xiaomai", ((EditText) regist.findViewById(R.id.et_userName)).getText().toString());
        assertFalse(regist.isFinishing());
    }
}
