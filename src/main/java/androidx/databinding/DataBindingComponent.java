package androidx.databinding;

/**
 * The component the data binding runtime hands to each binding. The app's binding adapters are
 * static functions, so it holds no adapter instances.
 */
public interface DataBindingComponent {
}
