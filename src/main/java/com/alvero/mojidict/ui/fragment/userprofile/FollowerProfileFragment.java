/*
 * Profile tab fragment that shows a FollowerProfileViewHelper's list for one user. The user comes
 * from the "user_id" argument, defaulting to the signed-in user, and is wrapped in a UserInfoItem
 * on attach. The helper is built with the first view and survives view recreation, with its list
 * moved into each new container. load and onDestroy forward to the helper.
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

public class FollowerProfileFragment extends AbsUserProfileFragment {

    /**
     * Set on the first onCreateView and reused after, so load before any view exists does nothing.
     */
    AbsProfileViewHelper helper = null;
    UserInfoItem userInfoItem;

    public static FollowerProfileFragment newInstance(String user_id) {
        Bundle bundle = new Bundle();
        FollowerProfileFragment fragment = new FollowerProfileFragment();
        // Retrieved in onAttach with the same key.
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
        // A missing bundle or a null or empty id falls back to the signed-in user.
        if (TextUtils.isEmpty(userId)) {
            userId = UserManager.getInstance().getUserId();
        }
        // Recreated on each attach, while an existing helper keeps its original item.
        userInfoItem = new UserInfoItem(userId);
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
            helper = new FollowerProfileViewHelper(getActivity(), userInfoItem);
        }

        View view = helper.getRecyclerViewFrameLayout();
        // The reused list can still be attached to an earlier layout. It is removed first because
        // a View may have only one parent.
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
            // Gives the helper a chance to clean up on fragment destruction.
            helper.destroy();
        }
    }
}
