// Plain stand-in for TakePhoto's TResult (see TakePhoto): the picture taken.
package com.jph.takephoto.model;

public class TResult {
    /**
     * Holds one image; the library's also lists several through getImages.
     */
    private final TImage image;

    private TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    public TImage getImage() {
        return image;
    }

    public static class TImage {
        private final String compressPath;

        public TImage(String compressPath) {
            this.compressPath = compressPath;
        }

        public String getCompressPath() {
            return compressPath;
        }
    }
}
