/*
 * Settings screen for two favorites options, a default favorites folder and a search-history
 * import. Each option is a switch that mirrors a FavConfig flag. A tap flips the stored flag,
 * pushes it to the switch and rewrites the summary with the resolved folder's title. Turning an
 * option on offers a dialog that opens FolderPickerActivity. The picker's result is routed by
 * request code, stores the folder id in FavConfig and refreshes that switch's summary. State lives
 * in FavConfig, and the switches only reflect it.
 */
package com.alvero.mojidict.ui.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.SwitchPreference;

import com.zalveno.mojidict.core.CoreManager;
import com.zalveno.mojidict.core.account.UserAccount;
import com.zalveno.mojidict.core.model.Folder2;
import com.alvero.hcbase.theme.ThemeUtils;
import com.alvero.hcbase.ui.fragment.BaseSettingFragment;
import com.alvero.mojidict.R;
import com.alvero.mojidict.fav.FavConfig;
import com.alvero.mojidict.ui.FolderPickerActivity;

import java.util.HashMap;

public class FavSettingsFragment extends BaseSettingFragment{
    /**
     * These request codes tell onActivityResult which setting a picked folder belongs to.
     */
    public static final int AUTO_IMPORT_FOLDER_PICKER_REQUEST = 102;
    public static final int DEFAULT_FAV_FOLDER_PICKER_REQUEST = 103;
    private SwitchPreference autoImportHistory;
    private SwitchPreference defaultFavPreference;

    @Override
    protected int getXmlID() {
        return R.xml.fav_settings;
    }

    @Override
    protected boolean isShowOther() {
        return false;
    }

    @Override
    protected String getBuildTime() {
        return null;
    }

