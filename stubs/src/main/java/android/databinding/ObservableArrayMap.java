// Stand-in for the data-binding runtime's ObservableArrayMap: an ArrayMap that tells its
// map-changed callbacks which key a put() or setValueAt() changed.
package android.databinding;

import android.support.v4.util.ArrayMap;

import java.util.ArrayList;

/**
 * Only put and setValueAt notify here; the library's ObservableArrayMap also notifies on clear,
 * removeAt and the bulk removals.
 */
public class ObservableArrayMap<K, V> extends ArrayMap<K, V> implements ObservableMap<K, V> {
    private ArrayList<OnMapChangedCallback> callbacks;

    @Override
    public void addOnMapChangedCallback(OnMapChangedCallback<? extends ObservableMap<K, V>, K, V> callback) {
        if (callbacks == null) {
            callbacks = new ArrayList<>();
        }
        callbacks.add(callback);
    }

    @Override
    public void removeOnMapChangedCallback(OnMapChangedCallback<? extends ObservableMap<K, V>, K, V> callback) {
        if (callbacks != null) {
            callbacks.remove(callback);
        }
    }

    @Override
    public V put(K key, V value) {
        V old = super.put(key, value);
        notifyChange(key);
        return old;
    }

    @Override
    public V setValueAt(int index, V value) {
        V old = super.setValueAt(index, value);
        notifyChange(keyAt(index));
        return old;
    }

    @SuppressWarnings("unchecked")
    private void notifyChange(K key) {
        if (callbacks == null) {
            return;
        }
        for (OnMapChangedCallback callback : new ArrayList<>(callbacks)) {
            callback.onMapChanged(this, key);
        }
    }
}
