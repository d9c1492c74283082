package fileprovider;

import android.content.Context;

import java.io.File;

public abstract class StorageDirs {
    /**
     * Returns the app's directories on shared media storage.
     * @param context the application context
     * @return the external media directories
     */
    public static File[] mediaDirs(Context context) {
        // Entries may be null where a storage volume is currently unavailable.
        return context.getExternalMediaDirs();
        }
    }
