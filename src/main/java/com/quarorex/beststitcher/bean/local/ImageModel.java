package com.quarorex.beststitcher.bean.local;

import java.io.Serializable;

/**
 * A picked picture of the old picker. The classes in the build only name it as a type (the
 * AlbumSelectEvent / PicSelectEvent payload and an unused list in WebScreenshotActivity).
 */
public class ImageModel implements Serializable {
}
