/*
 * Exercises the product detail screen against AppTestBase's test server, opening it either by
 * product id or with a full NongChanPinInfo, as a list does. The open helper fixes the location
 * and returns only after the title has text and a getTimestamp request has been seen, then
 * settles, so later clicks act on a loaded product. The login helper writes straight into the
 * USERINFO preferences that the screen reads, which lets tests age or change a login without going
 * through LoginActivity. Actions behind the overflow menu are reached through pick, and report
 * drives the report dialog.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.beans.LocationInfo;
import com.dralaro.smart_agriculture.beans.NongChanPinInfo;
import com.dralaro.smart_agriculture.tolls.CCM_SharePreference;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Product detail; call and shop; favourite; report; share; the login they need. */
public class DetailActivityTest extends AppTestBase {

    /**
     * The screen counts as ready only when the title has text and a getTimestamp request has gone
     * out; settle then lets the pending replies finish before the caller clicks anything.
     */
    private DetailActivity open(Intent intent) {
        LocationInfo.getInstance().setLat(40.05);
        LocationInfo.getInstance().setLng(116.2);
        DetailActivity screen = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        View title = screen.findViewById(R.id.tv_detail_title);
        waitFor(() -> textOf(title).length() > 0 && server.requests().stream().anyMatch(r -> r.contains("getTimestamp")));
        settle();
        return screen;
    }

    /**
     * Overwrites one key of the USERINFO preferences, the store the screen's login checks read;
     * tests use it to set the login time and the member id.
     */
    private static void login(String key, String value) {
        new CCM_SharePreference(RuntimeEnvironment.getApplication(), "USERINFO").saveString(key, value);
    }

    /**
     * Taps the menu button and picks an entry by its text; callers that pick twice tap the menu
     * button once more in between, as favouriteIsStoredOnce does.
     */
    private static void pick(DetailActivity screen, String entry) {
        screen.findViewById(R.id.ib_detail_gengduo).performClick();
        pickInPopup(entry);
    }

