/*
 * Shows one notification's title as plain text and its content as HTML with tappable links. start
 * packs both strings into the intent, and onCreate finishes at once when both are empty.
 */
package com.alvero.hcbase.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.alvero.hcbase.R;

public class NotificationDetailsActivity extends BaseActivity {

    private Toolbar toolbar;
    private TextView titleView;
    private TextView contentView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_details);
        toolbar = findViewById(R.id.toolbar);
        initToolbar(toolbar);
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            finish();
            return;
        }
        titleView = findViewById(R.id.notificationTitle);
        contentView = findViewById(R.id.contentText);
        titleView.setText(title);
        // Null content becomes an empty string before parsing. Html.fromHtml turns tags such as
        // links into spans, and LinkMovementMethod makes those spans clickable.
        contentView.setText(Html.fromHtml(content != null ? content : ""));
        contentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void start(Context context, String title, String content) {
        Intent intent = new Intent(context, NotificationDetailsActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        // setFlags replaces any existing flags with NEW_TASK, which lets callers pass a context
        // that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public String getScreenName() {
        return "NotificationDetailsActivity";
    }
}
