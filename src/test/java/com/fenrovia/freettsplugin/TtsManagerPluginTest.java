/*
 * Drives the text-to-speech plugin under Robolectric: it initializes with a language tag, then
 * checks text, locale, pitch, rate and volume, a language switch and stop on the last TextToSpeech
 * engine the shadow recorded.
 */
package com.fenrovia.freettsplugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.callabex.nesh.splash.TestHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.util.ReflectionHelpers;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TtsManagerPluginTest {

    @Test
    public void speaksInTheLanguageAskedFor() {
        TtsManagerPlugin.initialize(TestHost.startMain(), "en-US");
        // Runs any tasks queued on the main looper before the last engine is looked up, so the
        // checks see the engine that initialize set up.
        shadowOf(Looper.getMainLooper()).idle();
        TextToSpeech engine = ShadowTextToSpeech.getLastTextToSpeechInstance();
        ShadowTextToSpeech tts = shadowOf(engine);

        // Without a language argument, the plugin speaks in the tag given to initialize, so en-US
        // becomes Locale.US.
        TtsManagerPlugin.speech("Hello", 1.0f, 1.0f, 1.0f);
        assertEquals("Hello", tts.getLastSpokenText());
        assertEquals(Locale.US, tts.getCurrentLanguage());

        TtsManagerPlugin.speech("こんにちは", "ja-JP", 1.2f, 0.8f, 0.5f);
        assertEquals(Locale.JAPAN, tts.getCurrentLanguage());
        // TextToSpeech keeps pitch and rate in its private mParams bundle scaled by 100, so 1.2f
        // is stored as 120 and 0.8f as 80. Volume is read from the params of the last speak call
        // instead.
        Bundle engineParams = ReflectionHelpers.getField(engine, "mParams");
        assertEquals(120, engineParams.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
        assertEquals(80, engineParams.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        assertEquals(0.5f, ShadowTextToSpeech.getLastParams().getFloat(TextToSpeech.Engine.KEY_PARAM_VOLUME), 0f);

        // Calls without a language argument after this one use the new tag.
        TtsManagerPlugin.setLanguage("fr-FR");
        TtsManagerPlugin.speech("Bonjour", 1.0f, 1.0f, 1.0f);
        assertEquals("Bonjour", tts.getLastSpokenText());
        assertEquals(Locale.FRANCE, tts.getCurrentLanguage());
        TtsManagerPlugin.stop();
        assertTrue(tts.isStopped());
    }
}
