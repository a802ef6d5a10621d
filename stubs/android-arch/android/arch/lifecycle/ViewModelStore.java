// Stand-in for the android.arch.lifecycle class of this name (viewmodel/livedata 1.1.1 are not served
// here; support 28 needs it), with only the members the support library uses.
package android.arch.lifecycle;

import java.util.HashMap;

public class ViewModelStore {
    private final HashMap<String, ViewModel> map = new HashMap<>();
    final void put(String key, ViewModel vm) { ViewModel old = map.put(key, vm); if (old != null) old.onCleared(); }
    final ViewModel get(String key) { return map.get(key); }
    public final void clear() { for (ViewModel vm : map.values()) vm.onCleared(); map.clear(); }
}
