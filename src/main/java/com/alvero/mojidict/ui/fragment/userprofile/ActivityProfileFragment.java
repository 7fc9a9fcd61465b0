/*
 * Profile tab fragment that hosts an ActivityProfileViewHelper's list for one user. The user id
 * comes from the "user_id" argument, or from the signed-in user when that is empty, and is wrapped
 * in a UserInfoItem on attach. The helper is created with the first view and kept across view
 * recreations, and load and onDestroy forward to it.
 */
package com.alvero.mojidict.ui.fragment.userprofile;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvero.hcbase.account.UserManager;
import com.alvero.hcbase.ui.fragment.AbsUserProfileFragment;
import com.alvero.mojidict.entities.UserInfoItem;

import java.io.File;

public class ActivityProfileFragment extends AbsUserProfileFragment {

    /**
     * Created on the first onCreateView and reused afterwards. It is null before that, so load
     * does nothing until a view exists.
     */
    AbsProfileViewHelper helper = null;
    UserInfoItem userInfoItem;

    public static ActivityProfileFragment newInstance(String user_id) {
        Bundle bundle = new Bundle();
        ActivityProfileFragment fragment = new ActivityProfileFragment();
        // Read back in onAttach under the same key.
        bundle.putString("user_id", user_id);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();
        if (bundle != null) {
            userId = bundle.getString("user_id");
        }
        // Covers a missing bundle, a null id and an empty string, so the tab defaults to the
        // signed-in user.
        if (TextUtils.isEmpty(userId)) {
            userId = UserManager.getInstance().getUserId();
        }
        // Rebuilt on every attach. A helper that already exists keeps the item it was built with.
        userInfoItem = new UserInfoItem(userId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onFinishCrop(String headCropSavePath, Activity activity,
                             File image) {
        if (isActivityDestroyed()) {
            return;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        FrameLayout layout = new FrameLayout(container.getContext());
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        if (helper == null) {
            helper = new ActivityProfileViewHelper(getActivity(), userInfoItem);
        }

        View view = helper.getRecyclerViewFrameLayout();
        // A View can have only one parent. A reused helper's list may still sit in the previous
        // layout, so it is detached before being added to the new one.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        layout.addView(view);
        return layout;
    }

    public void load(boolean forceRefresh) {

        if (helper != null) {
            helper.loadTask(forceRefresh);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (helper != null) {
            // Lets the helper release whatever it holds when the fragment is destroyed.
            helper.destroy();
        }
    }
}
