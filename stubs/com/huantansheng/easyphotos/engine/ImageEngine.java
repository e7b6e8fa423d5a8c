package com.huantansheng.easyphotos.engine;

/**
 * Stand-in for EasyPhotos' ImageEngine (the EasyPhotos picker is not served by a registry): the
 * image loader the album is handed. The stand-in picker shows no album, so it asks the engine for
 * nothing.
 */
public interface ImageEngine {
}
