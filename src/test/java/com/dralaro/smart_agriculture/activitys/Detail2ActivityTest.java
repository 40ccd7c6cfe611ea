/*
 * Drives the leisure-unit detail screen against the test server held by AppTestBase. Most tests
 * open the screen through open, which fixes the device location and returns once the phone button
 * has text, the sign that the unit has arrived. Clicks are then checked by the intents they start,
 * the toasts they show or the requests the server records. The rating test submits through the
 * server and reopens the screen to read the new star count, so it depends on the server's stored
 * data changing between the two opens.
 */
package com.dralaro.smart_agriculture.activitys;

import static com.dralaro.smart_agriculture.activitys.MapActivityTest.stars;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.beans.LocationInfo;
import com.dralaro.smart_agriculture.beans.UnitDetailInfo;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Leisure-unit detail; call and shop; rate; share. */
public class Detail2ActivityTest extends AppTestBase {

    /**
     * Sets LocationInfo to 40.05, 116.2 before building the screen, so every test starts from the
     * same location, and returns only after the phone button shows text, so callers can read the
     * rest of the filled-in unit.
     */
    private Detail2Activity open(String id, String name) {
        LocationInfo.getInstance().setLat(40.05);
        LocationInfo.getInstance().setLng(116.2);
        Intent intent = new Intent().putExtra("id", id).putExtra("name", name);
        Detail2Activity screen = Robolectric.buildActivity(Detail2Activity.class, intent).setup().get();
        TextView phone = (TextView) screen.findViewById(R.id.bn_detail_phone);
        waitFor(() -> phone.getText().length() > 0);
        return screen;
    }

    /** The five stars of the rating. */
    private static final int[] STARS = {R.id.iv_detail_pingji1, R.id.iv_detail_pingji2, R.id.iv_detail_pingji3,
            R.id.iv_detail_pingji4, R.id.iv_detail_pingji5};

