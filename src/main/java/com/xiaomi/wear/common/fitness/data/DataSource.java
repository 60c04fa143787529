/*
 * Pairs a DataType with an origin string and a device ID, none of which change after construction.
 * The nested Builder lets the device ID be set optionally before building.
 */
package com.xiaomi.wear.common.fitness.data;

public final class DataSource {

    private final DataType dataType;
    private final String origin;
    private final String deviceId;

    public DataSource(DataType dataType, String origin, String deviceId) {
        this.dataType = dataType;
        this.origin = origin;
        this.deviceId = deviceId;
    }

    public DataType getDataType() {
        return dataType;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOrigin() {
        return origin;
    }

    public static class Builder {

        private final DataType dataType;
        private final String origin;
        /**
         * Stays null unless setDeviceId is called before build.
         */
        private String deviceId;

        public Builder(DataType dataType) {
            // Delegates with an empty-string origin.
            this(dataType, "");
        }

        public Builder(DataType dataType, String origin) {
            this.dataType = dataType;
            this.origin = origin;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public DataSource build() {
            return new DataSource(dataType, origin, deviceId);
        }
    }
}
