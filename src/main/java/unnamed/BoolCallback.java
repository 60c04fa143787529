/*
 * Callback interface that receives a single boolean success flag as its result.
 */
package unnamed;

public interface BoolCallback {
    void onResult(boolean success);
}
