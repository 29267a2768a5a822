// Plain stand-in for TakePhoto (com.jph.takephoto), a camera and gallery library that can't be had:
// what the app asks of it.
package com.jph.takephoto.app;

import android.net.Uri;

import com.jph.takephoto.compress.CompressConfig;

public interface TakePhoto {
    void onEnableCompress(CompressConfig config, boolean showCompressDialog);

    void onPickFromGallery();

    void onPickFromCapture(Uri outPutUri);
}
