/*
 * Base for online shared list pages. It reads the source type from the arguments and builds a
 * RecyclerView with an OnlineSharedAdapter once, reusing that view whenever the fragment's view is
 * recreated. Subclasses decide when to load through loadItems and react to the adapter's
 * callbacks.
 */
package com.alvero.mojidict.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alvero.hcbase.ui.fragment.BaseCompatFragment;
import com.alvero.mojidict.R;
import com.alvero.mojidict.adapter.OnlineSharedAdapter;
import com.alvero.mojidict.entities.SearchResultItem;

import java.util.List;

public abstract class AbsOnlineSharedFragment extends BaseCompatFragment implements OnlineSharedAdapter.Callback {

    public static final String EXTRA_SOURCE_TYPE = "source_type";
    protected OnlineSharedAdapter adapter;
    protected View rootView;
    protected RecyclerView recyclerView;
    protected int sourceType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments must be set. A missing EXTRA_SOURCE_TYPE gives source type 0.
        sourceType = getArguments().getInt(EXTRA_SOURCE_TYPE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view, list and adapter are built only the first time, so loaded rows survive the
        // view being destroyed and recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_online_shared, null);
            recyclerView = rootView.findViewById(R.id.recycleView);
            recyclerView.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
            adapter = new OnlineSharedAdapter();
            recyclerView.setAdapter(adapter);
        }
        // 复用已创建的视图前先从旧的父布局中移除
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    /**
     * Empty default; subclasses override it to react to load results.
     */
    @Override
    public void onSuccess(List<SearchResultItem> items) {

    }


    @Override
    public void onFail() {

    }

    /**
     * Subclasses implement the load trigger; this base class never calls it.
     */
    public abstract void loadItems();

    public void hideKeyboard() {

    }
}
