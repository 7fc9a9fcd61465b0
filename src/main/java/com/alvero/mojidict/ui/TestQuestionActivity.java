/*
 * Loads the current mission of the store named by the intent's db type and turns its test ids into
 * words from the main database. It asks the words one by one in the order given, each shown with
 * up to four meanings to tap. answer counts the right ones and moves on. After the last word it
 * compares the score with the pass threshold, clears the mission's test ids and marks the mission
 * completed if passed, in one transaction. It then finishes with RESULT_OK.
 */
package com.alvero.mojidict.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.alvero.hcbase.ui.BaseCompatActivity;
import com.alvero.mojidict.Models.Wort;
import com.alvero.mojidict.R;
import com.alvero.mojidict.exercise.ExerciseManager;
import com.alvero.mojidict.exercise.TestFilterSettings;
import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.model.TestMission;
import com.zalveno.mojidict.repository.WortRepository;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The current mission's test: a word at a time, with its meaning among others to choose. At the
 * end the share of right answers passes the mission when it reaches the test setting; the caller
 * gets RESULT_OK.
 */
public class TestQuestionActivity extends BaseCompatActivity {
    private static final String EXTRA_USER_DB_TYPE = "key_user_db_type";
    /**
     * A managed Realm object; its own realm is used for the final write.
     */
    private TestMission mission;
    private final List<Wort> words = new ArrayList<>();
    /**
     * Index into words of the question on screen; it reaches words.size() only after the last
     * answer.
     */
    private int question;
    /**
     * The number of right answers so far.
     */
    private int right;
    private TextView wordView;
    private LinearLayout choices;

    public static void startTestQuestion(Fragment fragment, Activity activity, String userDBType, int flags, int requestCode) {
        Intent intent = new Intent(activity, TestQuestionActivity.class);
        intent.putExtra(EXTRA_USER_DB_TYPE, userDBType);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.test_question_title);
        setupToolbar(findViewById(R.id.base_toolbar));
        mission = ExerciseManager.getCurrentMission(ExerciseManager.getStore(true, getIntent().getStringExtra(EXTRA_USER_DB_TYPE), 0));
        if (mission != null) {
            for (String id : mission.getTestIds()) {
                // Ids that no longer resolve are skipped, so words may be shorter than the id
                // list. words.size() is what the score is divided by.
                Wort wort = WortRepository.getWort(DbManager.mainDb(true).realm, id, "Wort");
                if (wort != null) {
                    words.add(wort);
                }
            }
        }
        // When there is no mission or no word was found, there is nothing to ask, so the activity
        // closes without setting a result.
        if (words.isEmpty()) {
            finish();
            return;
        }
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        wordView = new TextView(this);
        wordView.setId(R.id.question_word);
        wordView.setTextSize(28);
        wordView.setPadding(32, 32, 32, 32);
        choices = new LinearLayout(this);
        choices.setId(R.id.question_choices);
        choices.setOrientation(LinearLayout.VERTICAL);
        page.addView(wordView);
        page.addView(choices);
        setRootView(page, true);
        showQuestion();
    }

    /** The meanings to choose from: the word's own and up to three of other words of the test. */
    private void showQuestion() {
        // For example, with words A, B, C, D, E the question for A gets A's brief, then B, C and
        // D's, stopping at four; the question for E gets E, A, B, C. A brief equal to one already
        // present is skipped, so fewer than four choices appear when words share meanings or the
        // test has fewer than four words.
        final Wort wort = words.get(question);
        wordView.setText(wort.formalTitleNoAccent());
        List<String> meanings = new ArrayList<>();
        meanings.add(wort.generateBrief());
        for (Wort other : words) {
            if (meanings.size() < 4 && !meanings.contains(other.generateBrief())) {
                meanings.add(other.generateBrief());
            }
        }
        // Shuffled so the right meaning is not always first.
        Collections.shuffle(meanings);
        choices.removeAllViews();
        for (final String meaning : meanings) {
            Button choice = new Button(this);
            choice.setText(meaning);
            // A choice is judged by its text, which is unambiguous because duplicate briefs were
            // skipped above.
            choice.setOnClickListener(v -> answer(meaning.equals(wort.generateBrief())));
            choices.addView(choice);
        }
    }

    private void answer(boolean isRight) {
        if (isRight) {
            right++;
        }
        question++;
        if (question < words.size()) {
            showQuestion();
            return;
        }
        // An integer form of right/size >= threshold percent, with no division. For example, 7 of
        // 10 right with threshold 70 gives 700 >= 700, a pass; 6 of 10 gives 600, a fail.
        final boolean passed = right * 100 >= TestFilterSettings.getInstance().getFilterValue() * words.size();
        mission.getRealm().executeTransaction(r -> {
            // Test ids are cleared whether or not the test passed; only a pass sets completed.
            mission.getTestIds().clear();
            if (passed) {
                mission.setCompleted(true);
            }
        });
        showToast(getString(passed ? R.string.test_question_passed : R.string.test_question_failed, right, words.size()));
        // RESULT_OK is set for a pass and a fail alike; the outcome is in the stored mission.
        setResult(RESULT_OK);
        finish();
    }
}
