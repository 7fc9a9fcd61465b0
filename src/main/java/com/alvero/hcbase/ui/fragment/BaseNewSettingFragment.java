/*
 * Shows a list of setting rows in a RecyclerView and acts on taps by matching the tapped row's
 * title against string resources. onCreateView inflates the layout, then initView builds the
 * adapter from AppSettings, then initListener attaches the tap and switch handlers. clickTip
 * either acts at once (login, help page, contact, share, about) or opens a confirm dialog through
 * showDialogType. That dialog's affirm button calls clickPositiveButton with the same title, which
 * restarts sound, reloads sync data or clears search history and caches. Subclasses choose the row
 * set through isShowOther and supply getBuildTime.
 */
package com.alvero.hcbase.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalveno.mojidict.core.model.RequestStateCache;
import com.zalveno.mojidict.core.model.SearchHistory;
import com.zalveno.mojidict.core.CoreManager;
import com.zalveno.mojidict.core.util.RealmUtils;
import com.alvero.hcbase.R;
import com.alvero.hcbase.adapter.SettingsAdapter;
import com.alvero.hcbase.config.AppConfig;
import com.alvero.hcbase.settings.AppSettings;
import com.alvero.hcbase.sound.SoundPlayer;
import com.alvero.hcbase.sync.DataSyncManager;
import com.alvero.hcbase.ui.AboutActivity;
import com.alvero.hcbase.ui.BrowserActivity;
import com.alvero.hcbase.ui.LoginActivity;
import com.alvero.hcbase.util.ShareUtils;
import com.alvero.mojidict.analytics.AnalyticsTracker;
import com.alvero.mojidict.widget.dialog.CommonTipsDialog;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

public abstract class BaseNewSettingFragment extends BaseCompatFragment {

    /**
     * Public and assigned in onCreateView, so it is null until the view has been created.
     */
    public RecyclerView recyclerView;
    /**
     * Created in initView; initListener dereferences it, so it must already exist when the
     * listener is attached.
     */
    public SettingsAdapter sttingAdapter;

