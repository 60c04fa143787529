package com.google.android.gms.common.util;

import android.text.TextUtils;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.Preconditions;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * Util for {@link Scope} related operations.
 */
@com.google.android.gms.common.annotation.KeepForSdk
public final class z {
    private z() {
    }

    /**
     * Converts a collection of String scope URIs to a set of {@link Scope} objects.
     *
     * @param scopeUris a collection of String scopes.
     * @return a set of Scope objects.
     */
    @com.google.android.gms.common.annotation.KeepForSdk
    public static Set<Scope> a(Collection<String> scopeUris) {
        Preconditions.checkNotNull(scopeUris, "scopeStrings can't be null.");
        // Goes through the varargs overload, so null and empty entries are skipped here as well.
        return a(scopeUris.toArray(new String[scopeUris.size()]));
    }

    /**
     * Converts String scope URIs to a set of {@link Scope} objects, skipping empty ones.
     *
     * @param scopeUris an array of String scopes.
     * @return a set of Scope objects.
     */
    @com.google.android.gms.common.annotation.KeepForSdk
    public static Set<Scope> a(String... scopeUris) {
        Preconditions.checkNotNull(scopeUris, "scopeStrings can't be null.");
        Set<Scope> hashSet = new HashSet<>(scopeUris.length);
        for (String str : scopeUris) {
            // isEmpty is true for both null and "", so neither reaches the Scope constructor, and
            // the set can end up smaller than the input.
            if (!TextUtils.isEmpty(str)) {
                hashSet.add(new Scope(str));
            }
        }
        // The result is a HashSet, so input order is not kept.
        return hashSet;
    }

    /**
     * Converts a set of {@link Scope} objects into String URIs.
     *
     * @param scopes a set of Scope objects.
     * @return String URIs.
     */
    @com.google.android.gms.common.annotation.KeepForSdk
    public static String[] a(Set<Scope> scopes) {
        Preconditions.checkNotNull(scopes, "scopes can't be null.");
        // The array order is the set's iteration order.
        return a((Scope[]) scopes.toArray(new Scope[scopes.size()]));
    }

    /**
     * Converts an array of {@link Scope} objects into String URIs.
     *
     * @param scopes an array of Scope objects.
     * @return String URIs.
     */
    @com.google.android.gms.common.annotation.KeepForSdk
    public static String[] a(Scope[] scopes) {
        Preconditions.checkNotNull(scopes, "scopes can't be null.");
        // The result has the same length and order as the input. A null element throws
        // NullPointerException.
        String[] strings = new String[scopes.length];
        for (int i = 0; i < scopes.length; i++) {
            strings[i] = scopes[i].getScopeUri();
        }
        return strings;
    }
}
