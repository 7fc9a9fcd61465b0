/*
 * Inflates fragment_login and looks up each of its views once into public final fields, so callers
 * reach them without repeated findViewById calls. inflate is the only way to build one, and
 * getRoot hands back the inflated LinearLayout for a fragment to return as its view.
 */
package c.h.a.o;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import c.h.a.R;

import com.alvero.hcbase.widget.MojiToolbar;

/**
 * The views of layout fragment_login, looked up once.
 */
public final class FragmentLoginBinding {
    /**
     * Kept private; getRoot is its only reader.
     */
    private final LinearLayout rootView;
    public final MojiToolbar toolbar;
    public final TextView titleView;
    public final EditText userNameView;
    public final ImageView userNameClearView;
    public final EditText passwordView;
    public final ImageView passwordVisibleView;
    public final ImageView passwordClearView;
    public final TextView loginBtn;
    public final TextView registerView;
    public final TextView forgetPasswordView;
    public final TextView termsView;
    public final CheckBox checkBox;
    public final RecyclerView recyclerViewThirdAuth;
    public final View lineTop;
    public final View lineBottom;

    /**
     * Each lookup runs once, here; a view id that is absent from the layout leaves its field null
     * instead of failing.
     */
    private FragmentLoginBinding(LinearLayout rootView) {
        this.rootView = rootView;
        toolbar = rootView.findViewById(R.id.toolbar);
        titleView = rootView.findViewById(R.id.titleView);
        userNameView = rootView.findViewById(R.id.userNameView);
        userNameClearView = rootView.findViewById(R.id.userNameClearView);
        passwordView = rootView.findViewById(R.id.passwordView);
        passwordVisibleView = rootView.findViewById(R.id.passwordVisibleView);
        passwordClearView = rootView.findViewById(R.id.passwordClearView);
        loginBtn = rootView.findViewById(R.id.loginBtn);
        registerView = rootView.findViewById(R.id.registerView);
        forgetPasswordView = rootView.findViewById(R.id.forgetPasswordView);
        termsView = rootView.findViewById(R.id.termsView);
        checkBox = rootView.findViewById(R.id.checkBox);
        recyclerViewThirdAuth = rootView.findViewById(R.id.recyclerViewThirdAuth);
        lineTop = rootView.findViewById(R.id.lineTop);
        lineBottom = rootView.findViewById(R.id.lineBottom);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false makes inflate return the layout's own root instead
        // of the parent, and the LinearLayout cast below needs that; attaching is done afterwards
        // by addView.
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        if (attachToParent) {
            // When attaching, parent must not be null.
            parent.addView(root);
        }
        // The cast throws ClassCastException if the layout's root is not a LinearLayout.
        return new FragmentLoginBinding((LinearLayout) root);
    }
}
