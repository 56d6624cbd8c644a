package com.example.yinleme.zhuanzhuandashi.manager;

import android.media.MediaScannerConnection;

import com.example.yinleme.zhuanzhuandashi.App;
import com.example.yinleme.zhuanzhuandashi.utils.MyLogUtils;

import java.io.File;
import java.util.List;

/**
 * Rescans one folder: the files whose type is in rules are handed to the media scanner, so the
 * file picker's media-store query (MyUtils.getSpecificTypeOfFile) lists them under their current
 * names. sourceTag names the folder's source in the log ("app" for the download folder).
 */
public class SearchFilesRunnable implements Runnable {
    private String dirPath;
    private String sourceTag;
    private String rules;

    public SearchFilesRunnable(String dirPath, String sourceTag, String rules) {
        this.dirPath = dirPath;
        this.sourceTag = sourceTag;
        this.rules = rules;
    }

    @Override
    public void run() {
        List<File> files = SearchFileManger.searchFiles(new File(dirPath), rules);
        String[] paths = new String[files.size()];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = files.get(i).getAbsolutePath();
        }
        MyLogUtils.testLog(sourceTag + " 扫描到文件: " + paths.length);
        if (paths.length > 0) {
            MediaScannerConnection.scanFile(App.getApp(), paths, null, null);
        }
    }
}
