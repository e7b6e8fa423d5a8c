package app.garnotia.common.core.util.image;

import com.huantansheng.easyphotos.engine.ImageEngine;

/**
 * The image engine the photo picker (EasyPhotos) is handed when the chat or the profile opens it.
 */
public final class AlbumImageEngine implements ImageEngine {

    private static final AlbumImageEngine instance = new AlbumImageEngine();

    public static AlbumImageEngine getInstance() {
        return instance;
    }
}
