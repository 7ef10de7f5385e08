// Stand-in for the data-binding runtime's DataBindingComponent: the bindings only pass it along
// (no instance binding adapters exist), so an empty interface is enough.
package android.databinding;

public interface DataBindingComponent {
}
