// Stand-in for utilcode's ZipUtils (com.blankj.utilcode.util); the served build needs AndroidX.
// Own code: files (and folders, with their contents) packed into one ZIP archive, each under its own name.
package com.blankj.utilcode.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils {

    private ZipUtils() {
    }

    public static boolean zipFiles(Collection<String> srcFilePaths, String zipFilePath) throws IOException {
        if (srcFilePaths == null || zipFilePath == null) {
            return false;
        }
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFilePath))) {
            for (String path : srcFilePaths) {
                File file = new File(path);
                if (!file.exists()) {
                    return false;
                }
                zipFile(file, file.getName(), zos);
            }
            return true;
        }
    }

    private static void zipFile(File file, String entryName, ZipOutputStream zos) throws IOException {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children == null || children.length == 0) {
                zos.putNextEntry(new ZipEntry(entryName + "/"));
                zos.closeEntry();
                return;
            }
            for (File child : children) {
                zipFile(child, entryName + "/" + child.getName(), zos);
            }
            return;
        }
        zos.putNextEntry(new ZipEntry(entryName));
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                zos.write(buffer, 0, read);
            }
        }
        zos.closeEntry();
    }
}
