/*
 * Covers the test-schedule screens: making a schedule, pacing it, taking its missions as quizzes,
 * and the pages that list, count and remove schedules. Before each test a six-word folder is
 * shared and its id is kept; after each test the cached exercise stores are cleared and the Realm
 * of user database "30" is closed. makeNumberSchedule builds a schedule of two words a mission
 * through the editor and the pace screen, so its six words yield three missions, the number that
 * later assertions depend on. missions reads those missions back from the store, and answerAll
 * answers a quiz by matching each shown word to its entry in the main database.
 */
package com.alvero.mojidict.ui;

import static com.alvero.mojidict.ScreenTests.idle;
import static com.alvero.mojidict.ScreenTests.launch;
import static com.alvero.mojidict.ScreenTests.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.mojidict.Models.Wort;
import com.alvero.mojidict.R;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.alvero.mojidict.exercise.ExerciseManager;
import com.alvero.mojidict.exercise.MissionChecker;
import com.alvero.mojidict.exercise.TestFilterSettings;
import com.alvero.mojidict.ui.fragment.ScheduleFinishFragment;
import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.model.TestMission;
import com.zalveno.mojidict.core.model.TestSchedule;
import com.zalveno.mojidict.repository.WortRepository;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExerciseScreensTest {

    /**
     * Id of the six-word folder shared before each test; the fetched-schedule test points a server
     * row at it.
     */
    private String study;

    /**
     * Every test needs a folder of six words to schedule, so it is shared before each one.
     */
    @Before
    public void studyFolder() {
        study = CloudScreensTest.shareFolder("Study", "w001", "w002", "w003", "w006", "w009", "w005");
    }

    /**
     * Runs after every test so that the next one does not see a cached store or an open Realm
     * instance left by this one.
     */
    @After
    public void closeRealms() {
        ExerciseManager.clearCache();
        DbManager.userDb30(true).realm.close();
    }

    /**
     * Same layout step as the shared-centre tests: a list binds no rows until measured and laid
     * out.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        idle();
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static List<TestMission> missions() {
        // Asks the store of user database "30", mode 0, for the missions of its current schedule;
        // the store is fetched twice, once to read the schedule id from its parameters.
        return MissionChecker.getMissions(ExerciseManager.getStore(true, "30", 0), ExerciseManager.getStore(true, "30", 0).scheduleParams.id);
    }

    /** A schedule of two words a mission over the study folder, made through the editor and the pace screen. */
    private static void makeNumberSchedule() {
        // An empty schedule id opens the editor for a new schedule.
        ScheduleEditorActivity editor = start(ScheduleEditorActivity.class, new Intent().putExtra("schedule_id", ""));
        ListView folders = (ListView) ((android.view.ViewGroup) editor.findViewById(R.id.base_container)).getChildAt(0);
        // Choosing the first folder, the shared one, leads straight on to the pace screen, started
        // for a result.
        shadowOf(folders).performItemClick(0);
        Intent pace = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(1, pace.getStringArrayListExtra("schedule_test_folder_ids").size());
        // The pace screen is told how many words the chosen folder holds, six here.
        assertEquals(6, pace.getIntExtra("schedule_item_count", 0));

        // Opens the pace screen with the same extras the editor sent.
        ScheduleTypChooseActivity chooser = start(ScheduleTypChooseActivity.class, new Intent(pace));
        ((EditText) chooser.findViewById(R.id.valueEditTitle)).setText("20000");
        // A value above the 10000-word limit is refused with a toast and gives no result.
        chooser.findViewById(R.id.okBtn).performClick();
        assertEquals("At most 10000 words per mission", ShadowToast.getTextOfLatestToast());
        ((EditText) chooser.findViewById(R.id.valueEditTitle)).setText("2");
        // Lets the text change be handled before the button is pressed again with an accepted
        // value.
        idle();
        chooser.findViewById(R.id.okBtn).performClick();
        Intent result = shadowOf(chooser).getResultIntent();
        // A pace set by words per mission comes back as type "number", keeping the word count of
        // 6.
        assertEquals("number", result.getStringExtra("schedule_type"));
        assertEquals(6, result.getIntExtra("schedule_item_count", 0));

        // Hands the pace result back to the editor against the intent it started, as the system
        // would; the editor then saves the schedule and reports RESULT_OK.
        shadowOf(editor).receiveResult(pace, Activity.RESULT_OK, result);
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
    }

    /**
     * Relies on the quiz finishing after its last right answer; each shown word must match a word
     * in the main database, and one choice must carry that word's brief.
     */
    private static void answerAll(TestQuestionActivity quiz) {
        // Answers one question per pass until the quiz screen closes itself.
        while (!quiz.isFinishing()) {
            String word = ((TextView) quiz.findViewById(R.id.question_word)).getText().toString();
            LinearLayout choices = quiz.findViewById(R.id.question_choices);
            for (int i = 0; i < choices.getChildCount(); i++) {
                Button choice = (Button) choices.getChildAt(i);
                Wort wort = null;
                // Scans every word in the main database for the one whose title without accents is
                // the word shown; if several match, the last one wins.
                for (Wort w : DbManager.mainDb(true).realm.where(Wort.class).findAll()) {
                    if (w.formalTitleNoAccent().equals(word)) {
                        wort = w;
                    }
                }
                // The right choice is the one whose text equals the word's brief; clicking it
                // moves on to the next question.
                if (choice.getText().toString().equals(wort.generateBrief())) {
                    choice.performClick();
                    break;
                }
            }
        }
    }

    @Test
    public void makerSchedulesTheChosenFolderUpToTheDate() {
        // Mode 0 with user database "30", the same pair the missions helper reads.
        MissionScheduleMakerActivity maker = start(MissionScheduleMakerActivity.class,
                new Intent().putExtra("mission_mode", 0).putExtra("key_user_db_type", "30"));
        RecyclerView folders = maker.findViewById(R.id.directoryView).findViewById(R.id.recycleView);
        // Selects the shared folder in the maker's folder list.
        row(folders, 0).itemView.findViewById(R.id.folder_choose).performClick();
        DatePicker date = maker.findViewById(R.id.datePicker);
        // The date picker's latest date, in days from now and rounded, is 2.
        assertEquals(2, Math.round((date.getMaxDate() - System.currentTimeMillis()) / (double) java.util.concurrent.TimeUnit.DAYS.toMillis(1)));
        java.util.Calendar twoDaysAhead = java.util.Calendar.getInstance();
        twoDaysAhead.setTimeInMillis(date.getMaxDate());
        // Picks that latest date.
        date.updateDate(twoDaysAhead.get(java.util.Calendar.YEAR), twoDaysAhead.get(java.util.Calendar.MONTH), twoDaysAhead.get(java.util.Calendar.DAY_OF_MONTH));
        // With every day used, all six words fall in a single day, and the summary estimates its
        // length in minutes.
        assertEquals("1 days, 6 words a day (about 4 minutes)", ((TextView) maker.findViewById(R.id.scheduleSummary)).getText().toString());

        maker.findViewById(R.id.confirm).performClick();
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(maker).getResultCode());
        // One day of six words gives a single mission holding all six target ids.
        assertEquals(1, missions().size());
        assertEquals(6, missions().get(0).getTargetIds().size());

        MissionScheduleMakerActivity none = start(MissionScheduleMakerActivity.class,
                new Intent().putExtra("mission_mode", 0).putExtra("key_user_db_type", "30"));
        // Confirming without a chosen folder does not make a schedule; it shows a toast.
        none.findViewById(R.id.confirm).performClick();
        assertEquals("Choose a folder first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void taskListTestsTheMissionAndTheLastPassFinishesTheSchedule() {
        // Six words at two a mission, so three missions.
        makeNumberSchedule();
        TestsTaskActivity tasks = start(TestsTaskActivity.class, new Intent().putExtra("key_user_db_type", "30"));
        assertEquals("Mission 1", ((TextView) tasks.findViewById(R.id.title)).getText().toString());
        // Each mission tests 2 words and is passed at 80% right.
        assertEquals("2 words · pass at 80%", ((TextView) tasks.findViewById(R.id.title_content)).getText().toString());
        RecyclerView words = tasks.findViewById(R.id.recycleView);
        // A row shows the word and its reading, split by a bar.
        assertEquals("私 | わたし", ((TextView) row(words, 0).itemView.findViewById(R.id.title)).getText().toString());

        tasks.findViewById(R.id.visible_mode).performClick();
        // In hidden mode the subtitle becomes INVISIBLE rather than GONE, so rows keep their
        // height.
        assertEquals(View.INVISIBLE, row(words, 0).itemView.findViewById(R.id.subtitle).getVisibility());

        // Takes each of the three missions in turn.
        for (int mission = 0; mission < 3; mission++) {
            tasks.findViewById(R.id.tests_action_test).performClick();
            idle();
            Intent quiz = shadowOf(tasks).getNextStartedActivity();
            assertEquals(TestQuestionActivity.class.getName(), quiz.getComponent().getClassName());
            answerAll(start(TestQuestionActivity.class, quiz));
            // The first two results are returned to the task list, which then moves on to the next
            // mission; after the third the schedule is over.
            if (mission < 2) {
                shadowOf(tasks).receiveResult(quiz, Activity.RESULT_OK, null);
                idle();
                assertEquals("Mission " + (mission + 2), ((TextView) tasks.findViewById(R.id.title)).getText().toString());
            }
        }
        // The third mission is marked completed once its quiz is answered.
        assertTrue(missions().get(2).isCompleted());
        tasks.findViewById(R.id.mission_center).performClick();
        assertEquals(MissionCenterActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
        tasks.findViewById(R.id.setting_mode).performClick();
        assertEquals(TestsSettingActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());

        // Opening the task list again for a finished schedule shows the finish fragment instead of
        // a mission.
        TestsTaskActivity finished = start(TestsTaskActivity.class, new Intent().putExtra("key_user_db_type", "30"));
        ScheduleFinishFragment finish = (ScheduleFinishFragment) finished.getSupportFragmentManager().findFragmentByTag("schedule_finish_fragment");
        assertNotNull(finish);
        // Advances the main looper 300 ms so work the finish screen posts with a delay has run
        // before the list's visibility is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, finished.findViewById(R.id.recycleView).getVisibility());
        finish.requireView().findViewById(R.id.report).performClick();
        // The report button starts a chooser; the share intent it wraps sits under EXTRA_INTENT.
        Intent share = shadowOf(finished).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The report begins with the folder title and the time taken, and ends with the mission
        // tally.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Study\nFinished in 24h 0m 0s"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("3 of 3 missions passed"));
        // Starting a new task replaces the finish fragment with the schedule maker.
        finish.requireView().findViewById(R.id.newTask).performClick();
        idle();
        assertNotNull(finished.getSupportFragmentManager().findFragmentByTag("schedule_maker_fragment"));
    }

    @Test
    public void rotatedTestScreensKeepOneFragmentThatReportsBack() {
        // Launches each screen under a controller so that it can be recreated, as on rotation.
        ActivityController<ExaminationActivity> tests = launch(ExaminationActivity.class, new Intent());
        ActivityController<TestsTaskActivity> tasks = launch(TestsTaskActivity.class, new Intent().putExtra("key_user_db_type", "30"));
        ActivityController<MissionScheduleMakerActivity> maker = launch(MissionScheduleMakerActivity.class,
                new Intent().putExtra("mission_mode", 0).putExtra("key_user_db_type", "30"));
        tests.recreate();
        tasks.recreate();
        maker.recreate();
        idle();
        // After recreation each screen still has just its restored fragments; none are added a
        // second time, so tests keeps 1, tasks 2 and maker 1.
        assertEquals(1, tests.get().getSupportFragmentManager().getFragments().size());
        assertEquals(2, tasks.get().getSupportFragmentManager().getFragments().size());
        assertEquals(1, maker.get().getSupportFragmentManager().getFragments().size());

        // On both screens, choosing a folder and confirming must reach the restored fragment's
        // owner.
        for (Activity page : new Activity[]{tasks.get(), maker.get()}) {
            RecyclerView folders = page.findViewById(R.id.directoryView).findViewById(R.id.recycleView);
            row(folders, 0).itemView.findViewById(R.id.folder_choose).performClick();
            page.findViewById(R.id.confirm).performClick();
            idle();
        }
        // The task list removes its maker fragment once the schedule is made.
        assertNull(tasks.get().getSupportFragmentManager().findFragmentByTag("schedule_maker_fragment"));
        // The standalone maker reports RESULT_OK to its caller instead.
        assertEquals(Activity.RESULT_OK, shadowOf(maker.get()).getResultCode());
    }

    @Test
    public void editorModeChoosesWordsToTestOrRemove() {
        makeNumberSchedule();
        TestsTaskActivity tasks = start(TestsTaskActivity.class, new Intent().putExtra("key_user_db_type", "30"));
        // Enters the selection mode.
        tasks.findViewById(R.id.choose).performClick();
        tasks.findViewById(R.id.tests_action_select_all).performClick();
        // The selected count covers the two words of the current mission.
        assertEquals("2", ((TextView) tasks.findViewById(R.id.test_count)).getText().toString());
        // Deleting removes the selected words from the mission stored in the database.
        tasks.findViewById(R.id.tests_action_delete).performClick();
        assertEquals(0, missions().get(0).getTargetIds().size());

        // Opens the filter dialog; its positive button keeps the value it shows.
        tasks.findViewById(R.id.filter_mode).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The filter value is left at 80.
        assertEquals(80, TestFilterSettings.getInstance().getFilterValue());
    }

    @Test
    public void paceByDeadlineReturnsADateFromTomorrowOn() {
        // Only the word count is passed; no folder is needed to pick a pace.
        ScheduleTypChooseActivity chooser = start(ScheduleTypChooseActivity.class, new Intent().putExtra("schedule_item_count", 6));
        chooser.findViewById(R.id.scheduleTimeContainer).performClick();
        // Choosing the deadline pace fills in a summary that puts all six words in a single day.
        assertEquals("1 days, 6 words a day", ((TextView) chooser.findViewById(R.id.valueSummary)).getText().toString());
        chooser.findViewById(R.id.okBtn).performClick();
        Intent result = shadowOf(chooser).getResultIntent();
        assertEquals("time", result.getStringExtra("schedule_type"));
        // A deadline pace comes back as type "time" with a deadline later than now, from tomorrow
        // on.
        assertTrue(result.getLongExtra("schedule_deadline", 0) > System.currentTimeMillis());
    }

    @Test
    public void missionCentreCountsTheSchedule() {
        makeNumberSchedule();
        MissionCenterActivity centre = start(MissionCenterActivity.class, new Intent().putExtra("key_user_db_type", "30"));
        // The plan starts tomorrow: no words are due today.
        assertEquals("0", ((TextView) centre.findViewById(R.id.title_content)).getText().toString());
        // None of the schedule's six words is finished yet.
        assertEquals("0 / 6", ((TextView) centre.findViewById(R.id.finish_num)).getText().toString());
        // Three missions, one a day.
        assertEquals("3 days left", ((TextView) centre.findViewById(R.id.limit_time)).getText().toString());
        // One row for each mission.
        assertEquals(3, ((RecyclerView) centre.findViewById(R.id.recycleView)).getAdapter().getItemCount());
    }

    @Test
    public void emptyTestsPageAsksForAScheduleAndFetchedSchedulesGetTheirMissions() throws ParseException {
        // A fresh page with no schedule shows a placeholder card that opens the editor.
        ExaminationActivity empty = start(ExaminationActivity.class, new Intent());
        ((androidx.viewpager.widget.ViewPager) empty.findViewById(R.id.viewPager)).getChildAt(0).performClick();
        assertEquals(ScheduleEditorActivity.class.getName(), shadowOf(empty).getNextStartedActivity().getComponent().getClassName());

        // A schedule row written straight to the server, as if made on another device.
        ParseObject fetched = new ParseObject("TestSchedule");
        fetched.put("scheduleId", "s9");
        fetched.put("folderId", study);
        fetched.put("targetSrcId", "30");
        fetched.put("type", "number");
        // Two words a mission over 6 targets gives 3 missions, which the page builds when it loads
        // the fetched schedule.
        fetched.put("numPerMission", 2);
        fetched.put("testTarsNum", 6);
        fetched.save();
        // Opening the page again reads the fetched schedule and shows its card.
        ExaminationActivity page = start(ExaminationActivity.class, new Intent());
        View card = ((androidx.viewpager.widget.ViewPager) page.findViewById(R.id.viewPager)).getChildAt(0);
        assertEquals("6 words by number · 0/3 missions passed", ((TextView) card.findViewById(R.id.subtitle)).getText().toString());
    }

    @Test
    public void testsPageShowsSchedulesAndOpensTheirScreens() {
        makeNumberSchedule();
        ExaminationActivity page = start(ExaminationActivity.class, new Intent());
        androidx.viewpager.widget.ViewPager pager = page.findViewById(R.id.viewPager);
        // The single schedule made above is the pager's one page.
        assertEquals(1, pager.getAdapter().getCount());

        // Each button on the page starts its own screen, which is checked through the next started
        // intent.
        page.findViewById(R.id.newSchedule).performClick();
        assertEquals(ScheduleEditorActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.moreSchedule).performClick();
        assertEquals(ScheduleManagerActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.scheduleSetting).performClick();
        assertEquals(TestsSettingActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        page.findViewById(R.id.startTest).performClick();
        assertEquals(TestsTaskActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        ScheduleManagerActivity manager = start(ScheduleManagerActivity.class, new Intent());
        // Clicking the first schedule in the manager's list deletes it.
        shadowOf((ListView) ((android.view.ViewGroup) manager.findViewById(R.id.base_container)).getChildAt(0)).performItemClick(0);
        // No schedule is left in user database "30".
        assertEquals(0, DbManager.userDb30(true).realm.where(TestSchedule.class).count());
        assertEquals(Activity.RESULT_OK, shadowOf(manager).getResultCode());
    }
}
