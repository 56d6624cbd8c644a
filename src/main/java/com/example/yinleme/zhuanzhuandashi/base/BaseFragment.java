/*
 * Gives each fragment the App instance, the SPUtils preferences and a disposable bag, which is
 * cleared when the fragment's view goes away. It also provides a blocking loading dialog.
 * showDialog and dismissDialog pair up around long work; the dialog is built once per fragment and
 * shown again on later calls.
 */
package com.example.yinleme.zhuanzhuandashi.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.example.yinleme.zhuanzhuandashi.App;
import com.example.yinleme.zhuanzhuandashi.R;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 基类Fragment
 */
public class BaseFragment extends Fragment {
    public App mApp = App.getApp();
    public SPUtils spUtils = SPUtils.getInstance();
    /**
     * Loading dialog, the same as BaseActivity's, created once and reused.
     */
    private AlertDialog dlg;
    /**
     * The view's requests, let go with the view, whose callbacks they fill.
     */
    protected CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // clear() disposes pending requests but leaves the container usable, so a recreated view
        // can add to it again.
        mCompositeDisposable.clear();
    }

    public void showDialog() {
        Activity activity = getActivity();
        // Returns without showing anything when the fragment is detached or its activity is
        // finishing.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dlg == null) {
            dlg = new AlertDialog.Builder(activity).create();
        }
        dlg.show();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        Window window = dlg.getWindow();
        // The content is set after show(), because AlertDialog installs its own layout when first
        // shown. It is set again on every call.
        window.setContentView(R.layout.dialog_loading_app);
        window.setBackgroundDrawableResource(R.color.transparency);
        // Clearing these flags lets views in the dialog take focus and the soft keyboard.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        final ImageView imageView = window.findViewById(R.id.loading);
        RequestOptions options = new RequestOptions().skipMemoryCache(true).placeholder(R.drawable.load22);
        Glide.with(activity).load(R.drawable.load22).apply(options).into(imageView);
        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clears the image on dismiss so the loading animation is released.
                imageView.setImageDrawable(null);
            }
        });
    }

    public void dismissDialog() {
        try {
            // Does nothing when the dialog was never created or is already hidden; any exception
            // from dismiss is ignored.
            if (dlg != null && dlg.isShowing()) {
                dlg.dismiss();
            }
        } catch (Exception e) {
        }
    }
}