    @Test
    public void showsTheUnitAndOpensWhatItNames() {
        Detail2Activity screen = open("1001", "百旺樱桃采摘园");
        // The decor view's text is cut at 我要点评 so that only the fields above the comment section
        // are compared.
        assertEquals("百旺樱桃采摘园\n010-61001888\n网店\n北京市海淀区苏家坨镇百旺山下\n北京绿源果蔬专业合作社\n"
                + "60元/斤\n5月-6月 8:00-17:00\n", textOf(screen.getWindow().getDecorView()).split("我要点评")[0]);
        assertEquals("五月樱桃红，亲手采摘京郊大樱桃", textOf(screen.findViewById(R.id.tv_content)).trim());
        // The stars helper from MapActivityTest turns the five rating views into a count, and unit
        // 1001 is expected to show 4.
        assertEquals(4, stars(screen.getWindow().getDecorView(), STARS));
        LinearLayout strip = (LinearLayout) screen.findViewById(R.id.ll_tuijian);
        // The recommendation strip fills separately from the unit, so the test waits for all three
        // entries before reading them.
        waitFor(() -> strip.getChildCount() == 3);
        assertEquals("百旺樱桃采摘园\n妙峰山玫瑰观光园\n小毛驴市民农园\n", textOf(strip));

        // The address row opens the map with inputType 4 and the whole UnitDetailInfo as data, the
        // vendor row opens the supplier screen titled by the vendor name, and a strip entry opens
        // another Detail2Activity for its own id, here 1008 for the second entry.
        screen.findViewById(R.id.rl_detail_dizhi).performClick();
        Intent map = opened(screen, MapActivity.class);
        assertEquals(4, map.getIntExtra("inputType", 0));
        assertEquals("1001", ((UnitDetailInfo) map.getSerializableExtra("data")).getUnit_id());
        screen.findViewById(R.id.rl_detail_jiaotong).performClick();
        assertEquals("北京绿源果蔬专业合作社", opened(screen, GongYingShangActivity.class).getStringExtra("title"));
        strip.getChildAt(1).performClick();
        assertEquals("1008", opened(screen, Detail2Activity.class).getStringExtra("id"));

        // Granting CALL_PHONE first lets the phone tap start the dial intent at once, so the next
        // started activity carries the tel: URI of the shown number; the shop button then opens
        // the unit's shop page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.findViewById(R.id.bn_detail_phone).performClick();
        assertEquals("tel:010-61001888", shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.bn_detail_pay).performClick();
        assertEquals("http://www.agri-portal.example/shop/unit/1001", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void aUnitWithoutVendorSaysSo() {
        // Removing vendorName from the second unit in the server data, which is unit 1002, makes
        // the vendor row show a toast instead of opening a screen.
        server.data().getAsJsonArray("units").get(1).getAsJsonObject().remove("vendorName");
        Detail2Activity screen = open("1002", "兴寿草莓采摘园");
        screen.findViewById(R.id.rl_detail_jiaotong).performClick();
        assertEquals("暂无供应商信息！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutTheUnitItsButtonsOpenAndSendNothing() {
        // Logging in first keeps a missing login from being the reason nothing opens, so only the
        // missing unit stops the buttons.
        logIn();
        // an id the server no longer knows: no unit ever arrives
        Intent intent = new Intent().putExtra("id", "9999").putExtra("name", "旧园");
        Detail2Activity screen = Robolectric.buildActivity(Detail2Activity.class, intent).setup().get();
        // For an unknown unit the phone text never appears, so instead the test waits for the
        // request for unit 9999 and then settles, letting the empty reply be handled before the
        // clicks.
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("/tour/unit/9999")));
        settle();
        screen.findViewById(R.id.rl_detail_jiaotong).performClick();
        assertEquals("暂无供应商信息！", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.rl_detail_dizhi).performClick();
        screen.findViewById(R.id.ib_tijiao).performClick();
        // Each menu entry is picked in turn, and the extra tap on the menu button after each pick
        // lines up the popup for the next entry.
        for (String entry : new String[] {"收藏", "分享", "举报"}) {
            screen.findViewById(R.id.ib_detail_gengduo).performClick();
            pickInPopup(entry);
            screen.findViewById(R.id.ib_detail_gengduo).performClick();
        }
        // The report entry leaves a dialog, and confirming it must send nothing either; the final
        // check for no request containing comment covers it together with the submit tap.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("comment")));
    }

    @Test
    public void aRatingChangesTheAverageTheNextDetailShows() {
        logIn();
        Detail2Activity screen = open("1001", "百旺樱桃采摘园");
        screen.findViewById(R.id.rl_detail_dianping).performClick();
        // Tapping the second star sets a rating of 2, and submitting waits for the success toast;
        // reopening the same unit then shows two stars.
        screen.findViewById(R.id.iv_pingjia2).performClick();
        screen.findViewById(R.id.ib_tijiao).performClick();
        waitFor(() -> "评分成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, stars(open("1001", "百旺樱桃采摘园").getWindow().getDecorView(), STARS));

        // the first star tapped twice takes the rating to 0
        screen.findViewById(R.id.rl_detail_dianping).performClick();
        screen.findViewById(R.id.iv_pingjia1).performClick();
        screen.findViewById(R.id.iv_pingjia1).performClick();
        screen.findViewById(R.id.ib_tijiao).performClick();
        // No toast is waited on here because the latest one already reads 评分成功, so the test waits
        // for the server's first stored rating to reach grade 0 before reopening.
        waitFor(() -> server.data().getAsJsonArray("ratings").get(0).getAsJsonObject().get("grade").getAsInt() == 0);
        assertEquals(0, stars(open("1001", "百旺樱桃采摘园").getWindow().getDecorView(), STARS));
    }

    @Test
    public void sharesTheUnitPage() {
        // Unit 1004 is shared through a chooser that wraps an ACTION_SEND whose text is the unit's
        // portal page carrying article key art1004, and a toast then reports the share as done.
        Detail2Activity screen = open("1004", "潮白河垂钓园");
        screen.findViewById(R.id.ib_detail_gengduo).performClick();
        pickInPopup("分享");
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://www.agri-portal.example/eportal/ui?pageId=ynweb132753"
                + "&moduleId=555bb75f2e794dd4b9e4af526a58339f&articleKey=art1004", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
    }
}
