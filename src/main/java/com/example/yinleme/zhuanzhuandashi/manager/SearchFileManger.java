package com.example.yinleme.zhuanzhuandashi.manager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 文件搜索: walks a folder and its subfolders for files of the given types.
 */
public class SearchFileManger {

    /**
     * endNames is a "/"-separated list of extensions such as ".PDF" or ".DOC/.DOCX/.WPS"; a file
     * matches when its name ends with one of them, case ignored. A folder that is missing or can't
     * be read gives an empty list.
     */
    public static List<File> searchFiles(File dir, String endNames) {
        List<File> list = new ArrayList<>();
        String[] ends = endNames.toUpperCase().split("/");
        search(dir, ends, list);
        return list;
    }

    private static void search(File dir, String[] ends, List<File> list) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                search(file, ends, list);
            } else {
                String name = file.getName().toUpperCase();
                for (String end : ends) {
                    if (!end.isEmpty() && name.endsWith(end)) {
                        list.add(file);
                        break;
                    }
                }
            }
        }
    }
}
