/*
 * Wraps a ViewContainer that a subclass builds on demand and forwards calls to it once it exists.
 * onStart and getView go through ensureDelegate and the createDelegate hook; every other method
 * checks hasDelegate first. Once created, the delegate is kept for the life of this object, so its
 * own state checks govern all later calls.
 */
package idm.video.free.viewcontainer.lazy;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import idm.video.free.viewcontainer.ViewContainer;

/**
 * Defers building the real container until onStart or getView needs it. Before that, every other
 * call is a no-op or returns false.
 */
public abstract class LazyViewContainer implements ViewContainer {

    private ViewContainer delegate;

    @Override
    public final void onStart() {
        // Creating the delegate here means the first lifecycle call a fresh delegate sees is
        // onStart, the order its state checks expect.
        this.ensureDelegate();
        this.delegate.onStart();
    }

    @Override
    public final void onResume() {
        if (this.hasDelegate()) {
            this.delegate.onResume();
        }
    }

    @Override
    public final void onPause() {
        if (this.hasDelegate()) {
            this.delegate.onPause();
        }
    }

    @Override
    public final void onStop() {
        if (this.hasDelegate()) {
            this.delegate.onStop();
        }
    }

    @Override
    public final void onDestroy() {
        // The delegate is not cleared, so a later onStart reaches the destroyed one instead of
        // building a new one.
        if (this.hasDelegate()) {
            this.delegate.onDestroy();
        }
    }


    @Override
    public final boolean onBackPressed() {
        return this.hasDelegate() && this.delegate.onBackPressed();
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        return this.hasDelegate() && this.delegate.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        return this.hasDelegate() && this.delegate.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void setActive(final boolean active) {
        if (this.hasDelegate()) {
            this.delegate.setActive(active);
        }
    }

    @Override
    public final boolean isCreated() {
        return this.hasDelegate() && this.delegate.isCreated();
    }

    @Override
    public final boolean isStarted() {
        return this.hasDelegate() && this.delegate.isStarted();
    }

    @Override
    public final boolean isResumed() {
        return this.hasDelegate() && this.delegate.isResumed();
    }

    @Override
    public final boolean isDestroyed() {
        // With no delegate this reports destroyed, so isCreated, isStarted, isResumed and
        // isDestroyed give false, false, false, true.
        return !this.hasDelegate() || this.delegate.isDestroyed();
    }

    @Override
    public final View getView() {
        // getView can build the delegate without starting it, so a view may exist while isStarted
        // is still false.
        this.ensureDelegate();
        return this.delegate.getView();
    }

    /**
     * Must return a non-null container: ensureDelegate stores the result and the caller
     * dereferences it immediately.
     */
    protected abstract ViewContainer createDelegate();

    /**
     * Returns null until onStart or getView has created the delegate.
     */
    protected final ViewContainer getDelegate() {
        return this.delegate;
    }

    private void ensureDelegate() {
        if (!this.hasDelegate()) {
            this.delegate = this.createDelegate();
        }
    }

    private boolean hasDelegate() {
        return this.delegate != null;
    }
}
