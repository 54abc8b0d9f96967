/*
 * Holds picker settings fixed at build time. Callers fill the public fields of a
 * SelectImageBuilder and call build, which copies the fields. Later changes to the builder do not
 * alter options already built.
 */
package com.soldelio.pocket.ui.media.config;

/**
 * What SelectImageActivity lets the user pick and where it hands the picked file paths.
 */
public final class SelectOptions {
    public final int maxCount;
    public final boolean multiSelect;
    public final boolean crop;
    public final int cropWidth;
    public final int cropHeight;
    public final ImageSelectCallback callback;

    private SelectOptions(SelectImageBuilder builder) {
        maxCount = builder.maxCount;
        multiSelect = builder.multiSelect;
        crop = builder.crop;
        cropWidth = builder.cropWidth;
        cropHeight = builder.cropHeight;
        callback = builder.callback;
    }

    public interface ImageSelectCallback {
        void onSelected(String[] paths);
    }

    public static final class SelectImageBuilder {
        /**
         * The defaults are one image, no multi-select, no crop, a 0:0 crop ratio and no callback.
         * Without a callback, SelectImageActivity delivers no paths.
         */
        public int maxCount = 1;
        public boolean multiSelect;
        public boolean crop;
        public int cropWidth;
        public int cropHeight;
        public ImageSelectCallback callback;

        public SelectOptions build() {
            return new SelectOptions(this);
        }
    }
}
