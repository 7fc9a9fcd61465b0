/*
 * Drives the app's screens under Robolectric: the launcher search, the search history, and two
 * word-detail pages (the newer one from hcdictbase and the older one in this package). It also
 * covers favouriting through a folder picker, sharing, web search, the verb inflection table and
 * the in-app browser. Screens are started through ScreenTests, which idles the main looper after
 * setup so posted work has run before each assertion. Background work is awaited with waitFor. The
 * three Realm databases are closed after every test so the next test opens fresh instances.
 */
package com.alvero.mojidict;

import static com.alvero.mojidict.ScreenTests.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvero.hcbase.manager.ProgressTracker;
import com.alvero.hcdictbase.R2;
import com.alvero.hcdictbase.ui.JaInflectorActivity;
import com.alvero.mojidict.FilesManager.FilesDBHandler;
import com.alvero.mojidict.FilesManager.Folder;
import com.alvero.mojidict.Models.Wort;
import com.alvero.mojidict.config.SearchHistoryManager;
import com.alvero.mojidict.ui.SearchInnerActivity;
import com.alvero.mojidict.ui.SettingsActivity;
import com.alvero.mojidict.ui.fragment.FolderPickerFragment;
import com.parse.ParseUser;
import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.model.SearchHistory;
import com.zalveno.mojidict.core.model.TargetStatus;

