/*
 * Opens the supplier screen by title after fixing the device location and checks what it loads
 * from the test server: details, honour icons, description and three strips of products, the
 * supplier's units and nearby units. Each strip fills on its own, so filled waits for a strip to
 * have children before returning it. Clicks are then checked by the intents they start, and the
 * other tests show how a supplier without units or an unknown supplier changes what is shown.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;
import com.dralaro.smart_agriculture.beans.LocationInfo;
import com.dralaro.smart_agriculture.beans.NongChanPinInfo;
import com.dralaro.smart_agriculture.beans.SourceInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A supplier, its products, its units and units nearby; call and shop. */
public class GongYingShangActivityTest extends AppTestBase {

    /**
     * Sets the location to 40.05, 116.2 so the screen reads a fixed position, then builds it with
     * only the title extra.
     */
    private GongYingShangActivity open(String title) {
        LocationInfo.getInstance().setLat(40.05);
        LocationInfo.getInstance().setLng(116.2);
        return Robolectric.buildActivity(GongYingShangActivity.class, new Intent().putExtra("title", title)).setup().get();
    }

    private static LinearLayout filled(GongYingShangActivity screen, int id) {
        LinearLayout strip = (LinearLayout) screen.findViewById(id);
        waitFor(() -> strip.getChildCount() > 0);
        return strip;
    }

    @Test
    public void showsTheSupplierWithItsProductsAndUnits() {
        GongYingShangActivity screen = open("北京绿源果蔬专业合作社");
        LinearLayout products = filled(screen, R.id.ll_nongcanping);
        LinearLayout units = filled(screen, R.id.ll_nongjiale);
        // The progress view is gone once all three strips are filled.
        LinearLayout nearby = filled(screen, R.id.ll_tuijian);
        assertEquals(View.GONE, screen.findViewById(R.id.progress).getVisibility());
        // The whole page text is compared: the header fields, the description, three products,
        // five units of this supplier and three nearby units.
        assertEquals("北京绿源果蔬专业合作社\n三品一标\n010-62450001\n网店\n北京市海淀区苏家坨镇百旺路8号\n李明\n500万元\n"
                + "北京绿源果蔬专业合作社，位于北京市海淀区苏家坨镇百旺路8号。\n相关农产品\n百旺有机樱桃\n兴寿红颜草莓\n庞各庄京欣西瓜\n"
                + "相关休闲农业\n百旺樱桃采摘园\n兴寿草莓采摘园\n庞各庄西瓜采摘园\n分享收获农场\n运河有机菜园\n"
                + "百旺樱桃采摘园\n妙峰山玫瑰观光园\n小毛驴市民农园\n", textOf(screen.getWindow().getDecorView()));
        // For this supplier the lvse honour icon shows and youji stays hidden.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lvse).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.youji).getVisibility());
        WebView web = (WebView) screen.findViewById(R.id.detail_webView);
        assertEquals(true, shadowOf(web).getLastLoadDataWithBaseURL().data.contains("北京绿源果蔬专业合作社简介。"));

        // A product opens DetailActivity with the whole product in info; the fourth unit opens
        // Detail2Activity for 1011, the third nearby entry is passed by name, the address opens
        // GYSMapActivity with supplier gys001, and the honour row opens SanActivity.
        products.getChildAt(1).performClick();
        assertEquals("2002", ((NongChanPinInfo) opened(screen, DetailActivity.class).getSerializableExtra("info")).getId());
        units.getChildAt(3).performClick();
        assertEquals("1011", opened(screen, Detail2Activity.class).getStringExtra("id"));
        nearby.getChildAt(2).performClick();
        assertEquals("小毛驴市民农园", opened(screen, Detail2Activity.class).getStringExtra("name"));
        screen.findViewById(R.id.rl_detail_dizhi).performClick();
        assertEquals("gys001", ((SourceInfo) opened(screen, GYSMapActivity.class).getSerializableExtra("data")).getKey());
        screen.findViewById(R.id.ll_list_san).performClick();
        opened(screen, SanActivity.class);

        // With CALL_PHONE granted the phone button starts ACTION_CALL at once, and the shop button
        // opens the supplier's shop page.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        screen.findViewById(R.id.bn_detail_phone).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:010-62450001", call.getAction() + " " + call.getDataString());
        screen.findViewById(R.id.bn_detail_pay).performClick();
        assertEquals("http://www.agri-portal.example/shop/gys001", shadowOf(screen).getNextStartedActivity().getDataString());
    }

    @Test
    public void aSupplierWithoutUnitsHidesThatSection() {
        // This supplier has products but no units, so the product strip still fills and ll_chanpin
        // stays visible while ll_xiuxian is hidden.
        GongYingShangActivity screen = open("北京五谷丰粮油加工厂");
        filled(screen, R.id.ll_nongcanping);
        waitFor(() -> screen.findViewById(R.id.ll_xiuxian).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_chanpin).getVisibility());
    }

    @Test
    public void anUnknownSupplierShowsNoData() {
        // An unknown title shows 暂无数据 both as a toast and as the tv_tisi text.
        GongYingShangActivity screen = open("不存在的合作社");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        assertEquals("暂无数据", ((TextView) screen.findViewById(R.id.tv_tisi)).getText().toString());
    }
}
