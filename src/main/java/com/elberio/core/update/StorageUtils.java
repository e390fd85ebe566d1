package com.elberio.core.update;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Where downloaded installers go: the app's download folder on external storage, or its cache.
 */
class StorageUtils {

    static File getDownloadDir(Context context) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        dir.mkdirs();
        return dir;
    }
}
