/*
 * Shows the details of one dictionary word, or lets the user swipe through a list of words, with
 * an optional bottom bar for closing or moving on. onCreate reads the launch extras that
 * IntentBuilder writes and builds the list in one of two ways: from a folder query in a per-user
 * Realm, or from a passed list of word ids. It then picks the starting page, and finishes at once
 * if there is nothing to show. With two or more items, a ViewPager hosts one WordDetailFragment
 * per item, which PageAdapter builds from PageData; otherwise a single fragment is added directly,
 * using the launch extras as its arguments. onCreate, the page listener, the page counter and the
 * delayed first load all share currentPosition, pageData and currentFragment, and in folder mode
 * each page change is saved through ProgressTracker.
 */
package com.alvero.hcdictbase.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.view.pager.transforms.DepthPageTransformer;
import com.zalveno.mojidict.core.db.DbManager;
import com.zalveno.mojidict.core.files.FolderSortType;
import com.zalveno.mojidict.core.files.ItemField;
import com.zalveno.mojidict.core.files.ItemQuery;
import com.zalveno.mojidict.core.files.ItemSortOrder;
import com.zalveno.mojidict.core.model.ItemInFolder;
import com.alvero.hcbase.manager.ProgressTracker;
import com.alvero.hcbase.utils.DrawableUtils;
import com.alvero.hcbase.util.StringUtils;
import com.alvero.hcbase.ui.BaseActivity;
import com.alvero.hcdictbase.R2;
import com.alvero.hcdictbase.ui.fragment.WordDetailFragment;
import com.alvero.mojidict.Models.Wort;
import com.zalveno.mojidict.repository.WortRepository;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * 单词详情页面
 */
public class WordDetailsActivity extends BaseActivity {
    private static final String TAG = "WordDetailsActivity";

