/*
 * Placeholder screen that satisfies BaseActivity and MainView but does nothing: it supplies no
 * presenter, ignores both socket callbacks and handles no navigation items.
 */
package com.example.yinleme.zhuanzhuandashi.activity.ui.activity;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;

import com.example.yinleme.zhuanzhuandashi.activity.present.MainPresent;
import com.example.yinleme.zhuanzhuandashi.activity.view.MainView;
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity;
import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean;

public class TestDemoActivity extends BaseActivity<MainPresent> implements BottomNavigationView.OnNavigationItemSelectedListener, MainView {
    @Override
    protected MainPresent createPresenter() {
        // Returns null, so BaseActivity receives no presenter for this screen.
        return null;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void bindDevice(BaseSocketBean socketBean) {

    }

    @Override
    public void checkIsVerify(BaseSocketBean socketBean) {

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Returning false tells BottomNavigationView not to mark the tapped item as selected.
        return false;
    }
}
