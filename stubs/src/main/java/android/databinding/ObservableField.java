// Stand-in for the data-binding runtime's ObservableField: one value; set() tells the callbacks
// (property id 0) when the value changes.
package android.databinding;

public class ObservableField<T> extends BaseObservable {
    private T value;

    public ObservableField(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
