/*
 * Speaks text through TextToSpeech set to Japanese. Calls to speak made before onInit succeeds
 * store the text, and onInit speaks it. shutdown releases the engine.
 */
package com.alvero.mojidict.speech;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Reads Japanese text aloud with the device's text-to-speech; text given before the engine is
 * ready is read once it is.
 */
public class Speaker implements TextToSpeech.OnInitListener {
    private final TextToSpeech tts;
    private boolean ready;
    /**
     * Holds only the latest text given before the engine is ready; earlier texts are overwritten.
     */
    private String pending;

    public Speaker(Context context) {
        tts = new TextToSpeech(context.getApplicationContext(), this);
    }

    @Override
    public void onInit(int status) {
        // On failure, ready stays false, so pending text and every later speak call are stored and
        // never spoken.
        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.JAPANESE);
            ready = true;
            if (pending != null) {
                // Called after ready is set, so it goes to the engine instead of being stored
                // again.
                speak(pending);
                pending = null;
            }
        }
    }

    public void speak(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        if (!ready) {
            pending = text;
            return;
        }
        // QUEUE_FLUSH cuts off whatever is being spoken, so the newest text always wins.
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speaker");
    }

    public void shutdown() {
        tts.shutdown();
        // Clearing ready keeps later speak calls away from the released engine.
        ready = false;
    }
}
