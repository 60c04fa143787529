// Stand-in for the passport SDK's user environment (the device facts passport requests carry),
// kept in one holder.
package com.xiaomi.passport;

public class PassportUserEnvironment {
    public static final class Holder {
        private static PassportUserEnvironment instance = new PassportUserEnvironment();

        public static PassportUserEnvironment getInstance() {
            return instance;
        }

        public static void setInstance(PassportUserEnvironment environment) {
            instance = environment;
        }
    }
}