    View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_new_base_default, container, false);
        recyclerView = view.findViewById(R.id.recyclerView_setting);
        // initView must run before initListener, since the listener is set on the adapter that
        // initView creates.
        initView();
        initListener();
        return view;
    }

    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sttingAdapter = new SettingsAdapter(getContext());
        // The rows come from AppSettings, and which set is used depends on the subclass's
        // isShowOther answer.
        sttingAdapter.setItems(AppSettings.getInstance().getSettingRows(getContext(), isShowOther()));
        recyclerView.setAdapter(sttingAdapter);
    }

    private void initListener() {
        sttingAdapter.setListener(new SettingsAdapter.Listener() {
            @Override
            public void onItemClick(int position, String title) {
                // Only the title is forwarded and the position is dropped, so routing relies on
                // the displayed text equalling a string resource exactly.
                clickTip(title);
            }

            @Override
            public void onSwitchClick(int adapterPosition, String itemTitle, boolean isOpen) {
                // Switch state is stored through AppSettings under the row title, not the adapter
                // position.
                AppSettings.getInstance().setSwitch(getContext(), itemTitle, isOpen);
            }
        });
    }

    /**
     * Titles are compared with the localized resource strings, so a row whose text matches none of
     * them does nothing. For example, tapping the force-refresh row opens a dialog showing the
     * force-refresh summary.
     */
    protected void clickTip(String secondTitle) {
       if (secondTitle.equals(getResources().getString(R.string.settings_account_manager_force_login_title))) {
            LoginActivity.start(getActivity(), 0);
        } else if (secondTitle.equals(getResources().getString(R.string.setting_page_from_language_change_title))) {

        } else if (secondTitle.equals(getResources().getString(R.string.settings_account_manager_force_refresh_title))) {
            showDialogType(secondTitle, getResources().getString(R.string.settings_account_manager_force_refresh_summary));
        } else if (secondTitle.equals(getResources().getString(R.string.setting_page_sound_pool_restart_title))) {
            showDialogType(secondTitle, getResources().getString(R.string.setting_page_sound_pool_restart_dialog_summary));
        } else if (secondTitle.equals(getResources().getString(R.string.setting_voice_restart_tts_title))) {
            showDialogType(secondTitle, getResources().getString(R.string.setting_voice_restart_tts_dialog_summary));
        } else if (secondTitle.equals(getResources().getString(R.string.setting_search_history_cache))) {
            showDialogType(secondTitle, getResources().getString(R.string.setting_search_history_cache_dialog_title));
        } else if (secondTitle.equals(getResources().getString(R.string.setting_cache_clear_user_cache))) {
            showDialogType(secondTitle, getResources().getString(R.string.setting_cache_clear_user_cache_dialog_title));
        } else if (secondTitle.equals(getResources().getString(R.string.setting_help))) {
           // The page address comes from AppConfig and is opened inside the app's BrowserActivity.
           Intent intent = BrowserActivity.newIntent(getContext(), AppConfig.getInstance().getHelpUrl());
           getContext().startActivity(intent);
        } else if (secondTitle.equals(getResources().getString(R.string.setting_contact_us))) {
            ShareUtils.contactUs(getActivity());
        } else if (secondTitle.equals(getResources().getString(R.string.setting_share))) {
            ShareUtils.share(getContext(), getString(R.string.app_share_text));
        } else if (secondTitle.equals(getResources().getString(R.string.about_title))) {
           getContext().startActivity(new Intent(getContext(), AboutActivity.class));
        } else if (secondTitle.equals(getResources().getString(R.string.settings_skin_theme_dark_mode_title))) {

        }
    }

    /**
     * The title is kept so the positive button can route back through clickPositiveButton, which
     * matches the same resource strings as clickTip. Either button closes the dialog.
     */
    protected void showDialogType(final String title, String summary) {
        // The dialog shows the summary text, while the row title is kept only in the closure so
        // that the affirm button can route by it.
        final CommonTipsDialog kitDialog = new CommonTipsDialog(getContext());
        kitDialog.setTitleText(summary);
        kitDialog.setAffirmListener(new CommonTipsDialog.OnAffirmListener() {
            @Override
            public void onAffirm() {
                clickPositiveButton(title);
            }
        });
        kitDialog.show();
    }

    /**
     * Uses the same title matching as clickTip; a title with no branch here leaves the confirm
     * button with no action.
     */
    protected void clickPositiveButton(String title) {
        if (title.equals(getResources().getString(R.string.settings_account_manager_force_refresh_title))) {
            DataSyncManager.getInstance().load(true, null);
        } else if (title.equals(getResources().getString(R.string.setting_page_sound_pool_restart_title))) {
            // The sound-pool row and the TTS row both end in the same SoundPlayer restart.
            SoundPlayer.getInstance().restart();
        } else if (title.equals(getResources().getString(R.string.setting_voice_restart_tts_title))) {
            SoundPlayer.getInstance().restart();
        } else if (title.equals(getResources().getString(R.string.setting_search_history_cache))) {
            // The toast appears before any deletion has run, because the deletion is handed to
            // showProgress and runs asynchronously.
            Toast.makeText(getActivity(), R.string.setting_cache_clear_toast, Toast.LENGTH_SHORT).show();
            showProgress(new Runnable() {
                @Override
                public void run() {
                    // Runs on the background thread created by showProgress and deletes from the
                    // current account's SearchHistory Realm.
                    RealmUtils.executeTransaction(CoreManager.getInstance().getAccount(), SearchHistory.class, new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.delete(SearchHistory.class);
                        }
                    });
                }
            });
        } else if (title.equals(getResources().getString(R.string.setting_cache_clear_user_cache))) {
            Toast.makeText(getActivity(), R.string.setting_cache_clear_toast, Toast.LENGTH_SHORT).show();
            doClearUserCache();
        }
    }

    /**
     * Wraps the runnable in a one-item Observable so that it runs on a fresh thread, then records
     * the end of the tracked span on the main thread. CheckResult is suppressed because the
     * returned Disposable is not kept.
     */
    @SuppressLint("CheckResult")
    private void showProgress(Runnable runnable) {
        AnalyticsTracker.trackStart("SETTINGS");
        Observable.just("").map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                // A null runnable still emits, so the start/end tracking pair is recorded anyway.
                if (runnable != null)
                    runnable.run();
                // The emitted value is never read; it only signals that the work has finished.
                return "";
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                AnalyticsTracker.trackEnd("SETTINGS");
            }
        });
    }

    /**
     * Called from the confirm button, so everything except the disk-cache clear runs on the
     * calling thread.
     */
    protected void doClearUserCache() {
        final Glide glide = Glide.get(getContext());
        // Glide requires memory clearing to happen on the main thread, which is the opposite
        // requirement to the disk cache.
        glide.clearMemory();
        // the disk cache may only be cleared off the main thread
        new Thread(glide::clearDiskCache).start();
        // Unlike the search-history path, this Realm delete runs synchronously on the calling
        // thread, within a transaction on the account's RequestStateCache Realm.
        CoreManager.getInstance().getAccount().getRealm(RequestStateCache.class).executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.delete(RequestStateCache.class);
            }
        });
    }

    protected abstract String getBuildTime();


    /**
     * Passed to AppSettings.getSettingRows when the rows are built, so it decides which rows each
     * subclass displays.
     */
    protected abstract boolean isShowOther();


}
