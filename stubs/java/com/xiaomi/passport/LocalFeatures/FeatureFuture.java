// Stand-in for the account SDK's feature result (com.xiaomi.passport.LocalFeatures.FeatureFuture):
// the pending result of a started account feature.
package com.xiaomi.passport.LocalFeatures;

import java.util.concurrent.Future;

public interface FeatureFuture<V> extends Future<V> {
}
