/*
 * Declares the HTTP calls as Retrofit methods that return RxJava Observables, so a request runs
 * only when it is subscribed to and the caller picks the threads. FormUrlEncoded methods send
 * their @Field arguments as a form body, and the GET methods take no arguments. Numbers and flags
 * are passed as strings because form fields go out as text. During a job, UpSingleFileManager
 * calls upFile2 (through getApi2), createFileRecord, checkJieGuo, getDownFile, upFileRecord and
 * upErrorLog.
 */
package com.example.yinleme.zhuanzhuandashi.retrofitService;

import com.example.yinleme.zhuanzhuandashi.bean.AdOpenBean;
import com.example.yinleme.zhuanzhuandashi.bean.BannerBean;
import com.example.yinleme.zhuanzhuandashi.bean.BaseSocketBean;
import com.example.yinleme.zhuanzhuandashi.bean.BuyPackBean;
import com.example.yinleme.zhuanzhuandashi.bean.CheckFileResultBean;
import com.example.yinleme.zhuanzhuandashi.bean.ConfigBean;
import com.example.yinleme.zhuanzhuandashi.bean.DownFileInForBean;
import com.example.yinleme.zhuanzhuandashi.bean.FileCountBean;
import com.example.yinleme.zhuanzhuandashi.bean.FilesListBean;
import com.example.yinleme.zhuanzhuandashi.bean.IconListBean;
import com.example.yinleme.zhuanzhuandashi.bean.LoginBean;
import com.example.yinleme.zhuanzhuandashi.bean.MyBean;
import com.example.yinleme.zhuanzhuandashi.bean.PackageListBean;
import com.example.yinleme.zhuanzhuandashi.bean.ServiceAddressBean;
import com.example.yinleme.zhuanzhuandashi.bean.SinglePackageBean;
import com.example.yinleme.zhuanzhuandashi.bean.TagTitleBean;
import com.example.yinleme.zhuanzhuandashi.bean.UpDataBean;
import com.example.yinleme.zhuanzhuandashi.bean.UpFilesBean;
import com.example.yinleme.zhuanzhuandashi.bean.VideoOpenBean;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * The main API (paths relative to BuildConfig.API_HOST) and the conversion server's upload and poll
 * calls, which take a full URL. Every answer is {code, msg, data}; conversion-server answers carry success.
 */
public interface ApiService {
    /**
     * A form POST with the single field type; the reply is parsed by Gson into ConfigBean.
     */
    @FormUrlEncoded
    @POST("api/getConfig")
    Observable<ConfigBean> getConfig(@Field("type") String type);

    @FormUrlEncoded
    @POST("api/checkVersion")
    Observable<UpDataBean> checkVersion(@Field("channel") String channel);

    /**
     * A plain GET with no parameters, answered with a BannerBean.
     */
    @GET("api/getStartImage")
    Observable<BannerBean> getStartImage();

    @FormUrlEncoded
    @POST("api/checkVideoOpen")
    Observable<VideoOpenBean> checkVideoOpen(@Field("channel") String channel);

    /**
     * Answered with a BannerBean, the same type that getStartImage, getBanner and tackPart return.
     */
    @FormUrlEncoded
    @POST("api/actionlog")
    Observable<BannerBean> actionlog(@Field("channel") String channel, @Field("type") String type);

    @FormUrlEncoded
    @POST("api/getAdOpen")
    Observable<AdOpenBean> getAdOpen(@Field("platform") String platform, @Field("channel") String channel);

    @FormUrlEncoded
    @POST("api/getBanner")
    Observable<BannerBean> getBanner(@Field("platform") String platform);

    /**
     * Sends four form fields; the value of app_flag comes from the appFlag argument.
     */
    @FormUrlEncoded
    @POST("api/getOpenList")
    Observable<IconListBean> getOpenList(@Field("group") String group, @Field("type") String type,
                                         @Field("app_flag") String appFlag, @Field("platform") String platform);

    @FormUrlEncoded
    @POST("api/getMenuList")
    Observable<IconListBean> getMenuList(@Field("group") String group, @Field("type") String type);

    @GET("api/getTagTitle")
    Observable<TagTitleBean> getTagTitle();

    @FormUrlEncoded
    @POST("api/getTagList")
    Observable<TagTitleBean> getTagList(@Field("cat_id") String catId);

    @FormUrlEncoded
    @POST("api/getCode")
    Observable<BaseSocketBean> getCode(@Field("mobile") String mobile, @Field("event") String event);

    /**
     * The sms_code field carries the code the user typed, and the answer is parsed into LoginBean.
     */
    @FormUrlEncoded
    @POST("api/getLoginInfor")
    Observable<LoginBean> getLoginInfor(@Field("mobile") String mobile, @Field("sms_code") String smsCode,
                                        @Field("channel") String channel, @Field("bundle") String bundle);

