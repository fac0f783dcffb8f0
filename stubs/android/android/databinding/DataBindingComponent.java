// Stand-in for the Android data binding runtime's DataBindingComponent: the holder of binding
// adapters handed to each binding. The code's layouts use no adapters, so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
