package com.huantansheng.easyphotos.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for EasyPhotos' album screen (the EasyPhotos picker is not served by a registry, and
 * there is no user here to choose from the device's photos). It picks the image files it is
 * given: a run or test puts them in {@link #files} before the picker opens. With files it
 * finishes RESULT_OK with them as Photos under EasyPhotos.RESULT_PHOTOS; with none it finishes
 * RESULT_CANCELED, as when the user backs out.
 */
public class EasyPhotosActivity extends Activity {

    /** The image files the picker returns as picked. */
    public static final List<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<Photo> photos = new ArrayList<>();
        synchronized (files) {
            for (File file : files) {
                photos.add(new Photo(file.getName(), Uri.fromFile(file), file.getAbsolutePath()));
            }
        }
        if (photos.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
        }
        finish();
    }
}
