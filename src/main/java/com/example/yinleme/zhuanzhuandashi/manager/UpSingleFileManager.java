/*
 * One shared instance runs one conversion job at a time: its fields hold the job's screen, views,
 * keys and pending requests. showFileUpDialog first calls cleanData, so starting a job cancels
 * whatever the previous one still had in flight. Control then passes by callbacks, all delivered
 * on the main thread: upFile, then createRecord and startCheck together, then checkJieGuo on each
 * tick, then getDownFile, startDown and the download listener. Every failure path ends in
 * showFailure, and most of them also call upRecord("2") and upLog.
 */
package com.example.yinleme.zhuanzhuandashi.manager;

import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.example.yinleme.zhuanzhuandashi.App;
import com.example.yinleme.zhuanzhuandashi.activity.ui.activity.kt.ConvertSuccessActivity;
import com.example.yinleme.zhuanzhuandashi.base.BaseActivity;
import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean;
import com.example.yinleme.zhuanzhuandashi.bean.CheckFileResultBean;
import com.example.yinleme.zhuanzhuandashi.bean.DownFileInForBean;
import com.example.yinleme.zhuanzhuandashi.bean.FileInForBean;
import com.example.yinleme.zhuanzhuandashi.bean.ServiceAddressBean;
import com.example.yinleme.zhuanzhuandashi.bean.UpFilesBean;
import com.example.yinleme.zhuanzhuandashi.retrofitService.ApiManage;
import com.example.yinleme.zhuanzhuandashi.utils.MyToastUtils;
import com.example.yinleme.zhuanzhuandashi.utils.MyUtils;
import com.google.gson.Gson;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MultipartBody;

/**
 * 单文件转换: uploads the body a screen has built to the conversion server, records the job,
 * polls it every 5 s (120 ticks at most), fetches the result into App.APP_DOWN_PATH and opens
 * ConvertSuccessActivity, finishing the screen. A failure is logged on the server, marks the
 * record "2" and shows the screen's hint view with a text that leads to customer service; a
 * failed download also shows the re-download view.
 */
public class UpSingleFileManager {
    private static volatile UpSingleFileManager mInstance;
    /**
     * The screen of the current job; cleanData sets it to null, and the download listener checks
     * for that before touching it.
     */
    private BaseActivity<?> activity;
    private FileInForBean bean;
    private ServiceAddressBean serviceBean;
    private TextView hintView;
    private TextView redownView;
    private String title;
    private String type;
    /**
     * Key of the uploaded file, set when the upload answers; getDownFile and upRecord read it from
     * here rather than from the upload bean.
     */
    private String fileKey = "";
    /**
     * Kept so that the re-download view can call startDown again without asking the server for the
     * address a second time.
     */
    private DownFileInForBean downFileInForBean;
    /**
     * Holds the requests of the current job except upLog and the poll timer, so that cleanData can
     * cancel them in one call; clear, unlike dispose, leaves it usable for the next job.
     */
    private CompositeDisposable compositeDisposable = new CompositeDisposable();
    /**
     * The poll timer, kept apart so that checkJieGuo can stop it and can tell a stopped poll from
     * a running one.
     */
    private Disposable mDisposable;

    public static UpSingleFileManager getInstance() {
        if (mInstance == null) {
            synchronized (UpSingleFileManager.class) {
                if (mInstance == null) {
                    mInstance = new UpSingleFileManager();
                }
            }
        }
        return mInstance;
    }

    private UpSingleFileManager() {
    }

    public void showFileUpDialog(BaseActivity<?> activity, FileInForBean bean, ServiceAddressBean serviceBean,
                                 TextView hintView, String title, MultipartBody body, String endPath, String type,
                                 TextView redownView, boolean flag) {
        // Runs first so that answers still pending for an earlier job are disposed and cannot
        // write to the new screen's views.
        cleanData();
        this.activity = activity;
        this.bean = bean;
        this.serviceBean = serviceBean;
        this.hintView = hintView;
        this.title = title;
        this.type = type;
        this.redownView = redownView;
        // Hides what a failure on an earlier job may have left showing on this screen.
        hintView.setVisibility(View.GONE);
        redownView.setVisibility(View.GONE);
        activity.showDialog();
        YouMengManager.getInstance().sendConvert(activity, type);
        // The upload URL is the conversion server's base address from serviceBean followed by the
        // screen's endPath.
        upFile(body, serviceBean.getData().getServer() + endPath);
    }

