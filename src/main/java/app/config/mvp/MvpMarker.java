/*
 * Empty interface with no members; implementing it adds no behaviour.
 */
package app.config.mvp;

public interface MvpMarker {
}
