/*
 * newInstance copies a slide's title, description and image resource into the fragment arguments.
 * onCreateView builds the slide from those arguments in code, as a centered vertical column of
 * image, large title and padded description, with both texts in white. Keeping the data in
 * arguments lets the system recreate the fragment without the SliderPage.
 */
package com.alvero.mojidict.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.github.paolorotolo.appintro.model.SliderPage;

/**
 * One intro slide: its image, title and summary.
 */
public class IntroFragment extends Fragment {
    private static final String KEY_TITLE = "title";
    private static final String KEY_DESCRIPTION = "description";
    private static final String KEY_IMAGE = "image";

    /**
     * Use this rather than the constructor. onCreateView calls requireArguments, which throws when
     * no arguments were set.
     */
    public static IntroFragment newInstance(SliderPage page) {
        IntroFragment fragment = new IntroFragment();
        Bundle args = new Bundle();
        args.putCharSequence(KEY_TITLE, page.getTitle());
        args.putCharSequence(KEY_DESCRIPTION, page.getDescription());
        // Stored as an int resource id and later passed to setImageResource.
        args.putInt(KEY_IMAGE, page.getImageDrawable());
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(inflater.getContext());
        image.setImageResource(requireArguments().getInt(KEY_IMAGE));
        TextView title = new TextView(inflater.getContext());
        title.setText(requireArguments().getCharSequence(KEY_TITLE));
        // The text size is in scale-independent pixels, while the padding set below is in raw
        // pixels.
        title.setTextSize(24);
        title.setGravity(Gravity.CENTER);
        title.setTextColor(0xFFFFFFFF);
        TextView description = new TextView(inflater.getContext());
        description.setText(requireArguments().getCharSequence(KEY_DESCRIPTION));
        description.setTextColor(0xFFFFFFFF);
        description.setPadding(48, 24, 48, 0);
        description.setGravity(Gravity.CENTER);
        root.addView(image);
        root.addView(title);
        root.addView(description);
        return root;
    }
}
