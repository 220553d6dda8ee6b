/*
 * Base for services that broadcast to listeners while holding them only through weak references,
 * so a listener that is garbage collected drops out without an explicit removal. Subclasses
 * override provideInfoToNewListener to push their current state to each listener as it is added.
 * They broadcast by iterating getListeners, which returns a strong snapshot and prunes cleared
 * references.
 */
package eu.jalvirix.hiengage.beretta.chat.chatcore.impl;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ServiceWithListenersBase<IListener> {

    private ArrayList<WeakReference<IListener>> mListeners = new ArrayList<>();

    // ================================================================================
    // region Constructors

    public ServiceWithListenersBase() {

    }

    // endregion Constructors
    // ================================================================================

    // ================================================================================
    // region Methods

    protected void provideInfoToNewListener(@NonNull IListener listener) { }

    // endregion Methods
    // ================================================================================

    // ================================================================================
    // region Listeners
    public void addListener(@NonNull IListener listener) {
        // Duplicates are not checked: adding the same listener twice stores two references, so it
        // is notified twice until removeListener removes both.
        mListeners.add(new WeakReference<>(listener));
        // Runs after the listener is stored, so it is already registered when it receives the
        // initial state.
        provideInfoToNewListener(listener);
    }

    public void removeListener(@Nullable final IListener listener) {
        // Walks backwards so that removing entry i does not shift entries not yet visited, and it
        // removes every matching reference. A null argument matches the references whose referent
        // has been collected.
        for (int i = mListeners.size() - 1; i >= 0 && i < mListeners.size(); --i) {
            if (mListeners.get(i).get() == listener) {
                mListeners.remove(i);
            }
        }
    }

    /**
     * The snapshot holds strong references, so the listeners cannot be collected while callers
     * iterate it. Listeners added or removed during the callbacks do not affect that iteration.
     */
    protected List<IListener> getListeners() {
        final ArrayList<IListener> listeners = new ArrayList<>();

        for (WeakReference<IListener> listenerRef : mListeners) {
            final IListener listener = listenerRef.get();
            if (listener != null) {
                listeners.add(listener);
            }
        }

        // Purges cleared references: internal entries [A, cleared, B] leave [A, B] stored, and [A,
        // B] is returned.
        removeListener(null);

        return listeners;
    }

    // endregion Listeners
    // ================================================================================

}
