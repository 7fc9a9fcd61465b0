package com.alvero.hcbase.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalveno.base.image.j;
import com.zalveno.base.widget.o;
import com.zalveno.mojidict.core.model.RequestStateCache;
import com.zalveno.mojidict.core.model.SearchHistory;
import com.alvero.hcbase.a.d;
import com.alvero.hcbase.a.r;
import com.alvero.hcbase.b.b_2;
import com.alvero.hcbase.h.a_2;
import com.alvero.hcbase.l.i;
import com.alvero.hcbase.l.s;
import com.alvero.hcbase.ui.AboutActivity;
import com.alvero.hcbase.ui.BrowserActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.realm.Realm;

public abstract class BaseNewSettingFragment extends BaseCompatFragment {

    public RecyclerView recyclerView;
    public b_2 sttingAdapter;

    View view;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before initListener, because initListener registers on the adapter
        // that initView creates; swapping them would fail on a null adapter.
        view = inflater.inflate(com.alvero.hcbase.b_2.d.fragment_new_base_default, container, false);
        recyclerView = view.findViewById(com.alvero.hcbase.b_2.c.recyclerView_setting);
        initView();
        initListener();
        return view;
    }

    /**
     * The item list is built from the context and isShowOther(), so subclasses choose which extra
     * rows appear by overriding that flag.
     */
    protected void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        sttingAdapter = new b_2(getContext());
        sttingAdapter.a(com.alvero.hcbase.d.b_2.a().a(getContext(), isShowOther()));
        recyclerView.setAdapter(sttingAdapter);
    }

    private void initListener() {
        sttingAdapter.a(new b_2.a_2() {
            @Override
            public void onItemClick(int position, String title) {
                clickTip(title);
            }

            @Override
            public void onSwitchClick(int adapterPosition, String itemTitle, boolean isOpen) {
                com.alvero.hcbase.d.b_2.a().a(getContext(), itemTitle, isOpen);
            }
        });
    }

    /**
     * Rows are told apart only by comparing the tapped title with localized resource strings, so a
     * row title must equal its resource text exactly. A title matching none of these branches, or
     * one of the empty branches, does nothing.
     */
    protected void clickTip(String secondTitle) {
       if (secondTitle.equals(getResources().getString(com.alvero.hcbase.b_2.f.settings_account_manager_force_login_title))) {
            d.a(getActivity(), 0);
        } else if (secondTitle.equals(getResources().getString(com.alvero.hcbase.b_2.f.setting_page_from_language_change_title))) {

        } else if (secondTitle.equals(getResources().getString(com.alvero.hcbase.b_2.f.settings_account_manager_force_refresh_title))) {
            showDialogType(secondTitle, getResources().getString(com.alvero.hcbase.b_2.f.settings_account_manager_force_refresh_summary));
        } else if (secondTitle.equals(getResources().getString(com.alvero.hcbase.b_2.f.setting_page_sound_pool_restart_title))) {
            showDialogType(secondTitle, getResources().getString(com.alvero.hcbase.b_2.f.setting_page_sound_pool_restart_dialog_summary));
        } else if (secondTitle.equals(getResources().getString(com.alvero.hcbase.b_2.f.setting_voice_restart_tts_title))) {
            showDialogType(secondTitle, getResources().getString(com.alvero.hcbase.b_2.f.setting_voice_restart_tts_dialog_summary));
        } else if (secondTitle.equals(getResources().getString(com.alvero.hcbase.b_2.f.setting_search_history_cache))) {
            showDialogType(secondTitle, getResources().getString(com.alvero.hcbase.b_2.f.setting_search_history_cache_dialog_title));
        } else if (secondTitle.equals(getResources().getString(com.alvero.hcbase.b_2.f.setting_cache_clear_user_cache))) {
            showDialogType(secondTitle, getResources().getString(com.alvero.hcbase.b_2.f.setting_cache_clear_user_cache_dialog_title));
        } else if (secondTitle.equals(getResources().getString(com.alvero.hcbase.b_2.f.setting_help))) {
           Intent intent = BrowserActivity.a(getContext(), r.a());
           getContext().startActivity(intent);
        } else if (secondTitle.equals(getResources().getString(com.alvero.hcbase.b_2.f.setting_contact_us))) {
            a_2.a(getActivity());
        } else if (secondTitle.equals(getResources().getString(com.alvero.hcbase.b_2.f.setting_share))) {
            i.c(getContext(), s.a());
        } else if (secondTitle.equals(getResources().getString(com.alvero.hcbase.b_2.f.about_title))) {
           getContext().startActivity(new Intent(getContext(), AboutActivity.class));
        } else if (secondTitle.equals(getResources().getString(com.alvero.hcbase.b_2.f.settings_skin_theme_dark_mode_title))) {

        }
    }

    /**
     * The title is kept so the positive button can route back through clickPositiveButton, which
     * matches the same resource strings as clickTip.
     */
    protected void showDialogType(final String title, String summary) {
        final com.alvero.hcbase.widget.a.d kitDialog = new com.alvero.hcbase.widget.a.d(getContext());
        kitDialog.a();
        kitDialog.a(summary);
        kitDialog.b(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                kitDialog.c();
            }
        });
        kitDialog.a(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickPositiveButton(title);
            }
        });
        kitDialog.b();
    }

    /**
     * The sound pool and TTS restart rows both end in the same call.
     */
    protected void clickPositiveButton(String title) {
        if (title.equals(getResources().getString(com.alvero.hcbase.b_2.f.settings_account_manager_force_refresh_title))) {
            com.alvero.hcbase.a.b_2.a(true);
        } else if (title.equals(getResources().getString(com.alvero.hcbase.b_2.f.setting_page_sound_pool_restart_title))) {
            com.alvero.hcbase.k.a_2.a().c();
        } else if (title.equals(getResources().getString(com.alvero.hcbase.b_2.f.setting_voice_restart_tts_title))) {
            com.alvero.hcbase.k.a_2.a().c();
        } else if (title.equals(getResources().getString(com.alvero.hcbase.b_2.f.setting_search_history_cache))) {
            // The toast is shown before the clear starts, not after it finishes.
            o.a(getActivity(), getResources().getString(com.alvero.hcbase.b_2.f.setting_cache_clear_toast));
            showProgress(new Runnable() {
                @Override
                public void run() {
                    com.zalveno.mojidict.core.h.e.a(com.zalveno.mojidict.core.b_2.a().c(), SearchHistory.class, new Realm.Transaction() {
                        @Override
                        public void execute(@NonNull Realm realm) {
                            realm.delete(SearchHistory.class);
                        }
                    });
                }
            });
        } else if (title.equals(getResources().getString(com.alvero.hcbase.b_2.f.setting_cache_clear_user_cache))) {
            o.a(getActivity(), getResources().getString(com.alvero.hcbase.b_2.f.setting_cache_clear_toast));
            doClearUserCache();
        }
    }

    /**
     * Observable.just("") emits once, so the runnable runs exactly once, on a new thread. The
     * follow-up call runs on the main thread only after the runnable returns, and both calls use
     * the same "SETTINGS" tag so they pair up. A null runnable just skips straight to that
     * follow-up.
     */
    @SuppressLint("CheckResult")
    private void showProgress(Runnable runnable) {
        com.alvero.hcbase.g.d.a("SETTINGS");
        Observable.just("").map(new Function<String, String>() {
            @Override
            public String apply(String s) throws Exception {
                if (runnable != null)
                    runnable.run();
                return "";
            }
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                com.alvero.hcbase.g.d.b("SETTINGS");
            }
        });
    }

    /**
     * Unlike the search-history clear, this runs on the caller's thread, which is the main thread
     * when reached from the dialog button.
     */
    protected void doClearUserCache() {
        com.alvero.hcbase.k.a_2.a().e();
        j.a().d();
        com.zalveno.mojidict.core.b_2.a().c().a(RequestStateCache.class).executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(@NonNull Realm realm) {
                realm.delete(RequestStateCache.class);
            }
        });
    }

    protected abstract String getBuildTime();


    protected abstract boolean isShowOther();


}
