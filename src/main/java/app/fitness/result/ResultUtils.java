/*
 * Reports whether a result carries a profile, as ResultFuture.isDone uses.
 */
package app.fitness.result;

public final class ResultUtils {

    public static boolean hasProfile(Result result) {
        return result.getProfile() != null;
    }

}