    @Override
    protected HashMap<String, Class<? extends Preference>> initPreferenceMap() {
        // Adds both switch keys, with their preference class, to the map built by the base class.
        HashMap<String, Class<? extends Preference>> map = super.initPreferenceMap();
        map.put("setting_default_fav_root_folder", SwitchPreference.class);
        map.put("setting_auto_search_history_import_to_fav", SwitchPreference.class);
        return map;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The preference may be absent, so all setup for it sits inside the null check.
        defaultFavPreference = (SwitchPreference) findPreference("setting_default_fav_root_folder");
        if (defaultFavPreference != null) {
            // Loads the switch from FavConfig before the summary is built, since updateDefaultFav
            // reads isChecked.
            defaultFavPreference.setChecked(FavConfig.getInstance().isDefaultFavOn());
            updateDefaultFav(defaultFavPreference);
            defaultFavPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // The new value is derived from the stored flag, not from the switch, so the
                    // switch is forced to match FavConfig after each tap. For example, a stored
                    // false yields true, which is written to both.
                    boolean newValue = !FavConfig.getInstance().isDefaultFavOn();
                    defaultFavPreference.setChecked(newValue);
                    FavConfig.getInstance().setDefaultFavOn(newValue);
                    updateDefaultFav(defaultFavPreference);
                    // Only switching on prompts for a folder. Cancelling leaves the flag on with
                    // whatever folder FavConfig already resolves.
                    if (newValue) {
                        AlertDialog.Builder builder = ThemeUtils.createAlertDialog(getActivity());
                        builder.setTitle(R.string.fav_settings_page_default_fav_on_dialog_title);
                        builder.setMessage(R.string.fav_settings_page_default_fav_on_dialog_summary);
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FragmentActivity activity = FavSettingsFragment.this.getActivity();
                                Intent intent = new Intent(activity, FolderPickerActivity.class);
                                // Both settings open the picker in mode 0; the result comes back
                                // under this setting's request code.
                                intent.putExtra("com.alvero.mojidict.PICKER_MODE", 0);
                                FavSettingsFragment.this.startActivityForResult(intent, DEFAULT_FAV_FOLDER_PICKER_REQUEST);
                            }
                        }).setNegativeButton(android.R.string.cancel, null).show();
                    }
                    // Returning true marks the click as handled.
                    return true;
                }
            });
        }
        autoImportHistory();
    }

    private void updateDefaultFav(SwitchPreference preference) {
        // When on, the summary embeds the title of the folder FavConfig resolves for the current
        // account, or an empty title if none resolves. When off, a fixed summary is used.
        if (preference.isChecked()) {
            UserAccount account = CoreManager.getInstance().getAccount();
            Folder2 folder = FavConfig.getInstance().getDefaultFolder(account);
            preference.setSummary(getString(R.string.fav_settings_page_default_fav_summary, folder != null ? folder.getTitle() : ""));
        } else {
            preference.setSummary(R.string.fav_settings_page_default_fav_off_summary);
        }
    }

    private void autoImportHistory() {
        autoImportHistory = (SwitchPreference) findPreference("setting_auto_search_history_import_to_fav");
        if (autoImportHistory != null) {
            autoImportHistory.setChecked(FavConfig.getInstance().isHistoryImportOn());
            updateAutoImportHistory(autoImportHistory);
            autoImportHistory.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // Ignores taps once the host activity is destroyed, returning false so the
                    // click counts as unhandled. In that case nothing is stored and no dialog
                    // opens.
                    if (FavSettingsFragment.this.isActivityDestroyed()) {
                        return false;
                    }
                    // Same flip-from-config rule as the default folder switch.
                    boolean newValue = !FavConfig.getInstance().isHistoryImportOn();
                    autoImportHistory.setChecked(newValue);
                    FavConfig.getInstance().setHistoryImportOn(newValue);
                    updateAutoImportHistory(autoImportHistory);
                    if (newValue) {
                        AlertDialog.Builder builder = ThemeUtils.createAlertDialog(getActivity());
                        builder.setTitle(R.string.setting_auto_search_history_import_to_fav_on_dialog_title);
                        builder.setMessage(R.string.setting_auto_search_history_import_to_fav_on_dialog_summary);
                        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                FragmentActivity activity = FavSettingsFragment.this.getActivity();
                                Intent intent = new Intent(activity, FolderPickerActivity.class);
                                intent.putExtra("com.alvero.mojidict.PICKER_MODE", 0);
                                FavSettingsFragment.this.startActivityForResult(intent, AUTO_IMPORT_FOLDER_PICKER_REQUEST);
                            }
                        }).setNegativeButton(android.R.string.cancel, null).show();
                    }
                    return true;
                }
            });
        }
    }

    private void updateAutoImportHistory(SwitchPreference preference) {
        if (preference.isChecked()) {
            // Looks up the auto-import folder for the current account; a null folder yields an
            // empty title in the summary.
            Folder2 folder = FavConfig.getInstance().getAutoImportFolder(CoreManager.getInstance().getAccount());
            preference.setSummary(getString(R.string.setting_auto_search_history_import_to_fav_summary, folder != null ? folder.getTitle() : ""));
        } else {
            preference.setSummary(R.string.setting_auto_search_history_import_to_fav_off_summary);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch needs both the matching request code and RESULT_OK; any other result is
        // ignored.
        if (requestCode == AUTO_IMPORT_FOLDER_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            String folderId = data != null ? data.getStringExtra("com.alvero.mojidict.ACTION_FOLDER_ID") : null;
            // A missing intent or an empty id leaves the previously stored folder and summary
            // unchanged.
            if (TextUtils.isEmpty(folderId)) {
                return;
            }
            FavConfig.getInstance().setAutoImportFolderId(folderId);
            // The summary refresh reads the newly stored id through getAutoImportFolder, so it
            // shows the picked folder's title.
            updateAutoImportHistory(autoImportHistory);
        } else if (requestCode == DEFAULT_FAV_FOLDER_PICKER_REQUEST && resultCode == Activity.RESULT_OK) {
            String folderId = data != null ? data.getStringExtra("com.alvero.mojidict.ACTION_FOLDER_ID") : null;
            if (TextUtils.isEmpty(folderId)) {
                return;
            }
            FavConfig.getInstance().setDefaultFolderId(folderId);
            // The summary refresh resolves the default folder from the id just stored.
            updateDefaultFav(defaultFavPreference);
        }
    }
}
