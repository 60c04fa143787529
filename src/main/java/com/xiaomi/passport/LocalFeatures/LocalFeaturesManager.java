package com.xiaomi.passport.LocalFeatures;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;

/**
 * startFeatureWithAccount returns a raw FeatureFuture, unlike startFeature, so assigning it to
 * FeatureFuture<Bundle> is an unchecked conversion.
 */
public interface LocalFeaturesManager {
    /**
     * 启动Feature
     * @param featuresArguments Bundle传递的其他参数
     * @param future 回调处理
     * @param handler 执行回调函数的Handler句柄
     * @return FeatureFuture类型的对象
     */
    public FeatureFuture<Bundle> startFeature(String packageName,
            Activity activity, Bundle featuresArguments,
            FutureCallback<Bundle> future,
            Handler handler);
    
    /**
     * 启动Feature
     * @param accountType 账户类型
     * @param featuresArguments Bundle传递的其他参数
     * @param activity the current Activity context
     * @param accountFeatureFuture 回调处理
     * @param handler 执行回调函数的Handler句柄
     * @return FeatureFuture类型的对象
     */
    public FeatureFuture startFeatureWithAccount(String packageName,
            String accountType, String featureTokenType,
            Bundle featuresArguments, Activity activity,
            FutureCallback<Bundle> accountFeatureFuture,
            Handler handler);
}
