// Stand-in for the support-library interface that the refresh-layout-kernel aar (published
// without jetifier) is compiled against; it is the AndroidX interface under its old name, as the
// jetifier would map it.
package android.support.v4.view;

/**
 * Implementers also count as the AndroidX interface, unlike the separate support-library type.
 */
public interface NestedScrollingParent extends androidx.core.view.NestedScrollingParent {
}
