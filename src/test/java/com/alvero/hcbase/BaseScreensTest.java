/*
 * Tests notifications, their detail page, the news list, push handling and Parse sign-in in
 * Robolectric, using Parse data each test saves first. Notifications are Parse objects holding a
 * user pointer, a title and a content. NotificationActivity lists only the current user's
 * notifications and opens details when its intent names one by id or carries its own title or
 * content. The push test feeds RemoteMessage bundles straight to the messaging service and reads
 * what NotificationManager then holds.
 */
package com.alvero.hcbase;

import static com.alvero.mojidict.ScreenTests.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvero.hcbase.service.MyFirebaseMessagingService;
import com.alvero.hcbase.ui.NewsActivity;
import com.alvero.hcbase.ui.NotificationActivity;
import com.alvero.hcbase.ui.NotificationDetailsActivity;
import com.google.firebase.messaging.RemoteMessage;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /**
     * Returns the user so that notification can point at it; the user stays signed in until
     * logOut.
     */
    private static ParseUser signUp(String email, String password) throws ParseException {
        ParseUser user = new ParseUser();
        user.setUsername(email);
        user.setEmail(email);
        user.setPassword(password);
        user.signUp();
        return user;
    }

    /**
     * Stores the user object itself under user, not an id string.
     */
    private static void notification(ParseUser to, String title, String content) throws ParseException {
        ParseObject n = new ParseObject("Notification");
        n.put("user", to);
        n.put("title", title);
        n.put("content", content);
        n.save();
    }

    @Test
    public void signedInUserSeesOwnNotificationsAndOpensTheOneNamed() throws Exception {
        ParseUser other = signUp("other@example.com", "secret1");
        notification(other, "Not mine", "x");
        ParseUser.logOut();
        ParseUser me = signUp("me@example.com", "secret2");
        notification(me, "Welcome", "<b>Hello</b>");
        // The id is fetched after saving because Parse assigns the objectId on save.
        String id = ParseObjectId("Welcome");

        // The id extra must make the activity open that notification's details by itself, which
        // the started-activity check confirms.
        NotificationActivity activity = start(NotificationActivity.class, new Intent().putExtra("com.alvero.Notification.ID", id));

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The count must be 1 because the other user's notification is left out.
        assertEquals(1, list.getAdapter().getItemCount());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NotificationDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Welcome", opened.getStringExtra("title"));
    }

    /**
     * Takes the first match by title, so titles must be unique among the saved notifications.
     */
    private static String ParseObjectId(String title) throws ParseException {
        return com.parse.ParseQuery.getQuery("Notification").whereEqualTo("title", title).find().get(0).getObjectId();
    }

    @Test
    public void signedOutUserGetsNoListAndNoDetails() {
        // With no current user the list stays empty, and even a title extra opens nothing.
        NotificationActivity activity = start(NotificationActivity.class, new Intent().putExtra("title", "t"));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(0, list.getAdapter().getItemCount());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void titleAndContentExtrasOpenDetailsAfterTheLoad() throws Exception {
        signUp("me@example.com", "secret2");
        // Only a content extra is given, and it must reach the details intent unchanged once the
        // list has loaded.
        NotificationActivity activity = start(NotificationActivity.class, new Intent().putExtra("content", "body"));
        assertEquals("body", shadowOf(activity).getNextStartedActivity().getStringExtra("content"));
    }

    @Test
    public void detailsShowTitleAndHtmlContentOrClose() {
        NotificationDetailsActivity shown = start(NotificationDetailsActivity.class,
                new Intent().putExtra("title", "Hi").putExtra("content", "<b>bold</b> text"));
        assertEquals("Hi", ((TextView) shown.findViewById(R.id.notificationTitle)).getText().toString());
        // The content is rendered as HTML, so the tags disappear and only the text is compared.
        assertEquals("bold text", ((TextView) shown.findViewById(R.id.contentText)).getText().toString());

        // Without title and content the details page finishes immediately.
        assertTrue(start(NotificationDetailsActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void newsListsWhatTheServerPublishesAndRefreshReloads() throws Exception {
        ParseObject news = new ParseObject("News");
        news.put("title", "New words");
        news.save();
        NewsActivity activity = start(NewsActivity.class, new Intent());
        RecyclerView list = activity.findViewById(R.id.recycleView);
        assertEquals(1, list.getAdapter().getItemCount());

        ParseObject more = new ParseObject("News");
        more.put("title", "More words");
        more.save();
        // Refresh first empties the adapter, which the zero count catches; the rows come back only
        // when the main looper runs, now two of them.
        activity.findViewById(R.id.refresh).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void eachPushPostsNotificationOpeningItsOwnText() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Each pass uses a different title, so a notification left over from the first pass would
        // fail the second pass's extra checks.
        for (String title : new String[]{"Sale", "New words"}) {
            Bundle data = new Bundle();
            data.putString("gcm.n.e", "1");
            data.putString("gcm.n.title", title);
            data.putString("gcm.n.body", title + "!");
            service.onMessageReceived(new RemoteMessage(data));

            // Always reads id 0, so every push must post under that id, and in the second pass the
            // newer message must have replaced the first.
            Notification posted = shadowOf(manager).getNotification(0);
            assertEquals("moji_notification", posted.getChannelId());
            // The tap PendingIntent must be immutable, and its saved intent must reopen
            // NotificationActivity with this push's own title and content.
            assertTrue(shadowOf(posted.contentIntent).isImmutable());
            Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
            assertEquals(NotificationActivity.class.getName(), tap.getComponent().getClassName());
            assertEquals(title, tap.getStringExtra("title"));
            assertEquals(title + "!", tap.getStringExtra("content"));
        }
    }

    @Test
    public void wrongPasswordOrUnknownUserIsRefused() throws Exception {
        signUp("me@example.com", "secret2");
        ParseUser.logOut();
        for (String[] login : new String[][]{{"me@example.com", "wrong1"}, {"nobody@example.com", "secret2"}}) {
            try {
                ParseUser.logIn(login[0], login[1]);
                // AssertionError is not a ParseException, so it escapes the catch and fails the
                // test whenever a login succeeds.
                throw new AssertionError("signed in with " + login[1]);
            } catch (ParseException e) {
                assertEquals(ParseException.OBJECT_NOT_FOUND, e.getCode());
            }
        }
        assertNull(ParseUser.getCurrentUser());
        assertEquals("me@example.com", ParseUser.logIn("me@example.com", "secret2").getEmail());
        // The signed-in user object must not expose a password field.
        assertFalse(ParseUser.getCurrentUser().containsKey("password"));
    }
}
