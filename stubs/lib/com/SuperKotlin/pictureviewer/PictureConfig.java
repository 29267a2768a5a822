// Stand-in for PictureViewer (com.SuperKotlin.pictureviewer), which no reachable registry serves:
// what the viewer is to show.
package com.SuperKotlin.pictureviewer;

import java.io.Serializable;
import java.util.ArrayList;

public class PictureConfig implements Serializable {
    ArrayList<String> list;
    /**
     * Both download fields are stored but this stub's viewer never reads them.
     */
    String downloadPath;
    boolean needDownload;

    public static class Builder {
        private final PictureConfig config = new PictureConfig();

        public Builder setListData(ArrayList<String> list) {
            config.list = list;
            return this;
        }

        public Builder setDownloadPath(String path) {
            config.downloadPath = path;
            return this;
        }

        public Builder needDownload(boolean needDownload) {
            config.needDownload = needDownload;
            return this;
        }

        public PictureConfig build() {
            return config;
        }
    }
}
