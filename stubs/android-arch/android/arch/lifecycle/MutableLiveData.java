// Stand-in for the android.arch.lifecycle class of this name (viewmodel/livedata 1.1.1 are not served
// here; support 28 needs it), with only the members the support library uses.
package android.arch.lifecycle;

public class MutableLiveData<T> extends LiveData<T> {
    @Override public void postValue(T value) { super.postValue(value); }
    @Override public void setValue(T value) { super.setValue(value); }
}
