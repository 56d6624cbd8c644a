package com.example.yinleme.zhuanzhuandashi;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program as a phone would (README: `mvn -B -ntp test -Dtest=AppRun`): the replacement server, then the
 * launcher activity from the manifest. Prints what each screen shows and saves it as target/screen-N.png. On a first
 * start that is the privacy dialog; it is agreed to, and the main screen follows.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun extends AppTestBase {

    @Test
    public void run() throws Exception {
        Activity start = launch();
        show(1, start);
        click(latestDialogView(), R.id.dialog_yinsi_ok);
        Activity main = startNext(start);
        settle(3000);
        show(2, main);
    }

    private static void show(int n, Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView() : null;
        System.out.println("=== screen " + n + ": " + activity.getClass().getSimpleName() + (top != null ? " + dialog" : ""));
        for (String t : texts(top != null ? top : root)) {
            System.out.println("  " + t.replace('\n', ' '));
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        if (top != null) {
            top.draw(canvas);
        }
        File png = new File("target/screen-" + n + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  saved " + png.getAbsolutePath());
    }
}