import io.realm.RealmResults;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class DictionaryScreensTest {

    @After
    public void closeRealms() {
        // The order is the favourites file store first, then the user database, then the main
        // database. Each test reopens whichever of them it touches.
        FilesDBHandler.getInstance().getRealm().close();
        DbManager.userDb30(true).realm.close();
        DbManager.mainDb(true).realm.close();
    }

    /** Lets background work post its answer, then runs the main thread until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 10 ms of real time so background threads can post, then advances the
        // paused main looper by 300 ms of virtual time. After 200 rounds, about 2 s real and 60 s
        // virtual, the final assert reports the timeout.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        }
        assertTrue(condition.getAsBoolean());
    }

    private static RecyclerView list(Activity activity) {
        // The result list is taken as the first child of the search_content frame. Both the
        // history and the search results are read from it.
        return (RecyclerView) ((FrameLayout) activity.findViewById(R.id.search_content)).getChildAt(0);
    }

    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        // A RecyclerView only creates view holders during a layout pass. Measuring and then laying
        // out in a 720x1280 box makes holders for the visible positions; without this,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static Intent wordIntent(String pk) {
        // The intent targets the newer details page with the type name "Wort", so the tests below
        // can open shipped words by key.
        return com.alvero.hcdictbase.ui.WordDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), pk, "Wort");
    }

    @Test
    public void launcherSearchesBySpellingOrReadingAndOpensTheWord() {
        SearchActivity activity = start(SearchActivity.class, new Intent());
        EditText input = activity.findViewById(R.id.search_input);

        // The counts are read straight after setText without idling, so the search must update the
        // adapter synchronously. A spelling prefix and a kana reading each find one word, and
        // unknown text finds none.
        input.setText("食べ");
        assertEquals(1, list(activity).getAdapter().getItemCount());
        input.setText("がっこう");
        assertEquals(1, list(activity).getAdapter().getItemCount());
        input.setText("存在しない");
        assertEquals(0, list(activity).getAdapter().getItemCount());

        // Romaji input also matches: "taberu" puts w002 at row 0, and clicking it must start the
        // newer details page with that key in the object-id extra.
        input.setText("taberu");
        row(list(activity), 0).itemView.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(com.alvero.hcdictbase.ui.WordDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("w002", opened.getStringExtra("com.alvero.mojidict.extra.obj.id"));
    }

    @Test
    public void openedWordsAndSearchesFillTheHistoryNewestFirst() {
        // w003 is opened twice and w001 once. History merges repeat openings into one entry, so
        // w003 appears once with count 2, and its TargetStatus view count is also 2.
        start(com.alvero.hcdictbase.ui.WordDetailsActivity.class, wordIntent("w003"));
        start(com.alvero.hcdictbase.ui.WordDetailsActivity.class, wordIntent("w001"));
        start(com.alvero.hcdictbase.ui.WordDetailsActivity.class, wordIntent("w003"));
        SearchInnerActivity page = start(SearchInnerActivity.class, new Intent().putExtra(Intent.EXTRA_TEXT, "か"));
        EditText input = page.findViewById(R.id.search_input);
        // Firing the search action records the query as a history entry. Clearing the input then
        // shows the history list: the query "か", then w003, then w001, newest first, three rows in
        // all.
        input.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        input.setText("");

        RealmResults<SearchHistory> histories = SearchHistoryManager.querySearchHistories(DbManager.userDb30(true).realm, null);
        assertEquals(3, histories.size());
        assertEquals("か", histories.get(0).getTitle());
        assertEquals("w003", histories.get(1).getTargetId());
        assertEquals(2, histories.get(1).getCount());
        assertEquals(3, list(page).getAdapter().getItemCount());
        assertEquals(2, DbManager.userDb30(true).realm.where(TargetStatus.class).equalTo("targetId", "w003").findFirst().getViewCount());
    }

    @Test
    public void rotatedSearchAndSettingsPagesKeepOneFragment() {
        // recreate() tears the screen down and rebuilds it from saved state as a rotation does.
        // The assertions require each container to hold exactly one fragment afterwards, so the
        // restored fragment must not be joined by a second one.
        ActivityController<SearchInnerActivity> search = ScreenTests.launch(SearchInnerActivity.class, new Intent().putExtra(Intent.EXTRA_TEXT, "か"));
        search.recreate();
        ActivityController<SettingsActivity> settings = ScreenTests.launch(SettingsActivity.class, new Intent());
        settings.recreate();
        ScreenTests.idle();
        assertEquals(1, ((ViewGroup) search.get().findViewById(R.id.rootView)).getChildCount());
        assertEquals(1, ((ViewGroup) settings.get().findViewById(settings.get().getFragmentContainerId())).getChildCount());
    }

    @Test
    public void historyIsShownAfreshWhenTheSearchPageComesBack() {
        // The controller is built directly here, not through ScreenTests, so the test keeps it and
        // can pause and resume the same instance.
        ActivityController<SearchActivity> main = Robolectric.buildActivity(SearchActivity.class).setup();
        assertEquals(0, list(main.get()).getAdapter().getItemCount());
        start(com.alvero.hcdictbase.ui.WordDetailsActivity.class, wordIntent("w003"));
        // The history must be reloaded on resume. The entry written by the details page only
        // appears after pause().resume().
        main.pause().resume();
        assertEquals(1, list(main.get()).getAdapter().getItemCount());
    }

    /**
     * A 360dp-wide xhdpi screen with native graphics makes text measurement real, so the line
     * count reflects the actual label width. The label text serves as the failure message.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mainPageTabLabelsEachShowOnOneLine() {
        SearchActivity main = Robolectric.buildActivity(SearchActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        for (int id : new int[] {R.id.tab_search, R.id.tab_discover, R.id.tab_favourites, R.id.tab_settings}) {
            TextView tab = main.findViewById(id);
            assertEquals(tab.getText().toString(), 1, tab.getLineCount());
        }
    }

    @Test
    public void wordPageFoldsFavouritesSharesAndSearchesTheWeb() throws Exception {
        ParseUser user = new ParseUser();
        user.setUsername("me@example.com");
        user.setPassword("secret1");
        // signUp makes this user the current Parse user for the rest of the test.
        user.signUp();
        com.alvero.hcdictbase.ui.WordDetailsActivity activity = start(com.alvero.hcdictbase.ui.WordDetailsActivity.class, wordIntent("w002"));
        RecyclerView rows = activity.findViewById(R2.id.wordDetailsRecyclerView);
        int unfolded = rows.getAdapter().getItemCount();
        activity.findViewById(R2.id.word_details_toolbar_fold_unfold).performClick();
        // Folding removes exactly one row from the details list.
        assertEquals(unfolded - 1, rows.getAdapter().getItemCount());

        // Both passes make the same clicks: star, then the first folder in the picker. The first
        // pass must mark w002 as a favourite and the second must clear it, so picking the same
        // folder again toggles it off.
        for (boolean favourite : new boolean[]{true, false}) {
            activity.findViewById(R2.id.word_details_toolbar_star_unstar).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The picker is looked up by the tag "FolderPicker". The idle above lets its
            // transaction commit, since requireView throws if the fragment has no view yet.
            RecyclerView folders = ((FolderPickerFragment) activity.getSupportFragmentManager().findFragmentByTag("FolderPicker"))
                    .requireView().findViewById(R.id.folder_picker_list);
            row(folders, 0).itemView.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(favourite, ProgressTracker.getInstance().isFavorited("30", 102, "w002"));
        }

        activity.findViewById(R2.id.word_details_toolbar_share).performClick();
        // The share button starts a chooser, and the real send intent sits inside it under
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text starts with the formal title, then a deep link for the word, each part
        // separated by " | ".
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("食べる | たべる ② | alverodict://word/w002 "));

        activity.findViewById(R2.id.word_details_toolbar_browse_web).performClick();
        // Only the extras' string form is checked, so the default engine's search URL may appear
        // in any extra.
        assertTrue(shadowOf(activity).getNextStartedActivity().getExtras().toString().contains("https://www.baidu.com/s?wd="));

        activity.findViewById(R2.id.close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void idListSwipesFromTheOpenedWordAndTheQuizBarAnswers() {
        // The id list is given with index 1, so the pager opens on w002 and the counter reads
        // 1-based "2/3". The question bar is shown for this kind of launch.
        Intent intent = com.alvero.hcdictbase.ui.WordDetailsActivity.createIntent(RuntimeEnvironment.getApplication(),
                "w002", "Wort", new ArrayList<>(Arrays.asList("w001", "w002", "w003")), 1, "30");
        com.alvero.hcdictbase.ui.WordDetailsActivity activity = start(com.alvero.hcdictbase.ui.WordDetailsActivity.class, intent);
        assertEquals("2/3", ((TextView) activity.findViewById(R2.id.pageIndex)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R2.id.questionBar).getVisibility());
        activity.findViewById(R2.id.question_next).performClick();
        // Tapping next ends the quiz step with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        // An unknown key makes the newer page finish at once.
        assertTrue(start(com.alvero.hcdictbase.ui.WordDetailsActivity.class, wordIntent("nothing")).isFinishing());
        // The list includes an id with no entry. Swiping to it and idling for 500 ms must not
        // throw; the test has no other assertion.
        intent = com.alvero.hcdictbase.ui.WordDetailsActivity.createIntent(RuntimeEnvironment.getApplication(),
                "w001", "Wort", new ArrayList<>(Arrays.asList("w001", "gone")), 1, "30");
        activity = start(com.alvero.hcdictbase.ui.WordDetailsActivity.class, intent);
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R2.id.viewPager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void folderSwipesThroughItsWordsAndKeepsThePosition() {
        // Two words are favourited in the root folder. A null key and type, together with a folder
        // id and index -1, make the page page through that folder's words, starting at the first.
        ProgressTracker.getInstance().setFavorite("30", "ROOT_FOLDER", 102, "w001", true);
        ProgressTracker.getInstance().setFavorite("30", "ROOT_FOLDER", 102, "w003", true);
        Intent intent = com.alvero.hcdictbase.ui.WordDetailsActivity.createIntent(RuntimeEnvironment.getApplication(),
                null, null, "ROOT_FOLDER", -1, "30");
        com.alvero.hcdictbase.ui.WordDetailsActivity activity = start(com.alvero.hcdictbase.ui.WordDetailsActivity.class, intent);
        assertEquals("1/2", ((TextView) activity.findViewById(R2.id.pageIndex)).getText().toString());
        ((androidx.viewpager.widget.ViewPager) activity.findViewById(R2.id.viewPager)).setCurrentItem(1);
        assertEquals("2/2", ((TextView) activity.findViewById(R2.id.pageIndex)).getText().toString());
        // The swipe is saved as a zero-based position, so page "2/2" is stored as 1.
        assertEquals(1, ProgressTracker.getInstance().getPosition("30", "ROOT_FOLDER"));
    }

    @Test
    public void inflectionButtonOpensTheTableOfAVerb() throws Exception {
        com.alvero.hcdictbase.ui.WordDetailsActivity page = start(com.alvero.hcdictbase.ui.WordDetailsActivity.class, wordIntent("w006"));
        View button = page.findViewById(R2.id.jaInflectorBtn);
        // The inflection button becomes visible only after background work finishes, so the test
        // polls for it.
        waitFor(() -> button.getVisibility() == View.VISIBLE);
        button.performClick();
        Intent table = shadowOf(page).getNextStartedActivity();
        // The default of 0 makes a missing extra fail the check instead of passing by chance.
        assertEquals(10, table.getIntExtra("verb_type", 0));

        JaInflectorActivity activity = start(JaInflectorActivity.class, table);
        RecyclerView rows = activity.findViewById(R2.id.recyclerView);
        // The table fills asynchronously, and the verb w006 must yield 17 rows.
        waitFor(() -> rows.getAdapter().getItemCount() == 17);
        // The title is compared without its "Inflections of " prefix.
        assertEquals("書く（五段動詞）", ((TextView) activity.findViewById(R2.id.title)).getText().toString().replace("Inflections of ", ""));
    }

    @Test
    public void olderWordPageAddsTheWordToAFolderAndSpeaks() {
        Folder folder = Folder.find("ROOT_FOLDER");

        // This is the older details page in this package. Its star opens a FolderPickerDialog
        // tagged "folder_picker", and clicking the first list item adds the word to the root
        // folder of the file store.
        WordDetailsActivity activity = start(WordDetailsActivity.class,
                WordDetailsActivity.createIntent(RuntimeEnvironment.getApplication(), "w001", "Wort"));
        activity.findViewById(R.id.word_details_toolbar_star_unstar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FolderPickerDialog picker = (FolderPickerDialog) activity.getSupportFragmentManager().findFragmentByTag("folder_picker");
        androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) picker.getDialog();
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(0), 0, 0);
        assertEquals("w001", folder.getItems().get(0).getOrgID());

        RecyclerView rows = activity.findViewById(R.id.wordDetailsRecyclerView);
        row(rows, 0).itemView.findViewById(R.id.word_details_header_speaker).performClick();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The init listener is called by hand with SUCCESS in place of a real engine. After that,
        // the last spoken text must be the spelling 私.
        tts.getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        assertEquals("私", tts.getLastSpokenText());

        // Started with no extras, the page has no word. Web search and star must then start
        // nothing and show no picker.
        WordDetailsActivity empty = start(WordDetailsActivity.class);
        empty.findViewById(R.id.word_details_toolbar_browse_web).performClick();
        empty.findViewById(R.id.word_details_toolbar_star_unstar).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(empty).getNextStartedActivity());
        assertNull(empty.getSupportFragmentManager().findFragmentByTag("folder_picker"));
    }

    @Test
    public void browserSearchesTheTextOnTheChosenEngine() {
        BrowserActivity activity = start(BrowserActivity.class, BrowserActivity.newIntent(RuntimeEnvironment.getApplication(), "日本"));
        android.webkit.WebView web = activity.findViewById(R.id.web_view);
        // The text is percent-encoded as UTF-8 into the default engine's query URL.
        assertEquals("https://www.baidu.com/s?wd=%E6%97%A5%E6%9C%AC", shadowOf(web).getLastLoadedUrl());
        // The toolbar button switches engines and reloads the same text.
        activity.findViewById(R.id.web_toolbar_jisho).performClick();
        assertEquals("https://jisho.org/search/%E6%97%A5%E6%9C%AC", shadowOf(web).getLastLoadedUrl());

        SearchUrlBuilder builder = new SearchUrlBuilder();
        // An engine name the builder does not know gives a null URL. A null text also gives null.
        builder.setEngine("Bing");
        assertNull(builder.buildUrl("日本"));
        builder.setEngine("YAHOO");
        assertNull(builder.buildUrl(null));
    }
}
