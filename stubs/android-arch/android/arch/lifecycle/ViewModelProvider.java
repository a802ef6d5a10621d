// Stand-in for the android.arch.lifecycle class of this name (viewmodel/livedata 1.1.1 are not served
// here; support 28 needs it), with only the members the support library uses.
package android.arch.lifecycle;

public class ViewModelProvider {
    public interface Factory { <T extends ViewModel> T create(Class<T> modelClass); }

    public static class NewInstanceFactory implements Factory {
        @Override public <T extends ViewModel> T create(Class<T> modelClass) {
            try { return modelClass.getDeclaredConstructor().newInstance(); }
            catch (ReflectiveOperationException e) { throw new RuntimeException("Cannot create " + modelClass, e); }
        }
    }

    private final ViewModelStore store;
    private final Factory factory;

    public ViewModelProvider(ViewModelStoreOwner owner, Factory factory) { this(owner.getViewModelStore(), factory); }
    public ViewModelProvider(ViewModelStore store, Factory factory) { this.store = store; this.factory = factory; }

    public <T extends ViewModel> T get(Class<T> modelClass) {
        // Unlike the library, which throws IllegalArgumentException for a class with no canonical
        // name, this stub builds a key ending in null.
        return get("android.arch.lifecycle.ViewModelProvider.DefaultKey:" + modelClass.getCanonicalName(), modelClass);
    }

    public <T extends ViewModel> T get(String key, Class<T> modelClass) {
        ViewModel vm = store.get(key);
        if (modelClass.isInstance(vm)) return modelClass.cast(vm);
        T created = factory.create(modelClass);
        store.put(key, created);
        return created;
    }
}
