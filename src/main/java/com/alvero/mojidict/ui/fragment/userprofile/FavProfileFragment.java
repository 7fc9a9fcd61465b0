/*
 * Profile tab fragment that shows a FavProfileViewHelper's list for one user. onAttach resolves
 * the user id from the "user_id" argument, falling back to the signed-in user, and wraps it in a
 * UserInfoItem. onCreateView creates the helper once and re-parents its list into a fresh
 * full-size FrameLayout each time. load and onDestroy pass straight through to the helper.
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

public class FavProfileFragment extends AbsUserProfileFragment {

    /**
     * Null until the first onCreateView, then kept for the fragment's life, so load before that is
     * a no-op.
     */
    AbsProfileViewHelper helper = null;
    UserInfoItem userInfoItem;

    public static FavProfileFragment newInstance(String user_id) {
        Bundle bundle = new Bundle();
        FavProfileFragment fragment = new FavProfileFragment();
        // Consumed in onAttach under the same "user_id" key.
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
        // A null or empty id, or no arguments at all, means the signed-in user's own favourites.
        if (TextUtils.isEmpty(userId)) {
            userId = UserManager.getInstance().getUserId();
        }
        // Built here, so it exists before onCreateView hands it to a new helper.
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
            helper = new FavProfileViewHelper(getActivity(), userInfoItem);
        }

        View view = helper.getRecyclerViewFrameLayout();
        // The helper's view may still belong to the layout from an earlier onCreateView. A View
        // with a parent cannot be added elsewhere, so it is removed first.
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
            // Forwards destruction to the helper created in onCreateView.
            helper.destroy();
        }
    }
}
