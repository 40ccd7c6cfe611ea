/*
 * Builds the share screen with the trip's text in the "conten" extra, edits that text in
 * Sina_shar_edit, and presses confirm. The test checks that a chooser is started around an
 * ACTION_SEND Intent carrying the edited text rather than the original extra, and that cancel
 * finishes the screen.
 */
package com.dralaro.smart_agriculture.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.dralaro.smart_agriculture.AppTestBase;
import com.dralaro.smart_agriculture.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The trip's text, as the user leaves it, is shared to Sina; cancel closes. */
public class ShareActivityTest extends AppTestBase {

    @Test
    public void theEditedTextIsSharedThenCancelCloses() {
        // The extra key is spelled "conten", which is the key the screen fills its box from.
        ShareActivity screen = Robolectric.buildActivity(ShareActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                        .putExtra("conten", "百旺樱桃采摘园…… 快来加入我们吧")).setup().get();
        EditText text = (EditText) screen.findViewById(R.id.Sina_shar_edit);
        assertEquals("百旺樱桃采摘园…… 快来加入我们吧", text.getText().toString());
        // Appending after the first check shows that the sent text is read from the box at the
        // moment confirm is pressed.
        text.append("！周末见");

        screen.findViewById(R.id.Sina_shar_queding).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send Intent in EXTRA_INTENT, so the test unwraps it before reading
        // the text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("百旺樱桃采摘园…… 快来加入我们吧！周末见", send.getStringExtra(Intent.EXTRA_TEXT));

        screen.findViewById(R.id.sina_shar_quxiao).performClick();
        assertTrue(screen.isFinishing());
    }
}
