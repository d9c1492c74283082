package fileprovider;

import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Maps content Uris to files under named root directories.
 */
public final class FileRoots {
    public final String authority;
    /**
     * Maps root name to File. The containment check compares against these paths, so they must
     * already be canonical.
     */
    public final HashMap<String, File> roots=new HashMap<>();

    public FileRoots(String providerAuthority) {
        authority=providerAuthority;
        }

    /**
     * Converts the specified Android Uri to a file.
     * @param fileUri stores the path to the file on the local storage
     * @return the file path
     */
    public final File getFileForUri(Uri fileUri) {
        // strip the first name, matched as the root name
        String[] stringItems={ null, null };
        String encoded=fileUri.getEncodedPath();
        // The path must look like "/root/rest". For example "/img/a%20b.png" gives root "img" and
        // path "a b.png". With no second '/', substring throws.
        int nextDelim=encoded.indexOf('/', 1);
        stringItems[0]=Uri.decode(encoded.substring(1, nextDelim));
        stringItems[1]=Uri.decode(encoded.substring(nextDelim+1));

        String rootUri=stringItems[0];
        String rootPath=stringItems[1];
        File rootFile=roots.get(rootUri);
        if (rootFile ==null) {
            throw new IllegalArgumentException("Unable to find configured root for "+fileUri);
            }
        File file=new File(rootFile, rootPath);
        try {
            // Canonicalizing resolves ".." and symlinks before the containment check.
            file=file.getCanonicalFile();
            }
        catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for "+file);
            }
        // Check that the resolved file is the root or stays under it
        if (!file.equals(rootFile) && !file.getPath().startsWith(rootFile.getPath()+File.separator)) {
            throw new SecurityException("Resolved path jumped beyond configured root");
            }

        return file;
        }
    }
