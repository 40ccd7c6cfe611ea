/*
 * Checks the certification-label screen: pageOf taps an entry, builds the SanWebActivity it
 * started, checks the title and returns the HTML loaded into its web view. The first two entries
 * both open the "三品认证" article, so the same paragraph is expected from each, and the third opens
 * the geographical-label article.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** The certification labels, explained by the portal's two articles. */
public class SanActivityTest extends AppTestBase {

    /** The page the entry opens, and the HTML it shows once the server answered. */
    private String pageOf(SanActivity san, int entry, String title) {
        san.findViewById(entry).performClick();
        // The intent the entry started is used to build the page, so the page gets the same
        // extras.
        Intent intent = opened(san, SanWebActivity.class);
        SanWebActivity page = Robolectric.buildActivity(SanWebActivity.class, intent).setup().get();
        assertEquals(title, ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.wv_content));
        // The HTML is loaded through loadDataWithBaseURL after the server answers, so the test
        // polls until that call is recorded.
        waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
        return web.getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void eachLabelOpensItsExplanation() {
        SanActivity san = Robolectric.setupActivity(SanActivity.class);
        String sanPin = "<p>无公害农产品：产地环境、生产过程和产品质量符合国家有关标准。</p>";
        assertEquals(true, pageOf(san, R.id.ll_wgh, "三品认证").contains(sanPin));
        assertEquals(true, pageOf(san, R.id.ll_yjsp, "三品认证").contains(sanPin));
        assertEquals(true, pageOf(san, R.id.ll_dlbz, "地理标志").contains("<p>农产品地理标志：标示农产品来源于特定地域"));
    }
}
