package com.example.yinleme.zhuanzhuandashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.MainActivity;
import com.example.yinleme.zhuanzhuandashi.activity.ui.fragment.kt.HomePageFragment;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartAgreeOpensMainWithHomeTab() throws Exception {
        Activity start = launch();
        click(latestDialogView(), R.id.dialog_yinsi_ok);
        MainActivity main = startNext(start);
        assertTrue(start.isFinishing());
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown = f;
            }
        }
        assertTrue(shown instanceof HomePageFragment);
        assertEquals(R.id.main_shouye, ((android.widget.RadioGroup) main.findViewById(R.id.main_radiogroup)).getCheckedRadioButtonId());
    }
}
