/*
 * Lists news items in a vertical RecyclerView, with a toolbar button that reloads the list and
 * returns to the top. onCreate binds the views before the first load, because loadNews uses the
 * progress bar and adapter. The adapter's load callback only hides the progress bar, and onDestroy
 * releases the shared NewsManager instance.
 */
package com.alvero.hcbase.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalveno.base.news.NewsManager;
import com.zalveno.base.news.model.NewsItem;
import com.alvero.hcbase.R;
import com.alvero.hcbase.adapter.NewsAdapter;

import java.util.List;

public class NewsActivity extends BaseActivity {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private NewsAdapter adapter;
    private ProgressBar progressBar;
    private ImageView refreshButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_news);

        initViews();

        loadNews();
    }

    /**
     * Assigns every view field. loadNews and the refresh listener rely on these fields, so this
     * must run before either of them.
     */
    private void initViews() {
        toolbar = findViewById(R.id.toolbar);
        refreshButton = findViewById(R.id.refresh);
        initToolbar(toolbar);

        recyclerView = findViewById(R.id.recycleView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewsAdapter();
        recyclerView.setAdapter(adapter);

        progressBar = findViewById(R.id.progressBar);

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the current items, starts a new load with the progress bar shown, and
                // jumps back to the first row.
                adapter.clear();
                loadNews();
                recyclerView.scrollToPosition(0);
            }
        });
    }

    private void loadNews() {
        progressBar.setVisibility(View.VISIBLE);
        adapter.load(new NewsManager.NewsCallback() {
            @Override
            public void onLoaded(List<NewsItem> news) {
                // The loaded list is not used here. The callback only ends the progress indicator.
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NewsManager.getInstance().release();
    }

    @Override
    public String getScreenName() {
        return "NewsActivity";
    }

	@Override
	protected boolean isTrackingEnabled() {
		return true;
	}
}
