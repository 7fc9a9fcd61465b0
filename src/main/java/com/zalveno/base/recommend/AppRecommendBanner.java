/*
 * A banner that shows one recommended app's icon, title and summary, and hides itself once the
 * user closes it. Each constructor inflates the same layout through init. setItem then binds an
 * item and sets what a tap does: it opens the app by id, or the item's link if it has one. The
 * close button marks the item as closed in RecommendPreferences, so later setItem calls keep the
 * banner hidden.
 */
package com.zalveno.base.recommend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalveno.base.recommend.prefs.RecommendPreferences;

public class AppRecommendBanner extends FrameLayout {
    private ImageView iconView;
    private TextView titleView;
    private TextView summaryView;
    private ImageView closeButton;

    public AppRecommendBanner(@NonNull Context context) {
        super(context);
        init(context);
    }

    public AppRecommendBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppRecommendBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot is true, so the layout's views become children of this frame and
        // findViewById below can reach them.
        LayoutInflater.from(context).inflate(R.layout.item_app_recommend_banner, this, true);
        setBackgroundResource(R.drawable.bg_app_recommend_banner);
        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.title);
        summaryView= findViewById(R.id.summary);
        closeButton = findViewById(R.id.close_btn);
    }

    public void setItem(final AppRecommendItem item) {
        if (item == null) {
            setVisibility(GONE);
            return;
        }
        // The views are bound even when the item was closed, so a hidden banner still holds the
        // current item's data.
        if (RecommendPreferences.getInstance().isClosed(item.id)) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
        }
        iconView.setImageResource(item.iconResId);
        titleView.setText(item.title);
        summaryView.setText(item.summary);

        // Each call replaces both listeners, so they act on the latest item. A null or empty link
        // opens the app by id instead.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(item.link)) {
                    RecommendLauncher.openApp(v.getContext(), item.id);
                } else {
                    RecommendLauncher.openLink(v.getContext(), item.link);
                }
            }
        });
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RecommendPreferences.getInstance().setClosed(item.id, true);
                // Visibility follows the flag as read back after saving, not the click itself.
                if (RecommendPreferences.getInstance().isClosed(item.id)) {
                    setVisibility(GONE);
                } else {
                    setVisibility(VISIBLE);
                }
            }
        });
    }
}
