/*
 * Forwards lifecycle events to the observers added to it. Each event goes to every added observer
 * in the order they were added, with the same source.
 */
package com.alvero.mojidict.lifecycle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the main page's lifecycle events to the app-wide managers that follow it.
 */
public class MainPageLifecycleManager implements LifecycleEventObserver {
    private static final MainPageLifecycleManager instance = new MainPageLifecycleManager();
    /**
     * A copy-on-write list, so an observer added during a dispatch does not break the loop. The
     * loop walks a snapshot, and an observer added twice gets every event twice.
     */
    private final List<LifecycleEventObserver> observers = new CopyOnWriteArrayList<>();

    public static MainPageLifecycleManager getInstance() {
        return instance;
    }

    public void addObserver(LifecycleEventObserver observer) {
        observers.add(observer);
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        for (LifecycleEventObserver observer : observers) {
            observer.onStateChanged(source, event);
        }
    }
}
