/*
 * Gives fragments helpers that touch the host activity only while one exists: the host's
 * applyTheme hook once view state is restored, back buttons that call onBackPressed, and showing
 * or hiding the soft keyboard.
 */
package com.alvero.hcbase.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alvero.hcbase.ui.BaseCompatActivity;
import com.alvero.hcbase.widget.MojiToolbar;

/**
 * Base of the app's fragments: toolbars with a back button, the keyboard, and loadTheme once the
 * subclass has bound its views.
 */
public class BaseCompatFragment extends Fragment {

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // onViewStateRestored comes after onViewCreated, so a subclass has bound its views by now.
        loadTheme();
    }

    protected void loadTheme() {
        // Skipped when the fragment has no view, or when its host is not a BaseCompatActivity.
        if (getView() != null && getBaseCompatActivity() != null) {
            getBaseCompatActivity().applyTheme();
        }
    }

    public BaseCompatActivity getBaseCompatActivity() {
        FragmentActivity activity = getActivity();
        // Gives null instead of a failed cast when the host is another kind of activity or the
        // fragment is detached.
        return activity instanceof BaseCompatActivity ? (BaseCompatActivity) activity : null;
    }

    public boolean isActivityDestroyed() {
        FragmentActivity activity = getActivity();
        // Also true when the fragment is detached, so late callbacks can stop before they touch
        // the activity.
        return activity == null || activity.isFinishing() || activity.isDestroyed();
    }

    public void initMojiToolbar(MojiToolbar toolbar) {
        toolbar.showBackButton(true, v -> requireActivity().onBackPressed());
    }

    public void initDefaultToolBar(Toolbar toolbar) {
        toolbar.setNavigationIcon(com.alvero.hcbase.R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> requireActivity().onBackPressed());
    }

    public void showKeyboard(EditText editText) {
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideSoftKeyboard() {
        View view = getView();
        // Without a view there is no window token, so nothing is hidden.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
