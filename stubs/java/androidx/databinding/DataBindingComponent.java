/*
 * Stand-in for the data binding library's component (androidx.databinding, not on Maven Central).
 */
package androidx.databinding;

public interface DataBindingComponent {
}
