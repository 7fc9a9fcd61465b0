/*
 * Drives the folder editor dialog, the folder picker screen and the favourites settings under
 * Robolectric, checking the results in the local Realm user database and in the Parse "Folder"
 * rows. Folders are always made through the editor helper, then read back by index among the
 * children of "ROOT_FOLDER", so the tests depend on creation order. The picker helper starts
 * FolderPickerActivity with a fixed set of intent extras. shownList pulls the visible page's
 * RecyclerView out of the picker so its rows can be read and tapped. Settings answers from the
 * picker are fed to onActivityResult directly instead of running a second screen.
 */
package com.alvero.mojidict.ui;

import static com.alvero.mojidict.ScreenTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.SwitchPreference;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.hcbase.manager.ProgressTracker;
import com.alvero.hcbase.util.HistoryManager;
import com.alvero.mojidict.Models.Wort;
import com.alvero.mojidict.R;
import com.alvero.mojidict.config.ShareFolderChecker;
import com.alvero.mojidict.fav.FavConfig;
import com.alvero.mojidict.ui.fragment.FavFolderPickerFragment;
import com.alvero.mojidict.ui.fragment.FavSettingsFragment;
import com.alvero.mojidict.ui.fragment.FolderEditorFragment;
import com.alvero.mojidict.ui.fragment.RecentFolderPickerFragment;
import com.parse.ParseQuery;
import com.parse.ParseUser;
import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.files.FolderHelper;
import com.zalveno.mojidict.core.model.Folder2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FolderPickersTest {

    @After
    public void closeRealms() {
        // Runs after every test, so each test leaves no open Realm instance behind from
        // userDb30(true).
        DbManager.userDb30(true).realm.close();
    }

    private static Folder2 root() {
        // Passed to the editor as the parent, so every folder made here becomes a child of the
        // root, which the tests list as "ROOT_FOLDER".
        return FolderHelper.getRootFolder(DbManager.userDb30(true).realm);
    }

    /** Makes a folder through the folder editor, as the user does. */
    private static void editFolder(Folder2 folder, String title) {
        // A fresh host is built per call, so the latest dialog is always this call's editor; a
        // null folder creates a new one, an existing Folder2 renames that folder.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FolderEditorFragment.newInstance(folder, root(), null).show(host.getSupportFragmentManager(), FolderEditorFragment.FOLDER_EDITOR);
        // Lets the show() transaction complete before getLatestDialog is asked for the editor, so
        // the lookup does not find no dialog or an older one.
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.folder_editor_input)).setText(title);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The second idle() lets the save finish before the caller reads Realm or Parse rows.
        idle();
    }

    /**
     * Target type 102 and picker mode 0 are fixed for every test; a null pickerClass leaves the
     * picker-class extra null, which the tests use to get the default picker.
     */
    private static FolderPickerActivity picker(Class<?> pickerClass, String targetId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FolderPickerActivity.class)
                .putExtra(FolderPickerActivity.EXTRA_PICKER_CLASS, pickerClass == null ? null : pickerClass.getName())
                .putExtra("com.alvero.mojidict.TARGETID", targetId)
                .putExtra("com.alvero.mojidict.TARGETTYPE", 102)
                .putExtra("com.alvero.mojidict.PICKER_MODE", 0);
        FolderPickerActivity activity = Robolectric.buildActivity(FolderPickerActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static RecyclerView shownList(Activity activity) {
        android.view.ViewGroup pages = activity.findViewById(R.id.directoryView);
        // Only one page of the directory view is VISIBLE at a time; shownList is called again
        // after each tap because a drill-in or back may change which page that is.
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getVisibility() == View.VISIBLE) {
                RecyclerView list = ((com.alvero.mojidict.widget.MojiRefreshLoadLayout) pages.getChildAt(i)).getMojiRecyclerView();
                // The list is measured and laid out at 720 by 1280 so its rows get bound;
                // findViewHolderForAdapterPosition returns null for rows that have not been laid
                // out.
                list.measure(0, 0);
                list.layout(0, 0, 720, 1280);
                return list;
            }
        }
        // Reaching here means no page was visible, which fails the calling test.
        throw new AssertionError("no page shown");
    }

    private static String title(RecyclerView list, int position) {
        // Throws NullPointerException if the row at position has no bound holder, for example when
        // the list holds fewer rows than position + 1.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.folder_title)).getText().toString();
    }

    @Test
    public void editorCreatesRenamesAndRefusesAnEmptyName() throws Exception {
        editFolder(null, "Verbs");
        List<Folder2> children = FolderHelper.getChildren(DbManager.userDb30(true).realm, "ROOT_FOLDER");
        assertEquals("Verbs", children.get(0).getTitle());
        // The new folder shows up in both stores: as the root's first child in Realm and as the
        // first "Folder" row on the Parse side.
        assertEquals("Verbs", ParseQuery.getQuery("Folder").find().get(0).getString("title"));

        // Passing the existing folder edits it rather than adding one, so index 0 holds the new
        // title in both stores.
        editFolder(children.get(0), "Verbs 2");
        assertEquals("Verbs 2", FolderHelper.getChildren(DbManager.userDb30(true).realm, "ROOT_FOLDER").get(0).getTitle());
        assertEquals("Verbs 2", ParseQuery.getQuery("Folder").find().get(0).getString("title"));

        // A title made only of spaces is refused: the root still has one child, and a toast gives
        // the reason.
        editFolder(null, "  ");
        assertEquals(1, FolderHelper.getChildren(DbManager.userDb30(true).realm, "ROOT_FOLDER").size());
        assertEquals("The folder needs a name", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rotatedEditorStillMakesTheFolderInItsParent() {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        FolderEditorFragment.newInstance(null, root(), null).show(host.get().getSupportFragmentManager(), FolderEditorFragment.FOLDER_EDITOR);
        idle();
        // recreate() destroys and rebuilds the host as a rotation would; the dialog is used only
        // after that, so the restored editor must still remember that the root is its parent.
        host.recreate();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.folder_editor_input)).setText("Verbs");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Verbs", FolderHelper.getChildren(DbManager.userDb30(true).realm, "ROOT_FOLDER").get(0).getTitle());
    }

    @Test
    public void pickerDrillsIntoFoldersAndReturnsTheChosenOne() {
        editFolder(null, "Verbs");
        String verbs = FolderHelper.getChildren(DbManager.userDb30(true).realm, "ROOT_FOLDER").get(0).getFolderID();
        FolderPickerActivity activity = picker(null, "w002");
        // In the default picker the first row is the Favourites entry, whose children include the
        // folder made above.
        assertEquals("Favourites", title(shownList(activity), 0));

        // Tapping the row body opens the folder: the navigator shows the path and the list now
        // shows its child.
        shownList(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Current location: Favourites", ((TextView) activity.findViewById(R.id.navigatorView)).getText().toString());
        assertEquals("Verbs", title(shownList(activity), 0));
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.navigatorView).getVisibility());
        assertEquals("Verbs", title(shownList(activity), 0));

        // Tapping the row's folder_choose button, not the row body, picks that folder: the result
        // is RESULT_OK with its id under ACTION_FOLDER_ID and ACTION_FAV set to true.
        shownList(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.folder_choose).performClick();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(verbs, result.getStringExtra("com.alvero.mojidict.ACTION_FOLDER_ID"));
        assertTrue(result.getBooleanExtra("com.alvero.mojidict.ACTION_FAV", false));

        // A picker built with RecentFolderPickerFragment shows Verbs at row 0 once it has been
        // picked above.
        FolderPickerActivity recent = picker(RecentFolderPickerFragment.class, "w002");
        assertEquals("Verbs", title(shownList(recent), 0));

        FolderPickerActivity cancelled = picker(null, "w002");
        // Cancel only has to finish the activity here; no result code is checked for it.
        cancelled.findViewById(R.id.cancelBtn).performClick();
        assertTrue(cancelled.isFinishing());
    }

    @Test
    public void favouritePickerShowsTheFoldersHoldingTheItem() {
        editFolder(null, "Verbs");
        editFolder(null, "Food");
        // Children come back in creation order, so index 1 is Food and index 0 is Verbs.
        String food = FolderHelper.getChildren(DbManager.userDb30(true).realm, "ROOT_FOLDER").get(1).getFolderID();
        // Only Food holds w002 (user "30", type 102), so the favourite picker lists one row and
        // leaves Verbs out; that row is drawn as selected.
        ProgressTracker.getInstance().setFavorite("30", food, 102, "w002", true);
        idle();

        RecyclerView list = shownList(picker(FavFolderPickerFragment.class, "w002"));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Food", title(list, 0));
        assertTrue(list.findViewHolderForAdapterPosition(0).itemView.isSelected());
    }

    @Test
    public void settingsChooseTheDefaultAndTheImportFolder() {
        editFolder(null, "Inbox");
        Folder2 inbox = FolderHelper.getChildren(DbManager.userDb30(true).realm, "ROOT_FOLDER").get(0);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FavSettingsFragment settings = new FavSettingsFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();

        SwitchPreference defaultFav = settings.findPreference("setting_default_fav_root_folder");
        // Turning the switch on first asks for confirmation; accepting it starts
        // FolderPickerActivity for a result rather than changing the setting straight away.
        defaultFav.performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(FolderPickerActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is not run; its answer is handed to onActivityResult with the request code
        // the fragment uses for the default folder.
        settings.onActivityResult(FavSettingsFragment.DEFAULT_FAV_FOLDER_PICKER_REQUEST, Activity.RESULT_OK,
                new Intent().putExtra("com.alvero.mojidict.ACTION_FOLDER_ID", inbox.getFolderID()));
        assertEquals("Favourites go into Inbox", defaultFav.getSummary().toString());
        // A favourite toggled without naming a folder now lands in Inbox, as the single matching
        // ItemInFolder row shows.
        ProgressTracker.getInstance().toggleFavorite(null, "30", 102, "w001", null, (id, type, folder) -> { });
        assertTrue(DbManager.userDb30(true).realm.where(com.zalveno.mojidict.core.model.ItemInFolder.class)
                .equalTo("parentFolderId", inbox.getFolderID()).equalTo("targetId", "w001").count() == 1);

        // The import preference gets its folder the same way, here ROOT_FOLDER; after that,
        // recording w003 in the search history is enough to make it a favourite.
        settings.findPreference("setting_auto_search_history_import_to_fav").performClick();
        settings.onActivityResult(FavSettingsFragment.AUTO_IMPORT_FOLDER_PICKER_REQUEST, Activity.RESULT_OK,
                new Intent().putExtra("com.alvero.mojidict.ACTION_FOLDER_ID", "ROOT_FOLDER"));
        Wort wort = (Wort) com.alvero.mojidict.Database.DBHandler.getInstance().findObject("w003", "Wort");
        HistoryManager.getInstance().record(DbManager.userDb30(true).realm, wort);
        assertTrue(ProgressTracker.getInstance().isFavorited("30", 102, "w003"));
        assertTrue(FavConfig.getInstance().isHistoryImportOn());
    }

    @Test
    public void onlyTheMakerMayChangeAFolder() throws Exception {
        // canEdit allows null and the root folder, and refuses a Folder2 whose last constructor
        // argument names another user.
        assertTrue(ShareFolderChecker.canEdit(null));
        assertTrue(ShareFolderChecker.canEdit(root()));
        assertFalse(ShareFolderChecker.canEdit(new Folder2("x", "Shared", "", "someone-else")));
        ParseUser user = new ParseUser();
        user.setUsername("me@example.com");
        user.setPassword("secret1");
        // After sign-up there is a current user, so the last check shows that a folder with a null
        // maker stays editable while someone is signed in.
        user.signUp();
        assertTrue(ShareFolderChecker.canEdit(new Folder2("y", "Made while signed out", "", null)));
    }
}
