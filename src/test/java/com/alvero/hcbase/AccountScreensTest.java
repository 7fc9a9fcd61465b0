/*
 * Drives the account and settings screens through their real views in Robolectric, then checks the
 * outcome in the Parse user store, in the toasts shown, in the intents started and in local Realm
 * data. Each test signs users up or types into fields, clicks through the helpers below, and
 * asserts on the latest toast, the result code or the finishing state. A signUp leaves that user
 * as Parse's current user, so tests log out before creating a second account. Every click goes
 * through click, which waits for idle so replies posted by handlers land before an assertion.
 */
package com.alvero.hcbase;

import static com.alvero.mojidict.ScreenTests.idle;
import static com.alvero.mojidict.ScreenTests.launch;
import static com.alvero.mojidict.ScreenTests.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.hcbase.account.UserManager;
import com.alvero.hcbase.settings.AppSettings;
import com.alvero.hcbase.ui.AboutActivity;
import com.alvero.hcbase.ui.BaseCompatActivity;
import com.alvero.hcbase.ui.BrowserActivity;
import com.alvero.hcbase.ui.EditPasswordActivity;
import com.alvero.hcbase.ui.LoginActivity;
import com.alvero.hcbase.ui.fragment.EditPasswordFragment;
import com.alvero.hcbase.ui.fragment.EditUserEmailFragment;
import com.alvero.hcbase.ui.fragment.ForgetPasswordFragment;
import com.alvero.hcbase.util.HistoryManager;
import com.alvero.mojidict.R;
import com.alvero.mojidict.cloud.CloudStateManager;
import com.alvero.mojidict.state.CloudKey;
import com.alvero.mojidict.state.CloudState;
import com.alvero.mojidict.ui.BindWechatAccountActivity;
import com.alvero.mojidict.ui.SettingsActivity;
import com.alvero.mojidict.widget.MojiRefreshLoadLayout;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.zalveno.mojidict.core.CoreManager;
import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.model.RequestStateCache;
import com.zalveno.mojidict.core.model.SearchHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * Uses the mail as both username and email and leaves the new user signed in as the current
     * Parse user; a refusal propagates as the declared ParseException and fails the test.
     */
    private static void signUp(String email, String password) throws ParseException {
        ParseUser user = new ParseUser();
        user.setUsername(email);
        user.setEmail(email);
        user.setPassword(password);
        user.signUp();
    }

    /**
     * Sets the field's text directly, with no key events; the value is read only when a later
     * click submits the form.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Clicks and then waits for idle, so work that the click handler posted has run before the
     * caller asserts.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Returns only the newest toast text, so each check compares against whatever toast came last.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Walks three attempts in order: no consent is refused, the first consenting sign-in creates
     * the account and finishes with RESULT_OK, and a second password for the same mail is refused.
     */
    @Test
    public void mailSignInNeedsConsentCreatesTheAccountAndRefusesAWrongPassword() {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.userNameView, "me@example.com");
        type(login, R.id.passwordView, "secret1");
        click(login, R.id.loginBtn);
        assertEquals(login.getString(R.string.account_error_no_consent), toast());
        // The consent refusal must leave nobody signed in.
        assertNull(ParseUser.getCurrentUser());

        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        // The fields keep their typed values, so only the checkbox differs from the first attempt;
        // a mail with no account here is registered rather than refused.
        click(login, R.id.loginBtn);
        assertTrue(UserManager.getInstance().isLogin());
        assertEquals("me@example.com", UserManager.getInstance().getEmail());
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());

        // Logging out and opening a new LoginActivity makes the next attempt a sign-in against the
        // account that now exists.
        ParseUser.logOut();
        login = start(LoginActivity.class);
        type(login, R.id.userNameView, "me@example.com");
        type(login, R.id.passwordView, "secret2");
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        click(login, R.id.loginBtn);
        assertEquals(login.getString(R.string.account_error_wrong_password), toast());
        assertNull(ParseUser.getCurrentUser());
    }

    @Test
    public void loginFormRefusesBadInputAndOtherServices() {
        LoginActivity login = start(LoginActivity.class);
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        // Each case fills both fields so that only one value is bad at a time: first a malformed
        // mail, then a three-character password.
        String[][] cases = {{"not a mail", "secret1", "account_error_email_format"},
                {"me@example.com", "abc", "account_error_password_length"}};
        for (String[] c : cases) {
            type(login, R.id.userNameView, c[0]);
            type(login, R.id.passwordView, c[1]);
            click(login, R.id.loginBtn);
            // Looks the expected message up by resource name, which lets the table hold names as
            // strings instead of R ids.
            assertEquals(login.getString(login.getResources().getIdentifier(c[2], "string", login.getPackageName())), toast());
        }
        RecyclerView platforms = login.findViewById(R.id.recyclerViewThirdAuth);
        // A RecyclerView creates no view holders until it has been measured and laid out, so the
        // first platform row exists only after these two calls.
        platforms.measure(0, 0);
        platforms.layout(0, 0, 720, 200);
        // Position 0 is the first third-party sign-in row; tapping it must toast that the service
        // is unavailable and sign nobody in.
        platforms.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(login.getString(R.string.account_error_platform_unavailable), toast());
        assertNull(ParseUser.getCurrentUser());

        TextView terms = login.findViewById(R.id.termsView);
        ((Spanned) terms.getText()).getSpans(0, terms.length(), URLSpan.class)[0].onClick(terms);
        Intent opened = shadowOf(login).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("file:///android_asset/pages/terms.html", opened.getStringExtra("com.alvero.hcbase.browser.extra.url"));
    }

    /**
     * Covers the two-step flow: the old password is verified first, and then EditPasswordFragment
     * takes the new one twice, which must match.
     */
    @Test
    public void passwordChangesAfterTheOldOneIsVerified() throws Exception {
        signUp("me@example.com", "secret1");
        EditPasswordActivity page = start(EditPasswordActivity.class);
        type(page, R.id.passwordView, "wrong11");
        click(page, R.id.loginBtn);
        assertEquals(page.getString(R.string.account_error_wrong_password), toast());

        type(page, R.id.passwordView, "secret1");
        click(page, R.id.loginBtn);
        // Verifying the old password swaps the fragment in this activity's container, and the same
        // activity then handles the new-password form.
        Fragment shown = page.getSupportFragmentManager().findFragmentById(page.getContainerId());
        assertTrue(shown instanceof EditPasswordFragment);

        type(page, R.id.passwordView, "newpass1");
        type(page, R.id.confirmPasswordView, "newpass2");
        click(page, R.id.nextBtn);
        assertEquals(page.getString(R.string.account_error_passwords_differ), toast());
        type(page, R.id.confirmPasswordView, "newpass1");
        click(page, R.id.nextBtn);
        assertEquals(page.getString(R.string.account_password_changed), toast());
        assertTrue(page.isFinishing());

        // Logging in again with the new password shows that the change reached the Parse user, not
        // just the screen.
        ParseUser.logOut();
        assertEquals("me@example.com", ParseUser.logIn("me@example.com", "newpass1").getUsername());
    }

    @Test
    public void rotationKeepsTheEditPasswordScreen() throws Exception {
        signUp("me@example.com", "secret1");
        ActivityController<EditPasswordActivity> screen = launch(EditPasswordActivity.class, new Intent());
        type(screen.get(), R.id.passwordView, "secret1");
        click(screen.get(), R.id.loginBtn);
        // recreate destroys and rebuilds the activity, so the page has to be fetched again through
        // screen.get() afterwards.
        screen.recreate();
        idle();
        EditPasswordActivity page = screen.get();
        assertEquals(1, page.getSupportFragmentManager().getFragments().size());
        assertTrue(page.getSupportFragmentManager().findFragmentById(page.getContainerId()) instanceof EditPasswordFragment);
    }

    @Test
    public void forgottenPasswordSendsTheResetToTheAccountsMail() throws Exception {
        signUp("me@example.com", "secret1");
        EditPasswordActivity page = start(EditPasswordActivity.class);
        click(page, R.id.forgetPasswordView);
        Fragment shown = page.getSupportFragmentManager().findFragmentById(page.getContainerId());
        assertTrue(shown instanceof ForgetPasswordFragment);
        // Children are read by index, so the fragment's layout order, summary first and send
        // control second, is part of what this test fixes.
        TextView summary = (TextView) ((android.view.ViewGroup) shown.requireView()).getChildAt(0);
        assertTrue(summary.getText().toString().contains("me@example.com"));

        ((android.view.ViewGroup) shown.requireView()).getChildAt(1).performClick();
        idle();
        assertEquals(page.getString(R.string.forget_password_sent), toast());
        assertFalse(page.getSupportFragmentManager().findFragmentById(page.getContainerId()) instanceof ForgetPasswordFragment);
    }

    @Test
    public void mailChangeRefusesTheSameOrATakenAddress() throws Exception {
        signUp("other@example.com", "secret1");
        // Logging out makes the second signUp the current user, and that is the account the
        // fragment edits.
        ParseUser.logOut();
        signUp("me@example.com", "secret1");
        BaseCompatActivity host = start(BaseCompatActivity.class);
        // commitNow attaches the fragment synchronously, so its fields exist for the findViewById
        // calls that follow.
        host.getSupportFragmentManager().beginTransaction().add(host.getContainerId(), EditUserEmailFragment.newInstance()).commitNow();
        String[][] cases = {{"me@example.com", "account_error_email_taken"}, {"other@example.com", "account_error_email_refused"}};
        for (String[] c : cases) {
            type(host, R.id.userNameView, c[0]);
            click(host, R.id.nextBtn);
            assertEquals(host.getString(host.getResources().getIdentifier(c[1], "string", host.getPackageName())), toast());
        }
        type(host, R.id.userNameView, "new@example.com");
        click(host, R.id.nextBtn);
        assertTrue(host.isFinishing());
        // The login still uses the old mail as the username while getEmail returns the new one,
        // which shows that only the email field changed.
        assertEquals("new@example.com", ParseUser.logIn("me@example.com", "secret1").getEmail());
    }

    @Test
    public void settingsClearSearchHistoryAndKeepTheSoundSwitch() {
        HistoryManager.getInstance().recordSearch(DbManager.userDb30(true).realm, "neko");
        SettingsActivity settings = start(SettingsActivity.class);
        RecyclerView rows = settings.findViewById(R.id.recyclerView_setting);
        rows.measure(0, 0);
        rows.layout(0, 0, 720, 1280);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertTrue(AppSettings.getInstance().isAutoPlaySound());

        rows.findViewHolderForAdapterPosition(5).itemView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.setting_search_history_cache_dialog_title),
                ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_affirm).performClick();
        // The clearing finishes asynchronously, so the loop keeps idling until the table is empty
        // or five seconds have passed; the assertion then reports any count still left.
        long deadline = System.currentTimeMillis() + 5000;
        while (DbManager.userDb30(true).realm.where(SearchHistory.class).count() > 0 && System.currentTimeMillis() < deadline) {
            idle();
        }
        assertEquals(0, DbManager.userDb30(true).realm.where(SearchHistory.class).count());
    }

    @Test
    public void settingsRowsOpenTheirPagesClearTheCacheAndReload() {
        Realm realm = CoreManager.getInstance().getAccount().getRealm(RequestStateCache.class);
        realm.executeTransaction(r -> r.insertOrUpdate(new RequestStateCache("fav")));
        SettingsActivity settings = start(SettingsActivity.class);
        RecyclerView rows = settings.findViewById(R.id.recyclerView_setting);
        rows.measure(0, 0);
        // Laid out taller than in the previous test so that view holders exist up to position 10.
        rows.layout(0, 0, 720, 2000);
        rows.findViewHolderForAdapterPosition(6).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_affirm).performClick();
        assertEquals(0, realm.where(RequestStateCache.class).count());

        CloudKey key = new CloudKey("folders", 60000);
        // Keeps the state object from before the reset so the check can compare identity: the
        // reset must replace it, not merely change it.
        CloudState state = CloudStateManager.getInstance().getState(key);
        rows.findViewHolderForAdapterPosition(2).itemView.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_affirm).performClick();
        idle();
        assertNotSame(state, CloudStateManager.getInstance().getState(key));

        String[] opened = new String[5];
        int[] positions = {1, 7, 8, 9, 10};
        for (int i = 0; i < positions.length; i++) {
            rows.findViewHolderForAdapterPosition(positions[i]).itemView.performClick();
            Intent next = shadowOf(settings).getNextStartedActivity();
            // An intent that wraps another in EXTRA_INTENT, as a chooser does, is summarised by
            // the inner action and text; any other intent by its target class and browser url
            // extra.
            Intent inner = next.getParcelableExtra(Intent.EXTRA_INTENT);
            opened[i] = inner == null ? next.getComponent().getShortClassName() + " " + next.getStringExtra("com.alvero.hcbase.browser.extra.url")
                    : inner.getAction() + " " + inner.getStringExtra(Intent.EXTRA_TEXT);
        }
        // A trailing null means the extra was absent, the url for an activity or EXTRA_TEXT for
        // ACTION_SENDTO.
        assertEquals("com.alvero.hcbase.ui.LoginActivity null", opened[0]);
        assertEquals("com.alvero.hcbase.ui.BrowserActivity file:///android_asset/pages/help.html", opened[1]);
        assertEquals(Intent.ACTION_SENDTO + " null", opened[2]);
        assertEquals(Intent.ACTION_SEND + " " + settings.getString(R.string.app_share_text), opened[3]);
        assertEquals("com.alvero.hcbase.ui.AboutActivity null", opened[4]);
        // The first child in the about page's container must end with the version text.
        AboutActivity about = start(AboutActivity.class);
        TextView aboutText = (TextView) ((android.view.ViewGroup) about.findViewById(about.getContainerId())).getChildAt(0);
        assertTrue(aboutText.getText().toString().endsWith("Version 1.0"));
    }

    @Test
    public void boundAccountsListsTheValidOnesOfThisAccount() throws Exception {
        signUp("other@example.com", "secret1");
        String other = ParseUser.getCurrentUser().getObjectId();
        ParseUser.logOut();
        signUp("me@example.com", "secret1");
        String me = ParseUser.getCurrentUser().getObjectId();
        String[][] rows = {{me, "WeChat", "neko"}, {me, null, "broken"}, {other, "QQ", "inu"}};
        for (String[] r : rows) {
            ParseObject bound = new ParseObject("BindAccount");
            bound.put("userId", r[0]);
            bound.put("platform", r[1]);
            bound.put("nickname", r[2]);
            bound.save();
        }
        BindWechatAccountActivity page = start(BindWechatAccountActivity.class);
        // The list sits inside a MojiRefreshLoadLayout, the container's first child, so its
        // RecyclerView is reached through getMojiRecyclerView.
        RecyclerView list = ((MojiRefreshLoadLayout) ((android.view.ViewGroup) page.findViewById(page.getContainerId())).getChildAt(0)).getMojiRecyclerView();
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("WeChat", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());

        // Reporting a sign-out through UserManager must close the page.
        UserManager.getInstance().onLoginStateChanged(false);
        assertTrue(page.isFinishing());
    }
}