    private void upFile(MultipartBody body, String url) {
        // getApi2 gives the client with the long upload timeouts; the Referer header comes from
        // the same service data.
        compositeDisposable.add(ApiManage.getApi2().upFile2(body, url, serviceBean.getData().getReferer())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<UpFilesBean>() {
                    @Override
                    public void accept(UpFilesBean upFilesBean) throws Exception {
                        if (upFilesBean.isSuccess()) {
                            // Stored before the next two calls because later steps read the key
                            // from this field.
                            fileKey = upFilesBean.getFile_key();
                            // createRecord and startCheck start together; polling does not wait
                            // for the record request, whose answer and errors are dropped.
                            createRecord(upFilesBean);
                            startCheck(upFilesBean);
                        } else {
                            // The service bean is logged as JSON, so the server log shows which
                            // conversion server the failed upload went to.
                            upLog(new Gson().toJson(serviceBean), "上传文件错误==接口错误");
                            showFailure("文件上传失败!", "文件上传失败，请重试或联系客服");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        upLog(new Gson().toJson(serviceBean), "上传文件错误==" + throwable.toString());
                        showFailure("服务异常!", "文件上传失败，请重试或联系客服");
                    }
                }));
    }

    private void createRecord(UpFilesBean upFilesBean) {
        compositeDisposable.add(ApiManage.getApi().createFileRecord(upFilesBean.getFile_key(), bean.getName(),
                serviceBean.getData().getServer(), upFilesBean.getHandle_type(),
                String.valueOf(FileUtils.getFileLength(bean.getPath())), App.getApp().getAppChannel(),
                App.getApp().getImei(), MyUtils.getPhoneBrand())
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseSocketBean>() {
                    @Override
                    public void accept(BaseSocketBean baseSocketBean) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * Polls every 5 s; after 120 ticks without a final state the job counts as failed.
     */
    private void startCheck(final UpFilesBean upFilesBean) {
        // interval emits 0, 1, 2, … at 5 s, 10 s, 15 s and so on, on a background scheduler by
        // default; observeOn moves the handler to the main thread.
        mDisposable = Observable.interval(5, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long t) throws Exception {
                        // Tick t arrives 5·(t+1) s after the start, so ticks 0 to 119 each poll
                        // (120 polls over 600 s) and tick 120, at 605 s, ends the job as a
                        // timeout.
                        if (t >= 120) {
                            // Stopping the timer first keeps later ticks from polling again after
                            // the timeout has been shown.
                            mDisposable.dispose();
                            upRecord("2");
                            upLog(new Gson().toJson(upFilesBean), "转换文件错误==超时");
                            YouMengManager.getInstance().sendConvertFailureTimeout(activity, type);
                            showFailure("转换失败!", "文件转换超时，请重试或联系客服");
                        } else {
                            // Each tick sends its own request without waiting for the previous
                            // one's answer.
                            checkJieGuo(upFilesBean);
                        }
                    }
                });
    }

    /**
     * State "3" is done, "2" failed; any other state, a failed answer or an error keeps polling.
     */
    private void checkJieGuo(UpFilesBean upFilesBean) {
        compositeDisposable.add(ApiManage.getApi().checkJieGuo(serviceBean.getData().getServer() + "/pollings",
                upFilesBean.getFile_key(), upFilesBean.getHandle_type())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CheckFileResultBean>() {
                    @Override
                    public void accept(CheckFileResultBean checkBean) throws Exception {//3成功//2失败
                        // An answer that arrives after the timer was stopped (by state 3, state 2,
                        // the timeout or cleanData) is dropped, so a late reply cannot report a
                        // second result.
                        if (mDisposable == null || mDisposable.isDisposed()) {
                            return;
                        }
                        if (checkBean.isSuccess()) {
                            // Only the first entry of data is read.
                            String state = checkBean.getData().get(0).getState();
                            if (state.equals("2")) {
                                mDisposable.dispose();
                                YouMengManager.getInstance().sendConvertFailure(activity, type);
                                upRecord("2");
                                upLog(new Gson().toJson(checkBean), "转换文件错误==转换失败");
                                showFailure("转换失败!", "文件转换失败，请重试或联系客服");
                            } else if (state.equals("3")) {
                                mDisposable.dispose();
                                getDownFile();
                            }
                        } else {
                            upLog(new Gson().toJson(checkBean), "转换文件错误==接口失败");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    private void getDownFile() {
        compositeDisposable.add(ApiManage.getApi().getDownFile(fileKey)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<DownFileInForBean>() {
                    @Override
                    public void accept(DownFileInForBean downBean) throws Exception {
                        // The two checks catch an answer with no data at all and one whose data
                        // has no file URL; either ends the job as failed.
                        if (downBean.getData() == null) {
                            upLog(new Gson().toJson(downBean), "获取下载地址错误==数据为空");
                            upRecord("2");
                            showFailure("服务异常!", "获取文件失败，请重试或联系客服");
                        } else if (downBean.getData().getFileurl() == null || downBean.getData().getFileurl().isEmpty()) {
                            upLog(new Gson().toJson(downBean), "获取下载地址错误==链接为空");
                            upRecord("2");
                            showFailure("下载失败!", "获取文件失败，请重试或联系客服");
                        } else {
                            // Stored so that the re-download view can reuse this address.
                            downFileInForBean = downBean;
                            startDown();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        upLog(fileKey, "获取下载地址错误==" + throwable.toString());
                        upRecord("2");
                        showFailure("服务异常!", "获取文件失败，请重试或联系客服");
                    }
                }));
    }

    /**
     * Downloads the result; also run again from the re-download view after a failed download.
     */
    private void startDown() {
        // Copied into a final local so that the listener keeps the bean even after cleanData sets
        // the field to null.
        final DownFileInForBean downBean = downFileInForBean;
        // The listener is set before the download starts, so that the download's outcome reaches
        // this job.
        DownLoadManager.getInstance().setOnDownStatusListen(new DownLoadManager.OnDownStatusListen() {
            @Override
            public void onSuccess(String path) {
                // A download that finishes after cleanData finds activity null and returns here,
                // without starting a screen or showing a failure.
                if (activity == null) {
                    return;
                }
                activity.dismissDialog();
                Intent intent = new Intent(activity, ConvertSuccessActivity.class);
                intent.putExtra("path", path);
                intent.putExtra("title", title);
                // The success screen gets the local path, downloadurl and file_key from the
                // answer, and the job's title and type.
                intent.putExtra("down", downBean.getData().getDownloadurl());
                intent.putExtra("filekey", downBean.getData().getFile_key());
                intent.putExtra("type", type);
                activity.startActivity(intent);
                // Closes the conversion screen, so going back from the result screen does not
                // return to it.
                activity.finish();
            }

            @Override
            public void onError(Throwable e) {
                if (activity == null) {
                    return;
                }
                upLog(new Gson().toJson(downBean), "下载文件错误==" + e.toString());
                upRecord("2");
                showFailure("下载失败!", "文件下载失败，可点击重新下载或联系客服");
                // Only a failed download offers the re-download view; earlier failures show just
                // the hint text.
                redownView.setVisibility(View.VISIBLE);
                redownView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        redownView.setVisibility(View.GONE);
                        hintView.setVisibility(View.GONE);
                        // A retry reruns only the download with the saved address; there is no new
                        // upload or poll.
                        activity.showDialog();
                        startDown();
                    }
                });
            }
        });
        // The target path is App.APP_DOWN_PATH plus the file name taken from fileurl.
        DownLoadManager.getInstance().startDown(App.APP_DOWN_PATH + MyUtils.getUrlFileName(downBean.getData().getFileurl()),
                downBean.getData().getFileurl());
    }

    /**
     * Every failure path comes here on the main thread; it closes the progress dialog opened by
     * showFileUpDialog or by a retry click.
     */
    private void showFailure(String toast, String hint) {
        activity.dismissDialog();
        MyToastUtils.showToast(toast);
        hintView.setText(hint);
        hintView.setVisibility(View.VISIBLE);
    }

    /**
     * Sends the job status together with the user's token and the current fileKey; the answer and
     * any error are ignored.
     */
    private void upRecord(String status) {
        compositeDisposable.add(ApiManage.getApi().upFileRecord(App.getApp().getToken(), fileKey, status)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseSocketBean>() {
                    @Override
                    public void accept(BaseSocketBean baseSocketBean) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                }));
    }

    /**
     * This request is not added to compositeDisposable, so cleanData does not cancel a log that is
     * already being sent.
     */
    private void upLog(String data, String error) {
        ApiManage.getApi().upErrorLog(AppUtils.getAppVersionName(), Build.MODEL, data, error)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<BaseSocketBean>() {
                    @Override
                    public void accept(BaseSocketBean baseSocketBean) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Called from the screens' onDestroy: stops polling and pending requests and lets go of the
     * screen, its views and the job.
     */
    public void cleanData() {
        // The timer is disposed here on its own because it is not part of compositeDisposable.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = null;
        // Cancels in-flight requests so their callbacks cannot use the views that are set to null
        // below.
        compositeDisposable.clear();
        activity = null;
        bean = null;
        serviceBean = null;
        hintView = null;
        redownView = null;
        downFileInForBean = null;
        fileKey = "";
    }
}
