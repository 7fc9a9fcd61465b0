/*
 * Tests the backup screen's online and local pages, the two payment screens and the intro pager in
 * Robolectric. Backup tests seed Realm and Parse data, reach the ViewPager's pages by child index,
 * and check list counts and the files on disk. Payment tests set StoreBilling's static answer and
 * read the outcome from toasts, the result code and whether the screen finishes. Each pay click is
 * followed by idle(), because the billing answer arrives through a post to the main looper rather
 * than inside the click.
 */
package com.alvero.hcdictbase;

import static com.alvero.mojidict.ScreenTests.idle;
import static com.alvero.mojidict.ScreenTests.launch;
import static com.alvero.mojidict.ScreenTests.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvero.hcbase.ui.PaymentActivity;
import com.alvero.hcbase.util.HistoryManager;
import com.alvero.hcdictbase.backup.LocalBackupManager;
import com.alvero.hcdictbase.ui.UserDataBackupActivity;
import com.alvero.mojidict.R;
import com.alvero.mojidict.ui.InTroActivity;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojipay.MojiPayActivity;
import com.zalveno.mojipay.PayFragment;
import com.zalveno.mojipay.StoreBilling;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BackupPayIntroTest {

    /**
     * Measures and lays out the list of the given page, so view holders exist for the rows that
     * are read by position.
     */
    private static RecyclerView list(View page) {
        RecyclerView list = page.findViewById(R.id.recycleView);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list;
    }

    /**
     * Logs out first so each call yields a new current user, and returns the objectId that Backup
     * and Order rows store as userId; unlike the other helpers it sets no email.
     */
    private static String signUp(String email) throws ParseException {
        ParseUser.logOut();
        ParseUser user = new ParseUser();
        user.setUsername(email);
        user.setPassword("secret1");
        user.signUp();
        return user.getObjectId();
    }

    /**
     * Runs after every test, failing ones too, because the paid flag is static and would otherwise
     * carry into the next test.
     */
    @After
    public void unpaid() {
        StoreBilling.setPaidForTest(false);
    }

    @Test
    public void localBackupsCopyTheUserDataUpToFourAndEditModeDeletes() throws Exception {
        HistoryManager.getInstance().recordSearch(DbManager.userDb30(true).realm, "neko");
        UserDataBackupActivity page = start(UserDataBackupActivity.class, new Intent());
        ViewPager pager = page.findViewById(R.id.viewPager);
        // Child 1 of the pager is the local backups page and child 0 the online one.
        pager.setCurrentItem(1);
        idle();
        View local = ((ViewGroup) pager.getChildAt(1));
        // Asks for five backups; the fifth must be refused with the over-count toast, which leaves
        // four in the list.
        for (int i = 0; i < 5; i++) {
            local.findViewById(R.id.backup_new_backup).performClick();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        assertEquals(page.getString(R.string.user_backup_page_over_local_backup_count), ShadowToast.getTextOfLatestToast());
        RecyclerView backups = list(local);
        assertEquals(4, backups.getAdapter().getItemCount());
        // Backup 0 is a folder whose copy of UserDB30.realm must match the live file byte for
        // byte.
        File copy = new File(LocalBackupManager.getInstance().getBackups().get(0), "UserDB30.realm");
        assertArrayEquals(Files.readAllBytes(new File(page.getFilesDir(), "UserDB30.realm").toPath()), Files.readAllBytes(copy.toPath()));

        // Outside edit mode tapping a row deletes nothing; after backup_edit the same tap deletes,
        // taking the count from 4 to 3 and removing the folder's copy.
        backups.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(4, backups.getAdapter().getItemCount());
        local.findViewById(R.id.backup_edit).performClick();
        list(local).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(3, LocalBackupManager.getInstance().getBackupCount());
        assertFalse(copy.exists());
    }

    @Test
    public void onlineBackupsListTheSignedInUsersOnly() throws Exception {
        UserDataBackupActivity page = start(UserDataBackupActivity.class, new Intent());
        View online = ((ViewPager) page.findViewById(R.id.viewPager)).getChildAt(0);
        // Signed out, the online page shows no rows.
        assertEquals(0, list(online).getAdapter().getItemCount());

        String other = signUp("other@example.com");
        String me = signUp("me@example.com");
        // Two rows belong to this user and one to the other; only this user's two are listed, with
        // Tuesday, the later save, at position 0.
        for (String[] row : new String[][]{{me, "Monday"}, {other, "Theirs"}, {me, "Tuesday"}}) {
            ParseObject backup = new ParseObject("Backup");
            backup.put("userId", row[0]);
            backup.put("name", row[1]);
            backup.save();
        }
        // Starts a new activity because the first one loaded while nobody was signed in.
        page = start(UserDataBackupActivity.class, new Intent());
        online = ((ViewPager) page.findViewById(R.id.viewPager)).getChildAt(0);
        RecyclerView backups = list(online);
        assertEquals(2, backups.getAdapter().getItemCount());
        assertEquals("Tuesday", ((TextView) backups.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
        // The progress bar must be hidden once the load has ended.
        assertEquals(View.GONE, online.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void onlineRefreshAfterRotationReachesTheShownPage() throws Exception {
        String me = signUp("me@example.com");
        ActivityController<UserDataBackupActivity> screen = launch(UserDataBackupActivity.class, new Intent());
        // The screen is recreated before the backup is saved, so postOnlineRefresh has to reach
        // the new activity's page and not the destroyed one.
        screen.recreate();
        idle();
        ParseObject backup = new ParseObject("Backup");
        backup.put("userId", me);
        backup.put("name", "Monday");
        backup.save();
        UserDataBackupActivity.postOnlineRefresh();
        idle();
        View online = ((ViewPager) screen.get().findViewById(R.id.viewPager)).getChildAt(0);
        assertEquals(1, list(online).getAdapter().getItemCount());
    }

    @Test
    public void paymentEndsUnpaidUnlessTheServerConfirmsThePaidOrder() throws Exception {
        String me = signUp("me@example.com");
        // The product name goes under the key string exactly as written, matching StringDecoder
        // returning every text unchanged.
        Intent order = new Intent().putExtra(PayFragment.EXTRA_ORDER_ID, "o1").putExtra("OAcIATYMBjomFAoA", "Premium");
        PaymentActivity unpaid = start(PaymentActivity.class, order);
        ((ViewGroup) unpaid.getSupportFragmentManager().findFragmentByTag("MojiPayFragment").requireView()).getChildAt(1).performClick();
        // Child 1 of the pay fragment's view starts the payment, and idle() lets the posted
        // billing answer arrive before the toast is read.
        idle();
        assertEquals(unpaid.getString(R.string.pay_confirm_fail_server_fail), ShadowToast.getTextOfLatestToast());
        // An unpaid outcome still finishes the page with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(unpaid).getResultCode());
        assertTrue(unpaid.isFinishing());

        // The paid case needs both a paid store answer and an Order row of this user, whose
        // objectId becomes the order id extra.
        ParseObject paidOrder = new ParseObject("Order");
        paidOrder.put("userId", me);
        paidOrder.save();
        StoreBilling.setPaidForTest(true);
        // Clears the earlier failure toast so the null check below sees only this run's toasts.
        ShadowToast.reset();
        // Copies the first intent, which keeps the product name, and replaces only the order id.
        PaymentActivity paid = start(PaymentActivity.class, new Intent(order).putExtra(PayFragment.EXTRA_ORDER_ID, paidOrder.getObjectId()));
        ((ViewGroup) paid.getSupportFragmentManager().findFragmentByTag("MojiPayFragment").requireView()).getChildAt(1).performClick();
        idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(paid.isFinishing());
    }

    @Test
    public void payScreenNeedsAProductAndAPrice() {
        // Without a price the screen finishes at once; with 9.99 it stays open, and an unconfirmed
        // payment shows the server-failure toast.
        assertTrue(start(MojiPayActivity.class, new Intent().putExtra("OAcIATYMBjomFAoA", "Premium")).isFinishing());
        MojiPayActivity page = start(MojiPayActivity.class,
                new Intent().putExtra("OAcIATYMBjomFAoA", "Premium").putExtra("OAcIATYMBjo4Bw4GJg==", 9.99f));
        assertFalse(page.isFinishing());
        // Here the pay fragment sits in rootView, while PaymentActivity holds it under the
        // MojiPayFragment tag.
        Fragment pay = page.getSupportFragmentManager().findFragmentById(R.id.rootView);
        ((ViewGroup) pay.requireView()).getChildAt(1).performClick();
        idle();
        assertEquals(page.getString(R.string.pay_confirm_fail_server_fail), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void introPagesThroughTheGivenSlidesAndDoneCloses() {
        // A title array alone, with no summaries or images, closes the intro at once.
        assertTrue(start(InTroActivity.class, new Intent().putExtra("intro_title_ids", new int[]{R.string.setting_help})).isFinishing());
        Intent slides = new Intent()
                .putExtra("intro_title_ids", new int[]{R.string.setting_help, R.string.about_title})
                .putExtra("intro_summary_ids", new int[]{R.string.setting_share, R.string.setting_title})
                .putExtra("image_ids", new int[]{R.drawable.ic_folder, R.drawable.ic_folder_shared});
        InTroActivity intro = start(InTroActivity.class, slides);
        ViewPager pager = intro.findViewById(R.id.appintro_pager);
        // Two titles give two pages: the first next click moves to page 1, and the second, made on
        // the last page, closes the intro.
        assertEquals(2, pager.getAdapter().getCount());
        intro.findViewById(R.id.appintro_next).performClick();
        idle();
        assertEquals(1, pager.getCurrentItem());
        assertFalse(intro.isFinishing());
        intro.findViewById(R.id.appintro_next).performClick();
        assertTrue(intro.isFinishing());
    }
}
