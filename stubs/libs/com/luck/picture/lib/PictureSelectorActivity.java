// Stand-in for PictureSelector 2.x (com.luck.picture.lib), which Maven Central does not serve: its picker
// screen, with a layout built in code. It lists the image files found under external storage, newest
// first; in single mode a tap returns that image, in multiple mode the ticked ones return with "确定".
// Started for the camera, it finishes at once as cancelled (the camera is a device and is not rebuilt).
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PictureSelectorActivity extends Activity {

    private static final String[] IMAGE_TYPES =
            {"jpg", "jpeg", "png", "gif", "bmp", "webp", "tif", "tiff", "heic", "heif", "ico"};

    private final List<File> images = new ArrayList<>();
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra(PictureSelector.EXTRA_CAMERA, false)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        boolean multiple = getIntent().getIntExtra(PictureSelector.EXTRA_SELECTION_MODE,
                PictureConfig.MULTIPLE) == PictureConfig.MULTIPLE;

        // The list is built by walking the external storage folder when the screen opens, skipping
        // any file or folder whose name starts with a dot, where the library loads its media
        // through the MediaStore.
        File root = Environment.getExternalStorageDirectory();
        findImages(root);
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        List<String> names = new ArrayList<>();
        for (File file : images) {
            names.add(file.getAbsolutePath().substring(root.getAbsolutePath().length()));
        }

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(images.isEmpty() ? "没有找到图片" : "选择图片");
        title.setPadding(30, 30, 30, 30);
        layout.addView(title);
        listView = new ListView(this);
        // Each row shows only the file's path below the storage folder, as plain text, where the
        // library shows a grid of thumbnails.
        listView.setAdapter(new ArrayAdapter<>(this, multiple
                ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names));
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (multiple) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            Button ok = new Button(this);
            ok.setText("确定");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<File> chosen = new ArrayList<>();
                    SparseBooleanArray checked = listView.getCheckedItemPositions();
                    for (int i = 0; i < images.size(); i++) {
                        if (checked.get(i)) {
                            chosen.add(images.get(i));
                        }
                    }
                    finishWith(chosen);
                }
            });
            layout.addView(ok);
        } else {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    finishWith(Collections.singletonList(images.get(position)));
                }
            });
        }
        setContentView(layout);
    }

    private void findImages(File dir) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                findImages(file);
            } else {
                String type = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
                for (String imageType : IMAGE_TYPES) {
                    if (imageType.equals(type)) {
                        images.add(file);
                        break;
                    }
                }
            }
        }
    }

    // Nothing chosen counts as cancelled: the callers read the first result on RESULT_OK.
    private void finishWith(List<File> chosen) {
        if (chosen.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            ArrayList<LocalMedia> result = new ArrayList<>();
            for (File file : chosen) {
                result.add(new LocalMedia(file.getAbsolutePath()));
            }
            setResult(RESULT_OK, new Intent().putExtra(PictureSelector.EXTRA_RESULT, result));
        }
        finish();
    }
}
