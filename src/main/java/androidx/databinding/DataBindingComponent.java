package androidx.databinding;

/**
 * Written by hand where the data binding compiler would generate it: the layouts use no binding
 * adapters, so the component has no members.
 */
public interface DataBindingComponent {
}
