// Stand-in for the android.arch.lifecycle class of this name (viewmodel/livedata 1.1.1 are not served
// here; support 28 needs it), with only the members the support library uses.
package android.arch.lifecycle;

/** Stand-in for android.arch.lifecycle:viewmodel (not on Maven Central), as used by support 28. */
public abstract class ViewModel {
    protected void onCleared() {}
}
