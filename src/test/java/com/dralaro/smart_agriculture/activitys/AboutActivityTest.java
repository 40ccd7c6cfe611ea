/*
 * Starts the about screen under Robolectric and checks two things: the title bar reads 关于我们, and
 * the web view is later given HTML that contains the platform's name.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The about page shows the portal's about article. */
public class AboutActivityTest extends AppTestBase {

    @Test
    public void showsTheAboutArticle() {
        AboutActivity screen = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("关于我们", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        WebView page = (WebView) screen.findViewById(R.id.wv_content);
        // The article is loaded after setup, so the test waits until the WebView shadow has
        // recorded a loadDataWithBaseURL call before it reads that call's data.
        waitFor(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("北京都市型现代农业信息服务平台"));
    }
}
