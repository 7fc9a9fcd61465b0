/*
 * Profile tab fragment backed by a ShareProfileViewHelper for one user. onAttach settles the user
 * id, from the "user_id" argument or else the signed-in user, and wraps it in a UserInfoItem.
 * onCreateView creates the helper only once and moves its list into a new full-size FrameLayout on
 * every call. load and onDestroy hand off to the helper.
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

public class ShareProfileFragment extends AbsUserProfileFragment {

    /**
     * Absent until the first onCreateView and reused after that, which is why load guards against
     * null.
     */
    AbsProfileViewHelper helper = null;
    UserInfoItem userInfoItem;

    public static ShareProfileFragment newInstance(String user_id) {
        Bundle bundle = new Bundle();
        ShareProfileFragment fragment = new ShareProfileFragment();
        // Read back under the same key in onAttach.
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
        // Falls back to the signed-in user's id when the argument is missing, null or empty.
        if (TextUtils.isEmpty(userId)) {
            userId = UserManager.getInstance().getUserId();
        }
        // Must exist before onCreateView, which passes it to a newly created helper.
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
            helper = new ShareProfileViewHelper(getActivity(), userInfoItem);
        }

        View view = helper.getRecyclerViewFrameLayout();
        // A recreated view reuses the same helper list. It is pulled out of its old parent because
        // adding a View that already has one would throw.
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
            // Hands destruction on to the helper built in onCreateView.
            helper.destroy();
        }
    }
}
