/*
 * Profile tab fragment that lists the users a given user follows, through a
 * FolloweeProfileViewHelper. The target user id is taken from the "user_id" argument in onAttach,
 * or from the signed-in user if that is empty. onCreateView builds the helper once and reattaches
 * its list to a new full-size container on each view creation. load and onDestroy delegate to the
 * helper.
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

/**
 * 已关注
 */
public class FolloweeProfileFragment extends AbsUserProfileFragment {

    /**
     * Lazily created in onCreateView. load checks for null because it can be called before any
     * view exists.
     */
    AbsProfileViewHelper helper = null;
    UserInfoItem userInfoItem;

    public static FolloweeProfileFragment newInstance(String user_id) {
        Bundle bundle = new Bundle();
        FolloweeProfileFragment fragment = new FolloweeProfileFragment();
        // onAttach reads this back under the same key.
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
        // With no argument, a null id or an empty id, the list shows whom the signed-in user
        // follows.
        if (TextUtils.isEmpty(userId)) {
            userId = UserManager.getInstance().getUserId();
        }
        // Wraps the resolved id, which is passed to the helper when it is first created.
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
            helper = new FolloweeProfileViewHelper(getActivity(), userInfoItem);
        }

        View view = helper.getRecyclerViewFrameLayout();
        // Detaches the reused list from its previous container; adding a View that already has a
        // parent would throw.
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
            // Releases the helper when the fragment itself is destroyed, not when only its view
            // is.
            helper.destroy();
        }
    }
}
