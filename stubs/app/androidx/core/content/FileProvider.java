// Stand-in for androidx.core.content.FileProvider, written for this app: the served one has no
// public getFileRoots(Context, String) giving fileprovider.FileRoots. It shares the folders that
// the paths XML names with apps given a content:// URI, such as the package installer.
package androidx.core.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import fileprovider.FileRoots;
import fileprovider.StorageDirs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FileProvider extends ContentProvider {
    private String authority;
    private FileRoots roots;

    /**
     * Reads the paths XML of the provider with this authority: each entry's name mapped to its
     * canonical folder.
     */
    public static FileRoots getFileRoots(Context context, String authority) {
        FileRoots fileRoots = new FileRoots(authority);
        PackageManager packageManager = context.getPackageManager();
        ProviderInfo info = packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) throw new IllegalArgumentException("No provider with authority " + authority);
        XmlResourceParser in = info.loadXmlMetaData(packageManager, "android.support.FILE_PROVIDER_PATHS");
        if (in == null) throw new IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data");
        try {
            for (int type = in.next(); type != XmlPullParser.END_DOCUMENT; type = in.next()) {
                if (type != XmlPullParser.START_TAG) continue;
                String tag = in.getName();
                File folder = null;
                // Only these five tags give a folder here. external-path and root-path, which
                // androidx FileProvider also maps, are skipped without error in this stub.
                if ("files-path".equals(tag)) folder = context.getFilesDir();
                else if ("cache-path".equals(tag)) folder = context.getCacheDir();
                else if ("external-files-path".equals(tag)) folder = context.getExternalFilesDir(null);
                else if ("external-cache-path".equals(tag)) folder = context.getExternalCacheDir();
                else if ("external-media-path".equals(tag)) {
                    File[] dirs = StorageDirs.mediaDirs(context);
                    if (dirs.length > 0) folder = dirs[0];
                }
                if (folder != null) {
                    String path = in.getAttributeValue(null, "path");
                    fileRoots.roots.put(in.getAttributeValue(null, "name"), new File(folder, path == null ? "" : path).getCanonicalFile());
                }
            }
        } catch (IOException | XmlPullParserException e) {
            throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
        } finally {
            in.close();
        }
        return fileRoots;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        // androidx throws SecurityException when the provider is exported or doesn't grant URI
        // permissions; this stub checks neither.
        authority = info.authority.split(";")[0];
    }

    private File fileFor(Uri uri) {
        if (roots == null) roots = getFileRoots(getContext(), authority);
        return roots.getFileForUri(uri);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public String getType(Uri uri) {
        String name = fileFor(uri).getName();
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1));
        return type != null ? type : "application/octet-stream";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = fileFor(uri);
        if (projection == null) projection = new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE };
        Object[] row = new Object[projection.length];
        // Requested columns other than display name and size stay in the cursor with null values
        // here, whereas androidx drops them from the projection.
        for (int i = 0; i < projection.length; i++) {
            if (OpenableColumns.DISPLAY_NAME.equals(projection[i])) row[i] = file.getName();
            else if (OpenableColumns.SIZE.equals(projection[i])) row[i] = file.length();
        }
        MatrixCursor cursor = new MatrixCursor(projection, 1);
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // androidx deletes the file and returns 1 or 0; this stub throws instead.
        throw new UnsupportedOperationException("No external deletes");
    }
}
