/*
 * Holds the callback that TestQuestionGenerator calls once with the word count and the elapsed
 * milliseconds, then once with the outcome.
 */
package com.alvero.mojidict.exercise.question;

/**
 * What making a test reports: its size and how long it took, then whether it worked.
 */
public class QuestionGenerateCallbacks {

    public interface GenerateCallback {
        void onStart(int wordCount, long costTime);

        void onResult(boolean isSuccess);
    }
}
