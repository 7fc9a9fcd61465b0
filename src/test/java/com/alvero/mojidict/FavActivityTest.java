/*
 * Drives the favourites screen over the FilesManager folder store. Before each test the root holds
 * one word and the subfolder "verbs", which holds one word of its own. Rows list folders before
 * words, so the folder sits at row 0 even though it was added after the word. Each test opens the
 * screen, idles the main looper, forces a layout pass to get view holders, and checks both the
 * views and the Folder data behind them. The Realm is closed after each test.
 */
package com.alvero.mojidict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.mojidict.FilesManager.FilesDBHandler;
import com.alvero.mojidict.FilesManager.Folder;
import com.alvero.mojidict.Models.Wort;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class FavActivityTest {
    private Folder root;

    @Before
    public void fillRoot() {
        root = Folder.find("ROOT_FOLDER");
        root.addItem(Wort.class, "w002", "食べる | たべる ②", "吃");
        root.addItem(Folder.class, "verbs", "Verbs", "");
        // Adding the subfolder item also makes a Folder that Folder.find can return by its id.
        Folder.find("verbs").addItem(Wort.class, "w006", "書く | かく ①", "写");
    }

    @After
    public void closeRealm() {
        FilesDBHandler.getInstance().getRealm().close();
    }

    /**
     * The idle lets posted list loading finish before the caller looks for rows.
     */
    private static FavActivity open(String folderId) {
        FavActivity activity = Robolectric.buildActivity(FavActivity.class,
                FavActivity.newIntent(RuntimeEnvironment.getApplication(), folderId)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static RecyclerView.ViewHolder row(FavActivity activity, int position) {
        // Idling first applies adapter updates posted by earlier clicks. The layout pass then
        // builds holders for the visible rows.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.fav_items_recycler_view);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String text(RecyclerView.ViewHolder row, int id) {
        return ((TextView) row.itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void browsesFoldersFirstAndOpensFoldersAndWords() {
        SearchActivity main = ScreenTests.start(SearchActivity.class);
        main.findViewById(R.id.tab_favourites).performClick();
        // The favourites tab starts FavActivity, and that captured intent is launched for real to
        // land on the root.
        FavActivity activity = ScreenTests.start(FavActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("Favourites", ((TextView) activity.findViewById(R.id.fav_title)).getText().toString());
        assertEquals("Verbs", text(row(activity, 0), R.id.folder_list_row_title_label));
        // The count label shows how many items the subfolder holds.
        assertEquals("1", text(row(activity, 0), R.id.folder_list_row_countL));
        assertEquals("食べる | たべる ②", text(row(activity, 1), R.id.word_list_row_title_label));

        row(activity, 0).itemView.performClick();
        // Opening a folder row starts another favourites screen with the folder's id under the
        // extra key "Fav.Activity.Extra.FolderID".
        assertEquals("verbs", shadowOf(activity).getNextStartedActivity().getStringExtra("Fav.Activity.Extra.FolderID"));
        row(activity, 1).itemView.performClick();
        Intent word = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordDetailsActivity.class.getName(), word.getComponent().getClassName());
        assertEquals("w002", word.getStringExtra("com.alvero.mojidict.extra.obj.id"));
    }

    @Test
    public void speaksTheSpellingOfAWord() {
        FavActivity activity = open("ROOT_FOLDER");
        row(activity, 1).itemView.findViewById(R.id.word_list_row_speaker).performClick();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        tts.getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS);
        // The spoken text is the part of the stored title before the bar, trailing space included:
        // "食べる | たべる ②" becomes "食べる ".
        assertEquals("食べる ", tts.getLastSpokenText());
    }

    @Test
    public void editModeDeletesWordsAndWholeFolderTrees() {
        FavActivity activity = open("ROOT_FOLDER");
        activity.findViewById(R.id.fav_edit).performClick();
        // Delete buttons only exist in edit mode. Deleting the word row leaves the root with only
        // the folder item.
        row(activity, 1).itemView.findViewById(R.id.word_list_row_del).performClick();
        assertEquals(1, root.getItems().size());
        // Deleting a folder row removes its item from the root and also deletes the folder itself,
        // so find returns null.
        row(activity, 0).itemView.findViewById(R.id.folder_list_row_del).performClick();
        assertTrue(root.getItems().isEmpty());
        assertNull(Folder.find("verbs"));
    }

    @Test
    public void createsRenamesAndMovesSubFolders() {
        FavActivity activity = open("ROOT_FOLDER");
        // The new-folder button shows an editor dialog. Confirming creates a folder with a
        // generated id, which is why it is reached through the root item's getOrgID.
        activity.findViewById(R.id.fav_new_folder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.folder_editor_input)).setText("Nouns");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The new folder takes row 0, ahead of "Verbs".
        assertEquals("Nouns", text(row(activity, 0), R.id.folder_list_row_title_label));
        assertEquals("Nouns", Folder.find(root.getItems().get(0).getOrgID()).getTitle());

        activity.findViewById(R.id.fav_edit).performClick();
        // Rename goes through the edit button of the "verbs" row, now at row 1. The change must
        // reach both the stored Folder and the visible row.
        row(activity, 1).itemView.findViewById(R.id.folder_list_row_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.folder_editor_input)).setText("Verbs 2");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Verbs 2", Folder.find("verbs").getTitle());
        assertEquals("Verbs 2", text(row(activity, 1), R.id.folder_list_row_title_label));

        row(activity, 1).itemView.findViewById(R.id.folder_list_row_edit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("verbs", root.getItems().get(0).getOrgID());
    }

    @Test
    public void closeReturnsToTheSearchPageExceptAtTheRoot() {
        // At the root the close button is hidden.
        assertEquals(android.view.View.GONE, open("ROOT_FOLDER").findViewById(R.id.fav_close).getVisibility());
        FavActivity sub = open("verbs");
        sub.findViewById(R.id.fav_close).performClick();
        Intent back = shadowOf(sub).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), back.getComponent().getClassName());
        // The flags must be exactly CLEAR_TOP, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, back.getFlags());

        // For an id with no folder, new-folder does nothing even in edit mode, and back still
        // finishes the screen.
        FavActivity missing = open("gone");
        missing.findViewById(R.id.fav_edit).performClick();
        missing.findViewById(R.id.fav_new_folder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(missing.getSupportFragmentManager().findFragmentByTag("FolderEditor"));
        missing.onBackPressed();
        assertTrue(missing.isFinishing());
    }
}
