/*
 * Checks a file against an expected hex digest by streaming it in 8 KB chunks through
 * MessageDigest, using the algorithm named by VerifierType.
 */
package com.example.yinleme.zhuanzhuandashi.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 文件校验
 */
public class Files {

    public enum VerifierType {
        /**
         * Each constant carries the standard algorithm name passed to MessageDigest.getInstance.
         */
        md5("MD5"), sha1("SHA-1");

        private final String algorithm;

        VerifierType(String algorithm) {
            this.algorithm = algorithm;
        }
    }

    /**
     * 文件的摘要(十六进制)与 value 相同时返回true, 不分大小写
     */
    public static boolean VerifyFile(File file, String value, VerifierType type) {
        // Directories and missing paths fail without opening anything.
        if (!file.isFile()) {
            return false;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(type.algorithm);
            InputStream in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lowercase hex digits per byte, so byte 0x0A becomes "0a"; MD5 yields 32
                // characters and SHA-1 yields 40.
                sb.append(String.format("%02x", b));
            }
            return sb.toString().equalsIgnoreCase(value);
        } catch (Exception e) {
            // Any read or algorithm error counts as a mismatch.
            return false;
        }
    }
}
