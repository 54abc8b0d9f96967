// Stand-in for PictureSelector 2's entity.LocalMedia: one picked picture, as a local file path.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private final String path;
    private final String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    /** The MIME type, e.g. "image/jpeg". */
    public String getPictureType() {
        return pictureType;
    }

    /** Whether the picture was cropped; the stand-in picks without cropping. */
    public boolean isCut() {
        return false;
    }

    public String getCutPath() {
        return null;
    }
}
