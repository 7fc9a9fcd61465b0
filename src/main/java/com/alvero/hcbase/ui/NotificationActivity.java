/*
 * Lists the signed-in user's notifications and, once they load, may forward straight to
 * NotificationDetailsActivity. If the launching intent names a notification id, the first loaded
 * item with that id and a non-empty title or content is opened. Without an id, the intent's
 * "title" and "content" extras are opened instead; the push notification's tap intent sets these.
 * When no user is signed in, nothing loads and nothing is forwarded.
 */
package com.alvero.hcbase.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.hcbase.R;
import com.alvero.hcbase.adapter.NotificationAdapter;
import com.alvero.hcbase.entity.NotificationItem;
import com.alvero.hcbase.account.UserManager;

import java.util.List;

public class NotificationActivity extends BaseActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private NotificationAdapter adapter;
    private ProgressBar progressBar;
    /**
     * Set when a load starts, so a second call to loadNotifications returns without starting
     * another load.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        toolbar = findViewById(R.id.toolbar);
        progressBar= findViewById(R.id.progressBar);

        initToolbar(toolbar);
        initRecycler();
        loadNotifications();
    }

    private void initRecycler() {
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new NotificationAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    private void loadNotifications() {
        // Returns before the progress bar is shown, so a signed-out user sees no spinner and no
        // load starts.
        if (!UserManager.getInstance().isLogin()) {
            return;
        }
        if (isLoading) {
            return;
        }
        isLoading = true;
        showProgress();
        adapter.load(new NotificationAdapter.LoadCallback() {
            @Override
            public void onLoaded(List<NotificationItem> items) {
                hideProgress();
                String notificationId = getIntent().getStringExtra("com.alvero.Notification.ID");
                if (!TextUtils.isEmpty(notificationId)) {
                    if (null != items) {
                        for (NotificationItem item : items) {
                            //find notification by id
                            if (TextUtils.equals(notificationId, item.getId())) {
                                //any of content and title is not empty, redirect to detail page
                                String title = item.getTitle();
                                String content = item.getContent();
                                // A matching item with both title and content empty is skipped and
                                // the search goes on, so a later item with the same id can still
                                // match. The loop stops at the first item it opens.
                                if (!(TextUtils.isEmpty(title) && TextUtils.isEmpty(content))){
                                    NotificationDetailsActivity.start(NotificationActivity.this, title, content);
                                    break;
                                }
                            }
                        }
                    }
                } else {
                    //fall back to the title and content passed in the intent
                    String title = getIntent().getStringExtra("title");
                    String content = getIntent().getStringExtra("content");
                    // Details open when at least one of the two extras is non-empty.
                    // NotificationDetailsActivity applies the same rule before finishing itself.
                    if (!TextUtils.isEmpty(title) || !TextUtils.isEmpty(content)){
                        NotificationDetailsActivity.start(NotificationActivity.this, title, content);
                    }
                }
            }
        });
    }

    public void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public String getScreenName() {
        return "NotificationActivity";
    }

	@Override
	protected boolean isTrackingEnabled() {
		return true;
	}
}
