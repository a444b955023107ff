/*
 * Keeps one process-wide list of OnLoginListener and calls onLogin or onLogout on each registered
 * listener when notified. Listeners stay referenced until they are unregistered.
 */
package com.pelnelix.ventures.tools;

import java.util.ArrayList;
import java.util.List;

/** Tells the registered screens when a member signs in or out. */
public class TMLoginManager {

    public interface OnLoginListener {
        void onLogin();

        void onLogout();
    }

    private static final List<OnLoginListener> listeners = new ArrayList<>();

    public static void registerLoginChangeListener(OnLoginListener listener) {
        // Duplicates are detected by equals, so registering twice still gives one callback.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregisterLoginChangeListener(OnLoginListener listener) {
        listeners.remove(listener);
    }

    public static void notifyLogin() {
        // Iterates a copy, so a listener may unregister during its callback without a
        // ConcurrentModificationException.
        for (OnLoginListener listener : new ArrayList<>(listeners)) {
            listener.onLogin();
        }
    }

    public static void notifyLogout() {
        for (OnLoginListener listener : new ArrayList<>(listeners)) {
            listener.onLogout();
        }
    }
}
