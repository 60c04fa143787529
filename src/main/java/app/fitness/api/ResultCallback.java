/*
 * Callback receiving one result; androidx RestrictTo limits its use to the library group.
 */
package app.fitness.api;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface ResultCallback<T> {

    void onResult(T res);

}
