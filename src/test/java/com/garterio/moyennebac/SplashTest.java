/*
 * Checks the splash timing: a quote with a line break shows, and for 3199 ms after creation
 * nothing starts; at 3200 ms MainActivity is started and the splash finishes.
 */
package com.garterio.moyennebac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void showsAQuoteThenOpensMainActivityAfter3200ms() {
        long created = SystemClock.uptimeMillis();
        // windowFocusChanged(true) is delivered as well, as on a device when the window gains
        // focus.
        Splash splash = Robolectric.buildActivity(Splash.class).setup().windowFocusChanged(true).get();

        TextView citation = splash.findViewById(R.id.tvCitation);
        String quote = citation.getText().toString();
        assertTrue(quote, quote.contains("\n"));

        // Subtracting the clock time already spent in setup keeps the target at 3199 ms after
        // creation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 3199 - SystemClock.uptimeMillis()));
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // Just before the timeout, the quote is fully opaque and the logo has not moved.
        assertEquals(1f, citation.getAlpha(), 0);
        assertEquals(0f, splash.findViewById(R.id.img_logo).getTranslationY(), 0);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
