/*
 * Drives the shared-folder, profile, discover and cache screens against a Parse server under
 * Robolectric, with each test creating its own users and data before it opens a screen. signUp
 * switches the current Parse user and shareFolder makes a folder as that user, so the order of
 * these calls decides who owns what and who is looking. The row, title, host and profile helpers
 * turn a hosted fragment or activity into a laid-out list, so a test can read a row's title or
 * click one of its buttons. Later assertions depend on the data written by earlier steps in the
 * same test.
 */
package com.alvero.mojidict.ui;

import static com.alvero.mojidict.ScreenTests.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvero.hcbase.manager.ProgressTracker;
import com.alvero.mojidict.R;
import com.alvero.mojidict.SearchActivity;
import com.alvero.mojidict.cloud.CloudResult;
import com.alvero.mojidict.cloud.CloudTypes;
import com.alvero.mojidict.cloud.api.CloudApi;
import com.alvero.mojidict.cloud.api.FolderCloudApi;
import com.alvero.mojidict.entities.AdBannerEntity;
import com.alvero.mojidict.entities.DiscoverShareEntity;
import com.alvero.hcbase.account.UserManager;
import com.alvero.mojidict.cloud.CloudStateManager;
import com.alvero.mojidict.cloud.FavStateManager;
import com.alvero.mojidict.cloud.loader.GGItemLoader;
import com.alvero.mojidict.config.FavFuncManager;
import com.alvero.mojidict.gg.CloudGGManager;
import com.alvero.mojidict.lifecycle.MainPageLifecycleManager;
import com.alvero.mojidict.state.CloudKey;
import com.alvero.mojidict.ui.fragment.AbsSharedCenterFragment;
import com.alvero.mojidict.ui.fragment.NormalSharedCenterFragment;
import com.alvero.mojidict.ui.fragment.userprofile.ActivityProfileFragment;
import com.alvero.mojidict.ui.fragment.userprofile.FavProfileFragment;
import com.alvero.mojidict.ui.fragment.userprofile.FolloweeProfileFragment;
import com.alvero.mojidict.ui.fragment.userprofile.FollowerProfileFragment;
import com.alvero.mojidict.ui.fragment.userprofile.ShareProfileFragment;
import com.alvero.mojidict.widget.MojiRefreshLoadLayout;
import com.drakeet.multitype.MultiTypeAdapter;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.parse.ParseUser;
import com.zalveno.mojidict.core.CoreManager;
import com.zalveno.mojidict.core.model.Article;
import com.zalveno.mojidict.core.model.Nanews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CloudScreensTest {

    /**
     * Logs out first so that the new account, not the one left over from an earlier step, becomes
     * the current user after signUp; gives back the server-assigned object id that profile
     * arguments need.
     */
    private static String signUp(String email) throws ParseException {
        ParseUser.logOut();
        ParseUser user = new ParseUser();
        user.setUsername(email);
        user.setEmail(email);
        user.setPassword("secret1");
        user.signUp();
        return user.getObjectId();
    }

    /** Makes a folder on the server with the words, as the signed-in user, and gives its id. */
    static String shareFolder(String title, String... words) {
        // A one-slot array because the anonymous callback can only capture effectively final
        // locals; done() writes the new folder's id into it.
        final String[] id = new String[1];
        new FolderCloudApi(null, "ROOT_FOLDER", true).createFolder(new com.zalveno.mojidict.core.model.Folder2(null, title, "", null), "ROOT_FOLDER",
                new CloudApi.Callback<HashMap<String, Object>>() {
                    @Override
                    public boolean onLoadLocalData() {
                        return false;
                    }

                    @Override
                    public void onCacheDBLoadDone(boolean hasMore) {
                    }

                    @Override
                    public void done(CloudResult<HashMap<String, Object>> result, ParseException e) {
                        // The server's reply carries the created folder's id under "objectId".
                        id[0] = (String) result.data.get("objectId");
                    }

                    @Override
                    public void onStart() {
                    }
                });
        // The words can only be filed once done() has set id[0], so pending work must settle
        // before the loop.
        idle();
        for (String word : words) {
            // Marks each word as a favourite inside the new folder in user database "30", which is
            // how the folder's words are put on the server.
            ProgressTracker.getInstance().setFavorite("30", id[0], CloudTypes.WORD, word, true);
        }
        idle();
        return id[0];
    }

    /**
     * RecyclerView binds no view holders until it has been measured and laid out, so without
     * measure and layout findViewHolderForAdapterPosition returns null; 720 by 1280 gives room for
     * the first rows.
     */
    private static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        idle();
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        return list.findViewHolderForAdapterPosition(position);
    }

    private static String title(RecyclerView list, int position) {
        // Every list row the tests read exposes its text through a TextView with id title.
        return ((TextView) row(list, position).itemView.findViewById(R.id.title)).getText().toString();
    }

    private static void host(Fragment fragment) {
        // A plain AppCompatActivity is enough to host the fragment; commitNow attaches it at once
        // instead of on a later pass of the looper.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
    }

    private static RecyclerView profile(Fragment fragment) {
        host(fragment);
        // Assumes the fragment's root is a ViewGroup whose first child is the refresh layout that
        // owns the list.
        return ((MojiRefreshLoadLayout) ((android.view.ViewGroup) fragment.requireView()).getChildAt(0)).getMojiRecyclerView();
    }

    /**
     * Profile fragments read the user to show from the "user_id" argument.
     */
    private static Bundle user(String id) {
        Bundle args = new Bundle();
        args.putString("user_id", id);
        return args;
    }

    @Test
    public void sharedFoldersAppearForOthersByTabAndSearch() throws Exception {
        // User a owns both folders; b is signed in last, so the shared centre is seen by someone
        // who did not share them.
        signUp("a@example.com");
        shareFolder("Verbs", "w002", "w006");
        shareFolder("Food", "w002");
        signUp("b@example.com");

        OnlineSharedCenterActivity centre = Robolectric.buildActivity(OnlineSharedCenterActivity.class).setup().get();
        idle();
        ViewPager pager = centre.findViewById(R.id.viewPager);
        RecyclerView recommended = pager.getChildAt(0).findViewById(R.id.recycleView);
        // Verbs holds two words and Food one, and Verbs is first on the first page.
        assertEquals("Verbs", title(recommended, 0));
        pager.setCurrentItem(1);
        idle();
        // instantiateItem is used to reach the fragment behind page 1, since getChildAt order need
        // not follow page order.
        RecyclerView newest = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).requireView().findViewById(R.id.recycleView);
        // Food was shared after Verbs, so it leads the second page.
        assertEquals("Food", title(newest, 0));

        pager.setCurrentItem(4);
        idle();
        // Page 4 holds the search field and its result list.
        Fragment search = (Fragment) pager.getAdapter().instantiateItem(pager, 4);
        EditText field = search.requireView().findViewById(R.id.search_text_field);
        RecyclerView found = search.requireView().findViewById(R.id.recycleView);
        field.setText("verb");
        // The search runs on the keyboard's done action, not on each change of text.
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("Verbs", title(found, 0));
        field.setText("zzz");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        // With no match the list holds a single placeholder row whose title is the message.
        assertEquals("No folders found", title(found, 0));
    }

    @Test
    public void followAndCollectShowOnBothProfiles() throws Exception {
        String a = signUp("a@example.com");
        shareFolder("Verbs", "w002");
        String b = signUp("b@example.com");
        OnlineSharedCenterActivity centre = Robolectric.buildActivity(OnlineSharedCenterActivity.class).setup().get();
        RecyclerView recommended = ((ViewPager) centre.findViewById(R.id.viewPager)).getChildAt(0).findViewById(R.id.recycleView);
        // Clicks follow and then collect on a's folder as user b, so the activity list later shows
        // collect as the newer entry.
        row(recommended, 0).itemView.findViewById(R.id.follow).performClick();
        row(recommended, 0).itemView.findViewById(R.id.collect).performClick();
        idle();

        // With no arguments the followee list is the signed-in user's, b, who follows a.
        FolloweeProfileFragment followees = new FolloweeProfileFragment();
        assertEquals("a@example.com", title(profile(followees), 0));
        FollowerProfileFragment followers = new FollowerProfileFragment();
        // Followers of a, passed by id, must include b.
        followers.setArguments(user(a));
        assertEquals("b@example.com", title(profile(followers), 0));
        assertEquals("Verbs", title(profile(new FavProfileFragment()), 0));
        ShareProfileFragment shared = new ShareProfileFragment();
        shared.setArguments(user(a));
        assertEquals("Verbs", title(profile(shared), 0));
        RecyclerView activities = profile(new ActivityProfileFragment());
        // The later action, collecting, is at position 0 and the earlier follow at 1.
        assertEquals("Collected the folder Verbs", title(activities, 0));
        assertEquals("Followed a@example.com", title(activities, 1));
        // Opening the profile screens leaves b signed in.
        assertEquals(b, ParseUser.getCurrentUser().getObjectId());
    }

    @Test
    public void sharedCentrePageListsATypeAndShowsTheEmptyViewWithout() throws Exception {
        // Built before anyone has shared a folder, so the type 1 page starts empty.
        NormalSharedCenterFragment empty = new NormalSharedCenterFragment();
        Bundle args = new Bundle();
        args.putInt(AbsSharedCenterFragment.ARG_SHARED_TYPE, 1);
        empty.setArguments(args);
        host(empty);
        MojiRefreshLoadLayout layout = (MojiRefreshLoadLayout) empty.requireView();
        // With nothing to list the empty view is shown.
        assertEquals(android.view.View.VISIBLE, layout.getMojiEmptyView().getVisibility());

        signUp("a@example.com");
        shareFolder("Verbs", "w002");
        // Clicking the empty view loads the page again, now finding the folder just shared.
        layout.getMojiEmptyView().performClick();
        idle();
        assertEquals(1, layout.getMojiRecyclerView().getAdapter().getItemCount());
        assertEquals(android.view.View.GONE, layout.getMojiEmptyView().getVisibility());
    }

    @Test
    public void discoverPageShowsWhatTheServerHolds() throws Exception {
        signUp("a@example.com");
        shareFolder("Verbs", "w002");
        // Writes one Article, one News and one GGItem row straight to the server, each with a
        // title, a url and type 1.
        for (String[] row : new String[][]{{"Article", "Learning kana"}, {"News", "New words added"}, {"GGItem", "Study app"}}) {
            ParseObject object = new ParseObject(row[0]);
            object.put("title", row[1]);
            object.put("url", "https://example.com/" + row[0]);
            object.put("type", 1);
            object.save();
        }
        // Loads the GG items before the main screen opens, so the manager can answer a type 1
        // query.
        new GGItemLoader().load(true, null);
        SearchActivity main = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle();
        assertEquals("Study app", CloudGGManager.getInstance().queryGGItems(CoreManager.getInstance().getAccount(), 1, true).get(0).getTitle());

        main.findViewById(R.id.tab_discover).performClick();
        idle();
        RecyclerView feed = ((MojiRefreshLoadLayout) main.findViewById(R.id.mojiRecyclerViewContainer)).getMojiRecyclerView();
        List<Object> items = ((MultiTypeAdapter) feed.getAdapter()).getItems();
        // The feed mixes types: the shared-folder entry at 1, the banner at 2, the article at 4
        // and the news at 5.
        assertTrue(items.get(1) instanceof DiscoverShareEntity);
        assertTrue(items.get(2) instanceof AdBannerEntity);
        assertTrue(items.get(4) instanceof Article);
        assertTrue(items.get(5) instanceof Nanews);

        // Row 2 is the banner, whose click opens its detail screen.
        row(feed, 2).itemView.performClick();
        Intent ad = shadowOf(main).getNextStartedActivity();
        assertEquals(GGDetailActivity.class.getName(), ad.getComponent().getClassName());
        GGDetailActivity detail = Robolectric.buildActivity(GGDetailActivity.class, ad).setup().get();
        // The detail screen takes its title from the item carried in the intent.
        assertEquals("Study app", detail.getTitle().toString());
    }

    @Test
    public void managersFollowTheMainPageAndTheSignIn() throws Exception {
        List<Lifecycle.Event> events = new ArrayList<>();
        // The observer is registered before the main page starts, so the first event it records is
        // that page's ON_CREATE.
        MainPageLifecycleManager.getInstance().addObserver((source, event) -> events.add(event));
        Robolectric.buildActivity(SearchActivity.class).setup();
        assertEquals(Lifecycle.Event.ON_CREATE, events.get(0));

        FavFuncManager.FavItemKey key = FavFuncManager.FavItemKey.create(CloudTypes.WORD, "w002", "");
        FavStateManager.getInstance().setFavorited(key, true);
        // A change of sign-in clears cached favourite states, so the key set just before reads as
        // not favourited.
        UserManager.getInstance().onLoginStateChanged(true);
        assertFalse(FavStateManager.getInstance().isFavorited(key));

        signUp("a@example.com");
        shareFolder("Verbs", "w002");
        // Rebuilds the favourite state of word w002 from the server after it was filed into a
        // folder.
        FavStateManager.getInstance().refreshFavState(FavFuncManager.FavItemKey.create(CloudTypes.WORD, "w002", ""));
        idle();
        // The cloud function gives the ids of the folders holding the target, here the one folder
        // just made.
        List<String> ids = com.parse.ParseCloud.callFunction("fetchFavFolderIds", java.util.Collections.singletonMap("targetId", "w002"));
        // The favourite key that includes the folder id must be marked.
        assertTrue(FavFuncManager.getInstance().isFavorite(FavFuncManager.FavItemKey.create(CloudTypes.WORD, "w002", ids.get(0))));
    }

    @Test
    public void cacheFreshnessAndAdTimeSections() {
        // A key named "list" whose cache stays fresh for 10 minutes, which is 600000 ms.
        CloudKey key = new CloudKey("list", TimeUnit.MINUTES.toMillis(10));
        CloudStateManager states = CloudStateManager.getInstance();
        // Nothing has been saved for this key, so it is not fresh.
        assertFalse(states.isCacheFresh(CoreManager.getInstance().getAccount(), key));
        // The fetch date is stored as a millisecond string; setting it to now and saving makes the
        // cache fresh.
        states.getState(key).setFetchDate(String.valueOf(System.currentTimeMillis()));
        states.saveLastFetchDate(CoreManager.getInstance().getAccount(), key);
        assertTrue(states.isCacheFresh(CoreManager.getInstance().getAccount(), key));
        // A key that is fresh for only 1 ms; a fetch date 1000 ms old is well past that.
        CloudKey old = new CloudKey("old", 1);
        states.getState(old).setFetchDate(String.valueOf(System.currentTimeMillis() - 1000));
        states.saveLastFetchDate(CoreManager.getInstance().getAccount(), old);
        assertFalse(states.isCacheFresh(CoreManager.getInstance().getAccount(), old));
        // A key that was never saved is never fresh, whatever its age limit.
        assertFalse(states.isCacheFresh(CoreManager.getInstance().getAccount(), new CloudKey("never", 0)));

        CloudGGManager.TimeSection section = new CloudGGManager.TimeSection();
        // Both ends count in whole minutes: 12:00 lies inside 09:30 to 18:00, while 09:29 falls
        // one minute before it and 18:01 one minute after.
        section.parse("09:30-18:00");
        assertTrue(section.containsTime(12, 0));
        assertFalse(section.containsTime(9, 29));
        assertFalse(section.containsTime(18, 1));
        // A section whose end is earlier than its start, one that wraps past midnight, is
        // rejected.
        section.parse("18:00-09:00");
        assertFalse(section.isValid());
    }
}
