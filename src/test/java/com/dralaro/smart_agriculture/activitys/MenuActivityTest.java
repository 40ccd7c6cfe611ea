/*
 * Drives the menu screen through its type extra: each test starts it with menu(), which also
 * checks the header title, then exercises one entry. Type 1 shows saved trips, 2 shows messages, 3
 * shows favourites and 5 shows the company notice. Trips are read from files under
 * Values.SDCARD_FILE("data"), so the trip test writes a serialized GuideInfo there and then
 * launches a second time. The message tests edit server.data() before launch, because the screen
 * fetches articles when it is created; removing or reshaping the articles with columnId
 * "ynweb135508" leads to the same toast.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.beans.GuideInfo;
import com.dralaro.smart_agriculture.values.Values;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

/** The drawer's menu screen with each of its entries. */
public class MenuActivityTest extends AppTestBase {

    /** Starts the menu screen as the home drawer does. */
    private static MenuActivity menu(int type, String title) {
        // The title and type extras are what the screen reads to choose its header and content.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MenuActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        // setup() runs the screen through create, start and resume, so its views exist before the
        // title assertion.
        MenuActivity screen = Robolectric.buildActivity(MenuActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        return screen;
    }

    @Test
    public void myTripsListsTheSavedTripsAndOpensOneFromThePhone() throws Exception {
        // This launch comes before any trip file is written, so the empty-state view must be
        // visible.
        MenuActivity empty = menu(1, "行程");
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_empty).getVisibility());

        // a trip saved on the phone, as the trip screen saves it
        GuideInfo trip = new Gson().fromJson("{id:'1',title:'京北樱桃草莓一日游',routes:[]}", GuideInfo.class);
        // createdAt becomes the second line of each row, as in the expected text
        // "title\n2017-05-02\n".
        trip.setCreatedAt("2017-05-02");
        // The file name is the data folder path followed by the trip title; try-with-resources
        // closes the stream so the file is complete before the screen reads it.
        try (ObjectOutputStream out = new ObjectOutputStream(
                new FileOutputStream(Values.SDCARD_FILE("data") + trip.getTitle()))) {
            out.writeObject(trip);
        }
        // A fresh launch is needed because the list is filled when the screen is created.
        MenuActivity screen = menu(1, "行程");
        ListView list = (ListView) screen.findViewById(R.id.lv_xingcheng);
        assertEquals("京北樱桃草莓一日游\n2017-05-02\n", textOf(list));
        // Tapping row 0 must start the detail screen with type 3 and the saved GuideInfo in the
        // "data" extra.
        shadowOf(list).performItemClick(0);
        Intent detail = opened(screen, XingChengDetailActivity.class);
        assertEquals(3, detail.getIntExtra("type", 0));
        assertEquals("京北樱桃草莓一日游", ((GuideInfo) detail.getSerializableExtra("data")).getTitle());
    }

    @Test
    public void messagesListNewestFirstAndOpenTheArticle() {
        MenuActivity screen = menu(2, "消息");
        ViewGroup rows = (ViewGroup) screen.findViewById(R.id.xiaoxi_lv_list);
        // Rows appear only after the server answers, so the test polls until all three are added.
        waitFor(() -> rows.getChildCount() == 3);
        // The newest article comes first, so row 0 holds the latest release date.
        assertEquals("五一假期采摘提示\n2017-04-23 09:30:00\n", textOf(rows.getChildAt(0)));
        // The second row must open the article page with its title and its key "xx002".
        rows.getChildAt(1).performClick();
        Intent article = opened(screen, WebViewActivity.class);
        assertEquals("会员积分规则调整", article.getStringExtra("title"));
        assertEquals("xx002", article.getStringExtra("key"));
    }

    @Test
    public void noMessagesShowsTheToast() {
        JsonArray articles = server.data().getAsJsonArray("articles");
        // The loop runs backwards so that removing an element does not shift the ones not yet
        // checked.
        for (int i = articles.size() - 1; i >= 0; i--) {
            if ("ynweb135508".equals(articles.get(i).getAsJsonObject().get("columnId").getAsString())) {
                articles.remove(i);
            }
        }
        // With no matching articles left, the screen must show the toast instead of rows.
        menu(2, "消息");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有符合要求的资源", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void favouritesSwitchBetweenTheirTwoTabs() {
        MenuActivity screen = menu(3, "收藏");
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vPager);
        TextView second = (TextView) screen.findViewById(R.id.tv_paihang_2);
        // titleBg is the colour of the selected tab; the second tab's text is compared against it
        // after each click.
        int selected = screen.getResources().getColor(R.color.titleBg);
        assertEquals(0, pager.getCurrentItem());

        // Each tab header moves the pager to its page and recolours the headers.
        screen.findViewById(R.id.ll_paihang_2).performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(selected, second.getCurrentTextColor());
        screen.findViewById(R.id.ll_paihang_1).performClick();
        assertEquals(0, pager.getCurrentItem());
        // After returning to the first tab, the second header must lose the selected colour.
        assertTrue(selected != second.getCurrentTextColor());
    }

    @Test
    public void companyEntryShowsThePortalNotice() {
        MenuActivity screen = menu(5, "企业入驻");
        // For type 5 the web view is the first child of the fragment container.
        WebView page = (WebView) ((ViewGroup) screen.findViewById(R.id.fragment)).getChildAt(0);
        // The notice is loaded as HTML through loadDataWithBaseURL once the server answers, hence
        // the poll before reading its data.
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("企业入驻须知"));
    }

    @Test
    public void messagesTheAppCannotReadShowTheToast() {
        // This replaces each message's releaseDate with an object holding separate date and time
        // fields, which leads to the same toast as having no articles.
        JsonObject date = new JsonObject();
        date.addProperty("date", "2017-04-23");
        date.addProperty("time", "09:30:00");
        for (JsonElement article : server.data().getAsJsonArray("articles")) {
            if ("ynweb135508".equals(article.getAsJsonObject().get("columnId").getAsString())) {
                article.getAsJsonObject().add("releaseDate", date);
            }
        }
        menu(2, "消息");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("没有符合要求的资源", ShadowToast.getTextOfLatestToast());
    }
}
