/*
 * Holds the SDK settings (app id, machine id, image loader, click adapter). A config can only be
 * made through the nested Builder, because the constructor is private. Each Builder setter writes
 * straight into the one config object the Builder created. build returns that same object, so
 * calling a setter on the Builder afterwards still changes a config that was already returned.
 */
package com.dalletia.operating;

import com.dalletia.operating.adapter.CustomClickAdapter;
import com.dalletia.operating.loader.ImageLoader;

public class OperatingConfig {
    private String appId;
    private String machineId;
    private ImageLoader imageLoader;
    private CustomClickAdapter customClickAdapter;

    private OperatingConfig() {
    }

    public String getAppId() {
        return appId;
    }

    public String getMachineId() {
        return machineId;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    public CustomClickAdapter getCustomClickAdapter() {
        return customClickAdapter;
    }

    public static class Builder {
        /**
         * This is the single instance that every setter changes. build hands it out without making
         * a copy.
         */
        private OperatingConfig config;

        public Builder() {
            config = new OperatingConfig();
        }

        public Builder appId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder machineId(String machineId) {
            config.machineId = machineId;
            return this;
        }

        public Builder imageLoader(ImageLoader imageLoader) {
            config.imageLoader = imageLoader;
            return this;
        }

        public Builder customClickAdapter(CustomClickAdapter customClickAdapter) {
            config.customClickAdapter = customClickAdapter;
            return this;
        }

        public OperatingConfig build() {
            return config;
        }
    }
}
