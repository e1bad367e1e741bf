/*
 * Extracts each entry of a zip file into a target directory, creating the directories it needs and
 * copying each file entry in 8 KB chunks. An entry whose canonical path falls outside the
 * directory aborts extraction with ZipException, and entries written before any failure stay on
 * disk.
 */
package app.documents;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipInputStream;

public abstract class ZipUtils {
    public static void unzip(File waypoints, File dir) throws IOException {
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(new FileInputStream(waypoints)));
        try {
            byte[] buffer = new byte[8192];
            while (true) {
                ZipEntry ze = zis.getNextEntry();
                if (ze == null) {
                    return;
                }
                final String filename = ze.getName();
                final File file = new File(dir, filename);
                // Reject entries that would be extracted outside the target directory
                if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator)) {
                    // Appending the separator keeps a sibling such as out2 from passing the prefix
                    // test for out, and it also rejects an entry that resolves to the directory
                    // itself.
                    throw new ZipException("Illegal name: " + filename);
                }
                // A directory entry creates its own path; a file entry creates its parent.
                File parentDir = ze.isDirectory() ? file : file.getParentFile();
                if (!parentDir.isDirectory() && !parentDir.mkdirs()) {
                    throw new FileNotFoundException("Failed to ensure directory: " + parentDir.getAbsolutePath());
                }
                if (!ze.isDirectory()) {
                    // Truncates any existing file; the stream is closed both at the end of the
                    // entry, when read returns -1, and on any error, which is then rethrown.
                    FileOutputStream fout = new FileOutputStream(file);
                    while (true) {
                        try {
                            int count = zis.read(buffer);
                            if (count != -1) {
                                fout.write(buffer, 0, count);
                            } else {
                                fout.close();
                                break;
                            }
                        } catch (Throwable th) {
                            fout.close();
                            throw th;
                        }
                    }
                }
            }
        } finally {
            zis.close();
        }
    }
}
