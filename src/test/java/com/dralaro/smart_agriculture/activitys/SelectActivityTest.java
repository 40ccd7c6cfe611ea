/*
 * Drives the search screen through Robolectric and checks which Intent each control starts and
 * what it carries. fromHome reaches the screen the way a user does: it taps the home screen's
 * search button, then builds SelectActivity from the Intent home started. The blank-term test
 * builds the screen directly, because it only checks that nothing starts.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The search screen, reached from home, sends the typed or quick term on; the filter button opens the filters. */
public class SelectActivityTest extends AppTestBase {

    private static SelectActivity fromHome() {
        grantLocation();
        Ma_MainActivity home = Robolectric.setupActivity(Ma_MainActivity.class);
        home.findViewById(R.id.ib_main_sousuo).performClick();
        // Building from the Intent home started, not a fresh one, means the screen gets whatever
        // extras home put on it.
        return Robolectric.buildActivity(SelectActivity.class, opened(home, SelectActivity.class)).setup().get();
    }

    @Test
    public void typedAndQuickTermsOpenTheResults() {
        SelectActivity screen = fromHome();
        EditText box = (EditText) screen.findViewById(R.id.ed_select);
        // The padded term checks trimming: " 草莓 " reaches the results as "草莓" in the "sq" extra.
        box.setText(" 草莓 ");
        screen.findViewById(R.id.sel_sousuo).performClick();
        assertEquals("草莓", opened(screen, SelectListActivity.class).getStringExtra("sq"));

        // A quick-term button does two things at once: it fills the box with its word and starts
        // the results, with no tap on search.
        screen.findViewById(R.id.sel_button4).performClick();
        assertEquals("垂钓", box.getText().toString());
        assertEquals("垂钓", opened(screen, SelectListActivity.class).getStringExtra("sq"));

        screen.findViewById(R.id.ib_shaixuan).performClick();
        opened(screen, ShaixuanActivity.class);
    }

    @Test
    public void aBlankTermIsRefused() {
        SelectActivity screen = Robolectric.setupActivity(SelectActivity.class);
        ((EditText) screen.findViewById(R.id.ed_select)).setText("   ");
        screen.findViewById(R.id.sel_sousuo).performClick();
        assertEquals("搜索不能为空", ShadowToast.getTextOfLatestToast());
        // No Intent was started, so the refusal stops the search before it leaves the screen.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
