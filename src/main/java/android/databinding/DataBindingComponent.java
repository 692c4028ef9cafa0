package android.databinding;

/**
 * The component that the bindings hand to their binding adapters. The app's layouts use only the
 * static adapters, so it declares no instance adapters.
 */
public interface DataBindingComponent {
}