    /**
     * Database type passed to the folder database, the progress tracker and each page fragment;
     * onCreate replaces it only when the launch extra is non-empty.
     */
    private String userDbType = "30";
    /**
     * Zero-based index of the page on screen. onCreate sets it, onPageSelected updates it, and
     * updateIndicator and the delayed first load read it.
     */
    private int currentPosition = 0;
    private PageData pageData;
    private ViewPager viewPager;
    private FragmentManager fragmentManager;
    private View questionBar;
    private TextView pageIndexText;
    /**
     * Fragment whose loadTask was last called. It receives updateStatus when the user leaves its
     * page, and stays null if the tag lookup found nothing.
     */
    private WordDetailFragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R2.layout.activity_word_details);
        pageIndexText = (TextView) findViewById(R2.id.pageIndex);

        Intent intent = getIntent();
        String objId = intent.getStringExtra("com.alvero.mojidict.extra.obj.id");
        ArrayList<String> wordIds = intent.getStringArrayListExtra("com.alvero.mojidict.extra.obj.wordIds");
        String parentFolderId = intent.getStringExtra("com.alvero.mojidict.extra.obj.parent_folder_id");
        int sortType = intent.getIntExtra("com.alvero.mojidict.extra.sort_type", -1);
        String name = intent.getStringExtra("com.alvero.mojidict.extra.obj.name");
        int showMode = intent.getIntExtra("com.alvero.mojidict.extra.show_mode", 0);
        String userDbType = intent.getStringExtra("com.alvero.mojidict.extra.user_db_type");

        if (!TextUtils.isEmpty(userDbType)) {
            this.userDbType = userDbType;
        }

        boolean useViewPager = false;
        int itemCount = 0;
        RealmResults<ItemInFolder> results;

        // 单个单词
        Wort wort = null;
        // Both an id and a name are needed to look the word up; if the lookup fails, the activity
        // closes before any view is built. The found word is only used later to choose the
        // starting page in folder mode.
        if (!TextUtils.isEmpty(objId) && !TextUtils.isEmpty(name)) {
            wort = WortRepository.getWort(DbManager.mainDb(true).realm, objId, name);
            if (wort == null) {
                finish();
                return;
            }
            itemCount = 1;
        }


        // 按文件夹加载
        if (!TextUtils.isEmpty(parentFolderId)) {
            // Runs only for a non-empty folder id. The createIntent overloads pass "" when no
            // folder is meant, so those launches take the word-id branch below.
            Realm realm = DbManager.getFolderDb(true, this.userDbType, parentFolderId).realm;
            FolderSortType folderSortType = null;
            // A linear scan maps the integer extra to a FolderSortType; an unknown value leaves
            // folderSortType null.
            for (FolderSortType t : FolderSortType.values()) {
                if (t.getType() == sortType) {
                    folderSortType = t;
                    break;
                }
            }

            EnumMap<ItemField, Sort> sortMap;
            if (sortType != -1 && folderSortType != null) {
                sortMap = folderSortType.getSortMap();
            } else {
                // Fallback order when the sort type is -1 or unmatched. EnumMap iterates its keys
                // in ItemField declaration order, not in the order they are put here.
                sortMap = new EnumMap<>(ItemField.class);
                sortMap.put(ItemField.TARGETID, Sort.ASCENDING);
                sortMap.put(ItemField.CREATIONDATE, Sort.ASCENDING);
                sortMap.put(ItemField.TARGETTYPE, Sort.DESCENDING);
            }

            results = ItemQuery.queryItems(realm, parentFolderId, sortMap, ItemSortOrder.DEFAULT);
            if (results != null) {
                int progress = ProgressTracker.getInstance().getPosition(this.userDbType, parentFolderId);
                // This overwrites the 1 set for a found word. An empty folder therefore ends with
                // itemCount 0 and the activity finishes, even when the single word was found.
                itemCount = results.size();
                if (itemCount >= 2) {
                    useViewPager = true;
                    // A launch naming a specific word starts on that word's position in the
                    // folder; if its id is absent, the position stays 0. The saved progress is
                    // used only when no word was named.
                    if (wort != null) {
                        for (int i = 0; i < itemCount; i++) {
                            ItemInFolder item = results.get(i);
                            if (objId.equals(item.getOrgID())) {
                                currentPosition = i;
                                break;
                            }
                        }
                    } else {
                        // Saved progress is used only if it is a valid index: with 5 items, a
                        // saved 3 opens page "4/5", while a saved 7 or a negative value falls back
                        // to 0.
                        if (progress < itemCount && progress >= 0) {
                            currentPosition = progress;
                        } else {
                            currentPosition = 0;
                        }
                    }
                }
            }
        } else {
            // 按单词id列表加载
            if (wordIds != null && !wordIds.isEmpty()) {
                // With a single id, no pager is used, and the lone fragment takes its arguments
                // from the launch extras rather than from this list.
                itemCount = wordIds.size();
                if (itemCount >= 2) {
                    useViewPager = true;
                    for (int i = 0; i < itemCount; i++) {
                        String id = wordIds.get(i);
                        if (objId.equals(id)) {
                            currentPosition = i;
                            break;
                        }
                    }
                }
            }
            // A null results makes PageData fall back to the id list, and also stops progress from
            // being saved in this mode.
            results = null;
        }

        // Reached with 0 when the folder was empty, or when neither a word nor a usable id list
        // was given.
        if (itemCount <= 0) {
            finish();
            return;
        }

        // pageData must be set before the pager is attached, because PageAdapter.getCount and
        // getItem read it.
        pageData = new PageData();
        pageData.results = results;
        pageData.wordIds = wordIds;
        fragmentManager = getSupportFragmentManager();
        setupViewPager(useViewPager, parentFolderId, intent);
        updateIndicator();
        setupQuestionBar(showMode);
    }

    /**
     * 设置VP来滑动
     *
     * @param useViewPager   是否支持滑动
     * @param parentFolderId 父文件夹id
     * @param intent         启动参数
     */
    private void setupViewPager(boolean useViewPager, String parentFolderId, Intent intent) {
        // Only reached with two or more items; currentPosition has already been chosen in
        // onCreate.
        if (useViewPager) {
            viewPager = (ViewPager) findViewById(R2.id.viewPager);
            PageAdapter pageAdapter = new PageAdapter(fragmentManager);
            viewPager.setAdapter(pageAdapter);
            // The current item is set before the listener is added, so onPageSelected does not
            // fire for the starting page; the delayed runnable below loads that page instead.
            viewPager.setCurrentItem(currentPosition);
            viewPager.setPageTransformer(true, new DepthPageTransformer());
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // On a swipe, the counter is updated and the position is saved. The page being
                    // left gets updateStatus before the new page's fragment is asked to load.
                    currentPosition = position;
                    updateIndicator();
                    if (pageData != null) {
                        pageData.recordProgress(userDbType, parentFolderId, position);
                    }
                    if (currentFragment != null) {
                        currentFragment.updateStatus();
                    }
                    WordDetailFragment fragment = getPageFragment(position);
                    if (fragment != null) {
                        fragment.loadTask();
                    }
                    currentFragment = fragment;
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // The tag lookup returns null until the adapter has added the page fragment, which
            // happens when the pager lays out its pages, not during onCreate. The 200 ms delay
            // gives that time; if the fragment is still missing, nothing is loaded and
            // currentFragment stays null.
            viewPager.postDelayed(new Runnable() {
                @Override
                public void run() {
                    WordDetailFragment fragment = getPageFragment(currentPosition);
                    if (fragment != null) {
                        fragment.loadTask();
                    }
                    currentFragment = fragment;
                }
            }, 200);
        } else {
            // Single-item mode passes the whole launch bundle (id, name, database type and so on)
            // straight to the fragment.
            Bundle args = intent.getExtras();
            WordDetailFragment fragment = new WordDetailFragment();
            fragment.setArguments(args);
            FragmentTransaction childFragmentManager = fragmentManager.beginTransaction();
            int container = R2.id.rootView;
            childFragmentManager.add(container, fragment);
            // Committing synchronously means the fragment is already added when loadTask is called
            // on the next line.
            childFragmentManager.commitNowAllowingStateLoss();
            fragment.loadTask();
        }
    }

    /**
     * 更新页码
     */
    private void updateIndicator() {
        // With no list (single word), getCount returns 0. The count is clamped to 1 so the label
        // reads "1/1". With 5 items on page index 2 it reads "3/5".
        int itemCount = 1;
        if (pageData != null) {
            itemCount = pageData.getCount();
        }
        if (itemCount <= 1) {
            itemCount = 1;
        }
        pageIndexText.setText(StringUtils.format("%d/%d", currentPosition + 1, itemCount));
    }

    /**
     * 设置答题栏
     *
     * @param showMode 显示模式
     */
    private void setupQuestionBar(int showMode) {
        questionBar = findViewById(R2.id.questionBar);
        // Modes 1 and 2 show the bar; any other mode hides it, though the click listeners below
        // are still attached.
        if (showMode == 1 || showMode == 2) {
            questionBar.setVisibility(View.VISIBLE);
        } else {
            questionBar.setVisibility(View.GONE);
        }

        View close = findViewById(R2.id.closeActivity);
        View next = findViewById(R2.id.question_next);
        // Mode 1 shows both buttons with their own backgrounds, while mode 2 hides next and
        // restyles close.
        if (showMode == 1) {
            close.setBackground(DrawableUtils.createBackground(Color.WHITE, Color.parseColor("#F4612C"), 0.0F));
            next.setBackground(DrawableUtils.createBackground(Color.WHITE, Color.parseColor("#78A24C"), 0.0F));
            next.setVisibility(View.VISIBLE);
        } else if (showMode == 2) {
            next.setVisibility(View.GONE);
            close.setBackground(DrawableUtils.createBackground(Color.WHITE, Color.parseColor("#3E7EF6"), 0.0F));
        }
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing this way sets no result, so the caller sees the default cancelled
                // result; only the next button reports RESULT_OK.
                finish();
            }
        });
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });
    }


    @Override
    public String getPageName() {
        return TAG;
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed, which finishes the activity, so the slide-out
        // animation replaces the default exit transition.
        overridePendingTransition(R2.anim.slide_in_to_right, R2.anim.slide_out_to_right);
    }

    private WordDetailFragment getPageFragment(int position) {
        // The tag lookup works because FragmentPagerAdapter tags each page fragment with the
        // pager's view id and getItemId. PageAdapter does not override getItemId, so that id
        // equals the position.
        return (WordDetailFragment) fragmentManager.findFragmentByTag(makeSwitcherTag(viewPager.getId(), position));
    }

    private static String makeSwitcherTag(int id, long position) {
        // Must match the tag format FragmentPagerAdapter builds: "android:switcher:" + view id +
        // ":" + item id.
        return "android:switcher:" + id + ":" + position;
    }

    /**
     * Opens a single word with no folder, no bar, the default database type and the default sort
     * order.
     */
    public static Intent createIntent(Context c, String orgID, String name) {
        return new IntentBuilder(c)
                .setObjId(orgID)
                .setName(name)
                .setParentFolderId("")
                .setShowMode(0)
                .setUserDbType("30")
                .setSortType(-1)
                .build();
    }

    /**
     * Folder mode: the pager lists the folder's items in the given sort order, and starts on orgID
     * if that id is found there.
     */
    public static Intent createIntent(Context c, String orgID, String name, String parentFolderId, int sortType, String userDbType) {
        return new IntentBuilder(c)
                .setObjId(orgID)
                .setName(name)
                .setParentFolderId(parentFolderId)
                .setShowMode(0)
                .setUserDbType(userDbType)
                .setSortType(sortType)
                .build();
    }

    /**
     * Single word, with the bottom bar chosen by showMode.
     */
    public static Intent createIntent(Context c, String orgID, String name, int showMode) {
        return new IntentBuilder(c)
                .setObjId(orgID)
                .setName(name)
                .setParentFolderId("")
                .setShowMode(showMode)
                .setUserDbType("30")
                .setSortType(-1)
                .build();
    }

    /**
     * List mode: the pager pages through wordIds and starts at orgID's index, or at 0 if it is not
     * in the list.
     */
    public static Intent createIntent(Context c, String orgID, String name, ArrayList<String> wordIds, int showMode, String userDbType) {
        return new IntentBuilder(c)
                .setObjId(orgID)
                .setName(name)
                .setWordIds(wordIds)
                .setParentFolderId("")
                .setShowMode(showMode)
                .setUserDbType(userDbType)
                .setSortType(-1)
                .build();
    }


    /**
     * 用于跳转的Intent
     */
    public static class IntentBuilder {
        public Context context;
        public String objId;
        public String name;
        public String parentFolderId;
        public int showMode;
        public String userDbType;
        public int sortType;

        public ArrayList<String> wordIds; // 单词id列表

        public IntentBuilder(Context context) {
            this.context = context;
        }

        public IntentBuilder setObjId(String objId) {
            this.objId = objId;
            return this;
        }

        public IntentBuilder setWordIds(ArrayList<String> wordIds) {
            this.wordIds = wordIds;
            return this;
        }

        public IntentBuilder setName(String name) {
            this.name = name;
            return this;
        }

        public IntentBuilder setParentFolderId(String parentFolderId) {
            this.parentFolderId = parentFolderId;
            return this;
        }

        public IntentBuilder setShowMode(int showMode) {
            this.showMode = showMode;
            return this;
        }

        public IntentBuilder setUserDbType(String userDbType) {
            this.userDbType = userDbType;
            return this;
        }

        public IntentBuilder setSortType(int sortType) {
            this.sortType = sortType;
            return this;
        }

        /**
         * Every extra is written on each build, including nulls, under the same keys onCreate
         * reads.
         */
        public Intent build() {
            Intent intent = new Intent(context, WordDetailsActivity.class);
            intent.putExtra("com.alvero.mojidict.extra.obj.id", objId);
            intent.putExtra("com.alvero.mojidict.extra.obj.name", name);
            intent.putExtra("com.alvero.mojidict.extra.obj.parent_folder_id", parentFolderId);
            intent.putExtra("com.alvero.mojidict.extra.show_mode", showMode);
            intent.putExtra("com.alvero.mojidict.extra.user_db_type", userDbType);
            intent.putExtra("com.alvero.mojidict.extra.sort_type", sortType);
            intent.putStringArrayListExtra("com.alvero.mojidict.extra.obj.wordIds", wordIds);
            return intent;
        }
    }


    private class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            Bundle args = new Bundle();
            args.putString("com.alvero.mojidict.extra.obj.id", pageData.getOrgId(i));
            args.putString("com.alvero.mojidict.extra.obj.name", "Wort");
            args.putString("com.alvero.mojidict.extra.user_db_type", userDbType);
            WordDetailFragment fragment = new WordDetailFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getCount() {
            // Returns 0 until pageData exists; in practice pageData is always set before the
            // adapter is attached.
            return pageData != null ? pageData.getCount() : 0;
        }
    }

    /**
     * 单词数据
     */
    private static class PageData {
        /**
         * Set only in folder mode; when present it takes priority over wordIds in every method
         * here.
         */
        private RealmResults<ItemInFolder> results;
        private ArrayList<String> wordIds;

        /**
         * Progress is saved only in folder mode, together with the folder's item count; list mode
         * keeps no position.
         */
        public void recordProgress(String userDbType, String folderId, int position) {
            if (results != null) {
                ProgressTracker.getInstance().savePosition(userDbType, folderId, position, results.size());
            }
        }

        public int getCount() {
            if (results != null) {
                return results.size();
            }

            if (wordIds != null) {
                return wordIds.size();
            }

            return 0;
        }

        /**
         * In folder mode, a null item returns null, because wordIds is also null there; otherwise
         * the id comes from the list at the same index.
         */
        public String getOrgId(int i) {
            if (results != null) {
                ItemInFolder itemInFolder = results.get(i);
                if (itemInFolder != null) {
                    return itemInFolder.getOrgID();
                }
            }

            if (wordIds != null) {
                return wordIds.get(i);
            }

            return null;
        }
    }
}
