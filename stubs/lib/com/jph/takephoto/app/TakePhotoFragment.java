// Plain stand-in for TakePhoto's TakePhotoFragment (see TakePhoto): picks through the system's pick
// and capture intents (the camera writes a file:// output through the app's FileProvider, whose
// authority is <package>.fileprovider), copies the picture to a file, shrinks it to the compress
// settings and hands the file back through takeSuccess.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;

import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoFragment extends Fragment implements TakePhoto {
    private static final int PICK = 0x7001, CAPTURE = 0x7002;
    private CompressConfig compressConfig;
    /**
     * The capture target is not kept in saved instance state in this stub, unlike the library's
     * fragment, which saves it in onSaveInstanceState so a recreated fragment still knows where
     * the camera wrote.
     */
    private Uri captureUri;

    /**
     * Returns the fragment itself in this stub, while the library's returns a separate
     * TakePhotoImpl wrapped in a proxy.
     */
    public TakePhoto getTakePhoto() {
        return this;
    }

    /**
     * The showCompressDialog flag is ignored here, while in the library true shows a progress
     * dialog during compression.
     */
    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    @Override
    public void onPickFromGallery() {
        startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK);
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        captureUri = outPutUri;
        Uri output = "file".equals(outPutUri.getScheme())
                ? FileProvider.getUriForFile(getActivity(), getActivity().getPackageName() + ".fileprovider", new File(outPutUri.getPath()))
                : outPutUri;
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, output)
                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION), CAPTURE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK && requestCode != CAPTURE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            takeCancel();
            return;
        }
        Uri uri = requestCode == PICK && data != null ? data.getData() : captureUri;
        File original = new File(getActivity().getCacheDir(), "takephoto_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = getActivity().getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(original)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            takeFail(TResult.of(null), e.getMessage());
            return;
        }
        String compressed = compressConfig == null ? original.getPath() : compress(original);
        takeSuccess(TResult.of(new TResult.TImage(compressed)));
    }

    /** Scales the picture down to maxPixel on its long side and lowers its quality until it fits maxSize. */
    private String compress(File original) {
        Bitmap bitmap = BitmapFactory.decodeFile(original.getPath());
        if (bitmap == null) {
            return original.getPath();
        }
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longSide > compressConfig.getMaxPixel()) {
            float scale = compressConfig.getMaxPixel() / (float) longSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        int quality = 90;
        do {
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            quality -= 10;
        } while (bytes.size() > compressConfig.getMaxSize() && quality > 10);
        File out = new File(original.getParent(), "compress_" + original.getName());
        try (OutputStream o = new FileOutputStream(out)) {
            bytes.writeTo(o);
        } catch (Exception e) {
            return original.getPath();
        }
        return out.getPath();
    }

    public void takeSuccess(TResult result) {
    }

    public void takeFail(TResult result, String msg) {
    }

    public void takeCancel() {
    }
}
