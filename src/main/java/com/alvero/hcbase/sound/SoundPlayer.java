/*
 * Keeps one Speaker for the whole app, made on the first play, and speaks a word's reading, or its
 * spelling when the reading is null or empty. restart shuts the speaker down so that the next play
 * builds a fresh one.
 */
package com.alvero.hcbase.sound;

import android.app.Activity;

import com.alvero.mojidict.Models.Wort;
import com.alvero.mojidict.speech.Speaker;

/**
 * Plays the pronunciation of words through one speaker for the whole app.
 */
public class SoundPlayer {
    private static final SoundPlayer instance = new SoundPlayer();
    private Speaker speaker;

    public static SoundPlayer getInstance() {
        return instance;
    }

    /** Reads the word's reading aloud (its spelling when it has none); nothing for no word. */
    public void play(Activity activity, Wort wort, boolean autoPlay) {
        if (wort == null) {
            return;
        }
        if (speaker == null) {
            // Built from the activity of the first play; later calls reuse it, whatever activity
            // they pass.
            speaker = new Speaker(activity);
        }
        String pron = wort.getPron();
        speaker.speak(pron == null || pron.isEmpty() ? wort.getSpell() : pron);
    }

    /** Lets the next word start a new speaker. */
    public void restart() {
        if (speaker != null) {
            speaker.shutdown();
            speaker = null;
        }
    }
}
