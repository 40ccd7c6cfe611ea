/*
 * Opens the My screen, where an optional "index" extra picks the first tab. The tests read which
 * of the four tab fragments is not hidden and which tab label has the titleBg colour. Logged-in
 * tests call logIn() before building the screen. The logout test taps tv_user, then a tab tap
 * sends the user to LoginActivity with inputType "wode" and finishes the screen, leaving the shown
 * tab as it was.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The "My" area, its four tabs, each needing a login, and its login/logout entry. */
public class WodeActivityTest extends AppTestBase {

    /**
     * Container ids in tab order, so a position in this array is the tab number used by "index"
     * and returned by shownTab.
     */
    private static final int[] FRAGMENTS = {R.id.fragment1, R.id.fragment2, R.id.fragment3, R.id.fragment4};

    private static WodeActivity wode(Integer index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WodeActivity.class);
        // A null index leaves the extra out, which tests the screen's own default tab.
        if (index != null) {
            intent.putExtra("index", index);
        }
        return Robolectric.buildActivity(WodeActivity.class, intent).setup().get();
    }

    /** The one tab whose fragment shows. */
    private static int shownTab(WodeActivity screen) {
        // Pending fragment transactions run first, so a tab tap made just before is reflected in
        // isHidden.
        screen.getSupportFragmentManager().executePendingTransactions();
        int shown = -1;
        for (int i = 0; i < FRAGMENTS.length; i++) {
            if (!screen.getSupportFragmentManager().findFragmentById(FRAGMENTS[i]).isHidden()) {
                // This fails if a second fragment is visible, so shownTab proves that at most one
                // tab shows; it returns -1 when none does.
                assertEquals(-1, shown);
                shown = i;
            }
        }
        return shown;
    }

    @Test
    public void openingTabComesFromIndexAndTheTabsSwitch() {
        logIn();
        WodeActivity screen = wode(1);
        assertEquals(1, shownTab(screen));
        int selected = screen.getResources().getColor(R.color.titleBg);
        assertEquals(selected, ((TextView) screen.findViewById(R.id.tv_wode_xiaoxi)).getCurrentTextColor());
        // the messages tab shows the server's messages
        ViewGroup rows = (ViewGroup) screen.findViewById(R.id.xiaoxi_lv_list);
        // The messages tab fills with the server's three messages after setup, so the test waits
        // for them.
        waitFor(() -> rows.getChildCount() == 3);

        screen.findViewById(R.id.ll_wode_xingcheng).performClick();
        assertEquals(0, shownTab(screen));
        assertEquals(selected, ((TextView) screen.findViewById(R.id.tv_wode_xingcheng)).getCurrentTextColor());
        assertTrue(selected != ((TextView) screen.findViewById(R.id.tv_wode_xiaoxi)).getCurrentTextColor());
        screen.findViewById(R.id.ll_wode_shezhi).performClick();
        assertEquals(3, shownTab(screen));
        // Without an "index" extra the screen opens on tab 3, the one ll_wode_shezhi selects.
        assertEquals(3, shownTab(wode(null)));
    }

    @Test
    public void logoutThenATabAsksForALogin() {
        logIn();
        WodeActivity screen = wode(2);
        TextView user = (TextView) screen.findViewById(R.id.tv_user);
        assertEquals("退出", user.getText().toString());
        user.performClick();
        assertEquals("登录", user.getText().toString());
        // Logout is stored in the user-info preferences. The read defaults to true, so a missing
        // isLogin key would also fail.
        assertFalse(userInfo().getBoolean("isLogin", true));

        screen.findViewById(R.id.ll_wode_xiaoxi).performClick();
        assertEquals("wode", opened(screen, LoginActivity.class).getStringExtra("inputType"));
        assertTrue(screen.isFinishing());
        // The redirect to the login does not switch fragments, so tab 2 still shows.
        assertEquals(2, shownTab(screen));
    }

    @Test
    public void loggedOutUserEntryOpensTheLogin() {
        // With no logIn(), the entry reads "登录" and opens the login instead of logging out.
        WodeActivity screen = wode(0);
        TextView user = (TextView) screen.findViewById(R.id.tv_user);
        assertEquals("登录", user.getText().toString());
        user.performClick();
        assertEquals("wode", opened(screen, LoginActivity.class).getStringExtra("inputType"));
        assertTrue(screen.isFinishing());
    }
}
