// Stand-in for the passport SDK's configuration provider.
package com.xiaomi.passport.config;

public interface ConfigProvider {
}