    /**
     * The WeChat login shares LoginBean with the phone login, so both are parsed the same way.
     */
    @FormUrlEncoded
    @POST("api/getWxLoginInfor")
    Observable<LoginBean> getWxLoginInfor(@Field("code") String code, @Field("type") String type,
                                          @Field("channel") String channel, @Field("bundle") String bundle);

    @FormUrlEncoded
    @POST("api/syncunLogin")
    Observable<BaseSocketBean> syncunLogin(@Field("imei") String imei);

    /**
     * The token is sent as a form field here, besides the header that MyInterceptor adds when a
     * token exists.
     */
    @FormUrlEncoded
    @POST("api/getMy")
    Observable<MyBean> getMy(@Field("token") String token);

    @FormUrlEncoded
    @POST("api/bindPhone")
    Observable<BaseSocketBean> bindPhone(@Field("mobile") String mobile, @Field("sms_code") String smsCode);

    @FormUrlEncoded
    @POST("api/getPackageList")
    Observable<PackageListBean> getPackageList(@Field("token") String token, @Field("channel") String channel,
                                               @Field("bundle") String bundle);

    @FormUrlEncoded
    @POST("api/getSinglePackage")
    Observable<SinglePackageBean> getSinglePackage(@Field("token") String token, @Field("bundle") String bundle);

    /**
     * Seven form fields; num is a string, like every other form value.
     */
    @FormUrlEncoded
    @POST("api/buyPack")
    Observable<BuyPackBean> buyPack(@Field("package_id") String packageId, @Field("num") String num,
                                    @Field("paytype") String payType, @Field("channel") String channel,
                                    @Field("bundle") String bundle, @Field("phone_brand") String phoneBrand,
                                    @Field("token") String token);

    /**
     * Four flag fields are sent as strings alongside the imei field.
     */
    @FormUrlEncoded
    @POST("api/getCount")
    Observable<FileCountBean> getCount(@Field("imei") String imei, @Field("is_all") String isAll,
                                       @Field("is_free") String isFree, @Field("is_today") String isToday,
                                       @Field("is_vip") String isVip);

    /**
     * A plain GET with no parameters; the answer is parsed into ServiceAddressBean.
     */
    @GET("api/getServiceAddress")
    Observable<ServiceAddressBean> getServiceAddress();

    @POST
    Observable<UpFilesBean> upFile2(@Body MultipartBody body, @Url String url, @Header("Referer") String referer);

    /**
     * file_size is the byte length turned into a string; UpSingleFileManager takes it from
     * FileUtils.getFileLength.
     */
    @FormUrlEncoded
    @POST("api/createFileRecord")
    Observable<BaseSocketBean> createFileRecord(@Field("file_key") String fileKey, @Field("file_name") String fileName,
                                                @Field("server") String server, @Field("handle_type") String handleType,
                                                @Field("file_size") String fileSize, @Field("channel") String channel,
                                                @Field("imei") String imei, @Field("phone_brand") String phoneBrand);

    /**
     * UpSingleFileManager sends status "2" on each failure path, with the token from App.getToken.
     */
    @FormUrlEncoded
    @POST("api/upFileRecord")
    Observable<BaseSocketBean> upFileRecord(@Field("token") String token, @Field("file_key") String fileKey,
                                            @Field("status") String status);

    @FormUrlEncoded
    @POST
    Observable<CheckFileResultBean> checkJieGuo(@Url String url, @Field("file_key") String fileKey,
                                                @Field("handle_type") String handleType);

    /**
     * Asked by file_key once polling reports state "3"; UpSingleFileManager downloads data.fileurl
     * and passes data.downloadurl on to the success screen.
     */
    @FormUrlEncoded
    @POST("api/getDownFile")
    Observable<DownFileInForBean> getDownFile(@Field("file_key") String fileKey);

    /**
     * version is the app's version name and model is Build.MODEL; UpSingleFileManager sends a JSON
     * dump of the bean involved as data.
     */
    @FormUrlEncoded
    @POST("api/upErrorLog")
    Observable<BaseSocketBean> upErrorLog(@Field("version") String version, @Field("model") String model,
                                          @Field("data") String data, @Field("error") String error);

    @FormUrlEncoded
    @POST("api/setRead")
    Observable<BaseSocketBean> setRead(@Field("file_key") String fileKey);

    /**
     * The answer is parsed into DownFileInForBean, the same type that getDownFile returns.
     */
    @FormUrlEncoded
    @POST("api/reName")
    Observable<DownFileInForBean> reName(@Field("file_key") String fileKey, @Field("new_name") String newName);

    @FormUrlEncoded
    @POST("api/tackPart")
    Observable<BannerBean> tackPart(@Field("type") String type, @Field("platform") String platform);

    /**
     * page and limit go out as strings, along with the ordering fields orderby and orderway.
     */
    @FormUrlEncoded
    @POST("api/getFileList")
    Observable<FilesListBean> getFileList(@Field("keyword") String keyword, @Field("page") String page,
                                          @Field("limit") String limit, @Field("file_type") String fileType,
                                          @Field("orderby") String orderBy, @Field("orderway") String orderWay);
}
