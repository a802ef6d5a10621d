// Stand-in for the android.arch.lifecycle class of this name (viewmodel/livedata 1.1.1 are not served
// here; support 28 needs it), with only the members the support library uses.
package android.arch.lifecycle;

import android.os.Handler;
import android.os.Looper;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/** Small main-thread stand-in for android.arch.lifecycle:livedata-core (not on Maven Central). */
public abstract class LiveData<T> {
    private final Map<Observer<? super T>, Box> observers = new LinkedHashMap<>();
    private T data;
    private int version = -1;
    private int activeCount;

    private class Box implements GenericLifecycleObserver {
        final LifecycleOwner owner; // null: observeForever
        final Observer<? super T> observer;
        int seen = -1;
        boolean on;
        Box(LifecycleOwner owner, Observer<? super T> observer) { this.owner = owner; this.observer = observer; }
        boolean active() { return owner == null || owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED); }
        void dispatch() { if (on && seen < version) { seen = version; observer.onChanged(data); } }
        void update(boolean nowOn) { // onActive()/onInactive() follow the number of active observers
            if (nowOn == on) return;
            on = nowOn;
            activeCount += on ? 1 : -1;
            if (on && activeCount == 1) onActive();
            if (!on && activeCount == 0) onInactive();
            dispatch();
        }
        @Override public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) removeObserver(observer); else update(active());
        }
    }

    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // The library throws IllegalArgumentException when an observer is added again with a
        // different owner, and it asserts the main thread. This stub silently ignores any repeat
        // observer and checks no thread.
        if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED || observers.containsKey(observer)) return;
        Box box = new Box(owner, observer);
        observers.put(observer, box);
        owner.getLifecycle().addObserver(box);
    }

    public void observeForever(Observer<? super T> observer) {
        if (observers.containsKey(observer)) return;
        Box box = new Box(null, observer);
        observers.put(observer, box);
        box.update(true);
    }

    public void removeObserver(Observer<? super T> observer) {
        Box box = observers.remove(observer);
        if (box == null) return;
        if (box.owner != null) box.owner.getLifecycle().removeObserver(box);
        box.update(false);
    }

    public void removeObservers(LifecycleOwner owner) {
        for (Box box : new ArrayList<>(observers.values())) if (box.owner == owner) removeObserver(box.observer);
    }

    /**
     * Each call here posts its own setValue. The library instead merges posts made before the main
     * thread runs and delivers only the last value.
     */
    protected void postValue(T value) { new Handler(Looper.getMainLooper()).post(() -> setValue(value)); }

    protected void setValue(T value) {
        version++;
        data = value;
        for (Box box : new ArrayList<>(observers.values())) box.dispatch();
    }

    public T getValue() { return data; }
    public boolean hasObservers() { return !observers.isEmpty(); }
    public boolean hasActiveObservers() { return activeCount > 0; }
    protected void onActive() {}
    protected void onInactive() {}
}
