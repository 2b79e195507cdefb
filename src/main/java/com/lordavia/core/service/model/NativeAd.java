package com.lordavia.core.service.model;

import android.view.View;

import com.lordavia.core.service.AdViewProvider;

/**
 * One native ad slot: its placement id and type, whether it is preloaded or loads several ads at
 * once, and the state of its load: the waiting listener, whether a load runs, and the last loaded
 * view with the time it arrived. Two slots with the same placement id and type are equal.
 */
public class NativeAd {

    public enum Type {
        TYPE_XIAOMI_SMALL_PIC,
        TYPE_FACEBOOK_ALL,
        TYPE_FACEBOOK_SMALL
    }

    /**
     * placementId and type are final, so equals and hashCode stay stable while a slot sits in a
     * hash map or set.
     */
    private final String placementId;
    private final Type type;
    private boolean preload;
    private boolean multi;
    private AdViewProvider.AdViewListener listener;
    private boolean loading;
    private View view;
    private long loadTime;

    public NativeAd(String placementId, Type type) {
        this.placementId = placementId;
        this.type = type;
    }

    public String getPlacementId() {
        return placementId;
    }

    public Type getType() {
        return type;
    }

    public void setPreload(boolean preload) {
        this.preload = preload;
    }

    public boolean isMulti() {
        return multi;
    }

    public AdViewProvider.AdViewListener getListener() {
        return listener;
    }

    public void setListener(AdViewProvider.AdViewListener listener) {
        this.listener = listener;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public View getView() {
        return view;
    }

    /**
     * Keeps a newly loaded view, stamped with the current time; null clears it.
     */
    public void setView(View view) {
        this.view = view;
        // A loadTime of 0 means there is no view. Setting a view stamps
        // System.currentTimeMillis(), and clearing it goes back to 0.
        this.loadTime = view == null ? 0 : System.currentTimeMillis();
    }

    public long getLoadTime() {
        return loadTime;
    }

    /**
     * Hands this slot a view nobody took, with the time it was loaded, so the next request for
     * the slot gets it.
     */
    public void deliverView(View view, long loadTime) {
        // Unlike setView, this keeps the given loadTime, so a handed-over view keeps its real age
        // instead of looking freshly loaded.
        this.view = view;
        this.loadTime = loadTime;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof NativeAd)) return false;
        NativeAd other = (NativeAd) o;
        // Listener, loading, view and flags are ignored here, so two slot objects with different
        // load state still compare equal.
        return type == other.type
                && (placementId == null ? other.placementId == null : placementId.equals(other.placementId));
    }

    @Override
    public int hashCode() {
        // Consistent with equals: a null id or type counts as 0, so the same id and type always
        // give the same hash.
        return 31 * (placementId == null ? 0 : placementId.hashCode()) + (type == null ? 0 : type.hashCode());
    }
}