    /**
     * Formats the next started intent as its action, a space and its data, so one assertEquals
     * checks both.
     */
    private static String started(DetailActivity screen) {
        Intent intent = shadowOf(screen).getNextStartedActivity();
        return intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void openedByIdShowsTheProductAndOpensWhatItNames() {
        DetailActivity screen = open(new Intent().putExtra("id", "2001"));
        // The page text is cut at the first recommended unit's name so that only the product's own
        // fields are compared.
        assertEquals("百旺有机樱桃\n三品一标\n60元/斤\n2斤装\n 夏季\n北京市海淀区苏家坨镇\n北京绿源果蔬专业合作社\n"
                + "010-62450001\n网店\n我要点评\n百旺有机樱桃，产自北京市海淀区苏家坨镇。\n",
                textOf(screen.getWindow().getDecorView()).split("百旺樱桃采摘园")[0]);
        // For this product only the third honour icon shows, and the first stays hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_detail_san3).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.iv_detail_san1).getVisibility());
        WebView web = (WebView) screen.findViewById(R.id.detail_webView);
        // The description HTML must contain an img tag for the product picture under the portal's
        // image path.
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data
                .contains("<img src=\"http://www.agri-portal.example/eportal/images/product/shuguo.png\"/>"));
        LinearLayout strip = (LinearLayout) screen.findViewById(R.id.ll_tuijian);
        waitFor(() -> strip.getChildCount() > 0);
        assertEquals("百旺樱桃采摘园\n妙峰山玫瑰观光园\n小毛驴市民农园\n", textOf(strip));

        // opened by id, the screen keeps the product that the server returned for its buttons
        screen.findViewById(R.id.rl_detail_scz).performClick();
        assertEquals("北京绿源果蔬专业合作社", opened(screen, GongYingShangActivity.class).getStringExtra("title"));
        // The origin row opens the map with inputType 3 and the product as data, the honour row
        // opens SanActivity, and the third strip entry opens unit 1010.
        screen.findViewById(R.id.rl_detail_candi).performClick();
        Intent map = opened(screen, MapActivity.class);
        assertEquals(3, map.getIntExtra("inputType", 0));
        assertEquals("2001", ((NongChanPinInfo) map.getSerializableExtra("data")).getId());
        screen.findViewById(R.id.ll_detail_san).performClick();
        opened(screen, SanActivity.class);
        strip.getChildAt(2).performClick();
        assertEquals("1010", opened(screen, Detail2Activity.class).getStringExtra("id"));

        screen.findViewById(R.id.bn_detail_phone).performClick();
        assertEquals(Manifest.permission.CALL_PHONE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(screen).getNextStartedActivity();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.findViewById(R.id.bn_detail_phone).performClick();
        assertEquals(Intent.ACTION_CALL + " tel:010-62450001", started(screen));
        // The shop button opens the product's shop page with ACTION_VIEW.
        screen.findViewById(R.id.bn_detail_pay).performClick();
        assertEquals(Intent.ACTION_VIEW + " http://www.agri-portal.example/shop/product/2001", started(screen));
    }

    @Test
    public void sharesTheProductPage() {
        // Sharing starts a chooser around an ACTION_SEND whose text is the product's portal page
        // carrying article key ncp2001.
        DetailActivity screen = open(new Intent().putExtra("id", "2001"));
        pick(screen, "分享");
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://www.agri-portal.example/eportal/ui?pageId=ynweb132209"
                + "&moduleId=a77126a1c00748b4a0309b5d1c0cf316&articleKey=ncp2001", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("WEIXIN 分享成功啦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNumberShopOrProducerNothingOpens() {
        // The first product loses its phone and source id and gets a shop address with no scheme.
        // With the permission granted, the phone tap still starts nothing, the producer row only
        // toasts and the shop button is hidden.
        JsonObject product = server.data().getAsJsonArray("products").get(0).getAsJsonObject();
        product.remove("contactWay");
        product.remove("sourceId");
        product.addProperty("weburl", "www.agri-portal.example/shop");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        DetailActivity screen = open(new Intent().putExtra("id", "2001"));
        screen.findViewById(R.id.bn_detail_phone).performClick();
        screen.findViewById(R.id.rl_detail_scz).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals("暂无供应商信息！", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(R.id.bn_detail_pay).getVisibility());
    }

    @Test
    public void favouriteIsStoredOnce() {
        logIn();
        // as a list opens it: with the product
        JsonObject product = server.data().getAsJsonArray("products").get(1).getAsJsonObject();
        // Gson turns the server's second product into the NongChanPinInfo passed as the info
        // extra.
        DetailActivity screen = open(new Intent().putExtra("info", new Gson().fromJson(product, NongChanPinInfo.class)));
        pick(screen, "收藏");
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server stores the favourite under the product's article key ncp2002.
        assertEquals("ncp2002", server.data().getAsJsonArray("favourites").get(0).getAsJsonObject().get("articleKey").getAsString());

        // the menu button shows the popup on every second tap
        screen.findViewById(R.id.ib_detail_gengduo).performClick();
        pick(screen, "收藏");
        // A second favourite is refused with 您已经收藏过了, and the server still holds a single entry.
        waitFor(() -> "您已经收藏过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.data().getAsJsonArray("favourites").size());
    }

    @Test
    public void actionsAskForALoginUnderADayOld() {
        // Without logIn, picking 收藏 starts LoginActivity for a result with inputType detail.
        DetailActivity screen = open(new Intent().putExtra("id", "2001"));
        pick(screen, "收藏");
        Intent login = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("detail", login.getStringExtra("inputType"));

        logIn();
        // The login time is stored in seconds, so now/1000 − 25·3600 = now − 90000 s is over a day
        // old; the comment submit then asks for a login with request code 1, clears isLogin and
        // sends no commentForApp request.
        login("time", "" + (System.currentTimeMillis() / 1000 - 25 * 3600));
        screen.findViewById(R.id.rl_detail_dianping).performClick();
        screen.findViewById(R.id.ib_tijiao).performClick();
        assertEquals(1, shadowOf(screen).getNextStartedActivityForResult().requestCode);
        assertFalse(new CCM_SharePreference(screen, "USERINFO").readBoolean("isLogin", true));
        settle();
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("commentForApp")));
    }

    /**
     * Picks 举报, types the text into the dialog's EditText and confirms the dialog.
     */
    private static void report(DetailActivity screen, String text) {
        pick(screen, "举报");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void withoutTheProductItsButtonsOpenAndSendNothing() {
        logIn();
        // an id the server no longer knows: no product ever arrives
        DetailActivity screen = Robolectric.buildActivity(DetailActivity.class, new Intent().putExtra("id", "9999")).setup().get();
        waitFor(() -> server.requests().stream().anyMatch(r -> r.contains("queryFarmProById")));
        settle();
        screen.findViewById(R.id.rl_detail_scz).performClick();
        assertEquals("暂无供应商信息！", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.rl_detail_candi).performClick();
        screen.findViewById(R.id.ib_tijiao).performClick();
        // Each action is tried in turn, with an extra menu tap between picks; none may start an
        // activity or send a request containing comment.
        pick(screen, "收藏");
        screen.findViewById(R.id.ib_detail_gengduo).performClick();
        pick(screen, "分享");
        screen.findViewById(R.id.ib_detail_gengduo).performClick();
        report(screen, "x");
        settle();
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(server.requests().stream().noneMatch(r -> r.contains("comment")));
    }

    @Test
    public void reportIsStoredByTheServer() {
        logIn();
        DetailActivity screen = open(new Intent().putExtra("id", "2003"));
        // The server stores the report with the product's article key and the typed text, joined
        // here as "ncp2003 价格与实际不符".
        report(screen, "价格与实际不符");
        waitFor(() -> "举报成功！".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject stored = server.data().getAsJsonArray("reports").get(0).getAsJsonObject();
        assertEquals("ncp2003 价格与实际不符", stored.get("articleKey").getAsString() + " " + stored.get("commentInfo").getAsString());

        // a member that the server does not know gets the server's message
        login("id", "99999");
        screen.findViewById(R.id.ib_detail_gengduo).performClick();
        report(screen, "x");
        waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, server.data().getAsJsonArray("reports").size());
    }
}
