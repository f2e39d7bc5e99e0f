/*
 * Declares the HTTP endpoints that Retrofit turns into calls at runtime. ResultService creates the
 * implementation, and each method returns an RxJava Observable of the raw Gson JsonObject body,
 * which JsonUtil can then read. Relative paths resolve against the base URL set in ResultService.
 * Entries given as full https URLs, such as the ID card check and the WeChat OAuth calls, go
 * straight to those hosts. Methods marked FormUrlEncoded send their Field or FieldMap arguments as
 * a form body in a POST, and the GET methods pass arguments as Query parameters or take none.
 * Nothing is sent until a caller subscribes, and each subscription issues a new request.
 */
package com.syrimex.mys.retrofit;

import com.google.gson.JsonObject;

import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Every method returns Observable<JsonObject>, so the Gson converter handles all responses and no
 * response model classes are needed. A change in a server response's shape therefore shows up only
 * where callers read the object, not in this interface. Adding an endpoint needs only a new
 * annotated method, since Retrofit builds the implementation from these annotations.
 */
public interface ServiceApi {

    /**
     * A parameterless GET to the user path, resolved against the base URL. The POST below reuses
     * the same relative path, and Retrofit tells the two apart only by their HTTP method
     * annotations. The ResultService interceptor adds its headers to this request and to every
     * other one, including the token when a user is online.
     */
    @GET("user")
    Observable<JsonObject> get();

    /**
     * FormUrlEncoded is required for any method with a Field parameter, and Retrofit rejects a
     * Field without it when the method is first invoked. A null demo value is left out of the form
     * body rather than sent as an empty field, and the same holds for every Field argument in this
     * interface. FieldMap maps, by contrast, reject null keys and null values.
     */
    @FormUrlEncoded
    @POST("user")
    Observable<JsonObject> post(@Field("demo") String demo);

    /*
     * 以下为业务接口
     */

    @GET("https://apis.juhe.cn/idcard/index?key=YOUR_JUHE_API_KEY")
    Observable<JsonObject> checkCardNo(@Query("cardno") String cardno);

    /**
     * 用户登陆
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<JsonObject> login(@FieldMap Map<String, String> params);

    /**
     * 微信账号登陆
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("user/wx_login")
    Observable<JsonObject> wxLogin(@FieldMap Map<String, String> params);

    /**
     * 用户登离
     *
     * @return
     */
    @GET("user/logout")
    Observable<JsonObject> logout();

    /**
     * 绑定微信账号
     *
     * @return
     */
    @FormUrlEncoded
    @POST("user/wx_bind")
    Observable<JsonObject> wxBind(@FieldMap Map<String, String> params);

    /**
     * 提交认证
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("user/approve")
    Observable<JsonObject> approve(@FieldMap Map<String, String> params);

    /**
     * 发送验证码
     *
     * @param mobile
     * @return
     */
    @FormUrlEncoded
    @POST("user/sendTextCode")
    Observable<JsonObject> sendTextCode(@Field("mobile") String mobile);

    /**
     * 获取商户认证时实名认证信息
     *
     * @return
     */
    @GET("user/getUserRealName")
    Observable<JsonObject> getMerchantRealName();

    /**
     * 获取首页数据
     *
     * @param app_type
     * @return
     */
    @FormUrlEncoded
    @POST("home")
    Observable<JsonObject> home(@Field("app_type") String app_type);

    /**
     * 获取用户基本信息
     *
     * @return
     */
    @GET("user/getUserBasicInfo")
    Observable<JsonObject> getUserBasicInfo();

    /**
     * 保存用户基本信息
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("user/updateUserInfo")
    Observable<JsonObject> updateUserInfo(@FieldMap Map<String, String> params);

    /**
     * 获取用户得到收获地址列表
     *
     * @return
     */
    @GET("user/getUserAddressList")
    Observable<JsonObject> getUserAddressList();

    /**
     * 增加用户收获地址
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("user/addUserAddress")
    Observable<JsonObject> addUserAddress(@FieldMap Map<String, String> params);

    /**
     * 删除用户收货地址
     *
     * @param address_id
     * @return
     */
    @FormUrlEncoded
    @POST("user/deleteUserAddress")
    Observable<JsonObject> deleteUserAddress(@Field("address_id") String address_id);

    /**
     * 设置默认收货地址
     *
     * @param address_id
     * @return
     */
    @FormUrlEncoded
    @POST("user/setDefaultAddress")
    Observable<JsonObject> setDefaultAddress(@Field("address_id") String address_id);

    /**
     * 获取用户银行卡列表
     *
     * @return
     */
    @GET("bankcard/getUserBankcardList")
    Observable<JsonObject> getUserBankcardList();

    /**
     * 增加用户银行卡
     *
     * @param name
     * @param number
     * @param bank
     * @param mobile
     * @return
     */
    @FormUrlEncoded
    @POST("bankcard/addUserBankcard")
    Observable<JsonObject> addUserBankcard(@Field("name") String name, @Field("number") String number, @Field("bank") String bank, @Field("mobile") String mobile);

    /**
     * 删除用户银行卡信息
     *
     * @param bankcard_id
     * @return
     */
    @FormUrlEncoded
    @POST("bankcard/deleteUserBankcard")
    Observable<JsonObject> deleteUserBankcard(@Field("bankcard_id") String bankcard_id);

    /**
     * 获取用户验证码（换绑手机号）
     *
     * @return
     */
    @GET("user/modifyMobile_step1")
    Observable<JsonObject> modifyMobileStep1();

    /**
     * 提交用户当前手机验证码
     *
     * @param text_code
     * @return
     */
    @FormUrlEncoded
    @POST("user/modifyMobile_step2")
    Observable<JsonObject> modifyMobileStep2(@Field("text_code") String text_code);

    /**
     * 提交用户当前新手机号
     *
     * @param mobile
     * @return
     */
    @FormUrlEncoded
    @POST("user/modifyMobile_step3")
    Observable<JsonObject> modifyMobileStep3(@Field("mobile") String mobile);

    /**
     * 提交用户当前新手机号验证码 完成变更
     *
     * @param mobile
     * @param text_code
     * @return
     */
    @FormUrlEncoded
    @POST("user/modifyMobile_step4")
    Observable<JsonObject> modifyMobileStep4(@Field("mobile") String mobile, @Field("text_code") String text_code);

    /**
     * 提交意见反馈
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("misc/sendFeedback")
    Observable<JsonObject> sendFeedback(@FieldMap Map<String, String> params);

    /**
     * 获取用户消息列表
     *
     * @param curpage
     * @param pagesize
     * @return
     */
    @FormUrlEncoded
    @POST("message/getUserMessages")
    Observable<JsonObject> getUserMessages(@Field("curpage") String curpage, @Field("pagesize") String pagesize);


    /**
     * 获取服务分类列表
     *
     * @return
     */
    @GET("service/getServiceCategoryList")
    Observable<JsonObject> getServiceCategoryList();

    /**
     * 获取服务列表
     *
     * @param curpage
     * @param pagesize
     * @param category_id
     * @return
     */
    @FormUrlEncoded
    @POST("service/getServiceList")
    Observable<JsonObject> getServiceList(@Field("curpage") String curpage, @Field("pagesize") String pagesize, @Field("category_id") String category_id);

    /**
     * 获取服务详情
     *
     * @param service_id
     * @return
     */
    @FormUrlEncoded
    @POST("service/detail")
    Observable<JsonObject> serviceDetail(@Field("service_id") String service_id);

    /**
     * 获取我的订单列表
     *
     * @param curpage
     * @param pagesize
     * @param category
     * @return
     */
    @FormUrlEncoded
    @POST("order/myOrderList")
    Observable<JsonObject> myOrderList(@Field("curpage") String curpage, @Field("pagesize") String pagesize, @Field("category") String category);

    /**
     * 获取用户可用的优惠券列表
     *
     * @param service_id
     * @return
     */
    @GET("voucher/getVoucherList")
    Observable<JsonObject> getVoucherList(@Query("service_id") String service_id);

    /**
     * 获取用户订单详情
     *
     * @param order_id
     * @return
     */
    @FormUrlEncoded
    @POST("order/getUserOrderDetail")
    Observable<JsonObject> getUserOrderDetail(@Field("order_id") String order_id);

    /**
     * 获取提示列表
     *
     * @param curpage
     * @param pagesize
     * @param app_type
     * @return
     */
    @FormUrlEncoded
    @POST("tips/getTipsList")
    Observable<JsonObject> getTipsList(@Field("curpage") String curpage, @Field("pagesize") String pagesize, @Field("app_type") String app_type);

    /**
     * 获取今日提示
     *
     * @param app_type
     * @return
     */
    @FormUrlEncoded
    @POST("tips/getTodayTip")
    Observable<JsonObject> getTodayTip(@Field("app_type") String app_type);

    /**
     * 获取未读消息数量
     *
     * @param app_type
     * @return
     */
    @FormUrlEncoded
    @POST("message/getUnreadMessageCount")
    Observable<JsonObject> getUnreadMessageCount(@Field("app_type") String app_type);

    /**
     * 退款申请
     *
     * @param order_id
     * @param bankcard_id
     * @param reason
     * @return
     */
    @FormUrlEncoded
    @POST("order/refundOrder")
    Observable<JsonObject> refundOrder(@Field("order_id") String order_id, @Field("bankcard_id") String bankcard_id, @Field("reason") String reason);

    /**
     * 发起支付请求
     *
     * @param order_id
     * @param payment
     * @return
     */
    @FormUrlEncoded
    @POST("pay/doPay")
    Observable<JsonObject> doPay(@Field("order_id") String order_id, @Field("payment") String payment);

    /**
     * A GET to pay/dopay with no arguments, distinct from the POST doPay above. The two paths
     * differ in letter case, and this call sends the server no order or payment method. URL paths
     * are case-sensitive, so changing the case here would change which server route the request
     * reaches.
     */
    @GET("pay/dopay")
    Observable<JsonObject> dopay();

    /**
     * 评价订单
     *
     * @param order_id
     * @param star_rating
     * @return
     */
    @FormUrlEncoded
    @POST("order/evaluateOrder")
    Observable<JsonObject> evaluateOrder(@Field("order_id") String order_id, @Field("star_rating") String star_rating);

    /**
     * 购买服务
     *
     * @param params
     * @return
     */
    @FormUrlEncoded
    @POST("order/createServiceOrder")
    Observable<JsonObject> createServiceOrder(@FieldMap Map<String, String> params);

    /**
     * 用户取消订单
     *
     * @param order_id
     * @return
     */
    @FormUrlEncoded
    @POST("order/userCancellOrder")
    Observable<JsonObject> userCancellOrder(@Field("order_id") String order_id);

    /**
     * 用户完成订单
     *
     * @param order_id
     * @return
     */
    @FormUrlEncoded
    @POST("order/userFinishOrder")
    Observable<JsonObject> userFinishOrder(@Field("order_id") String order_id);

    /**
     * android 检测是否需要更新、取版本号
     *
     * @param version
     * @param type
     * @return
     */
    @FormUrlEncoded
    @POST("misc/checkAndroidVersion")
    Observable<JsonObject> checkAndroidVersion(@Field("version") String version, @Field("type") String type);


    /*
     * 微信相关接口
     */

    @GET("https://api.weixin.qq.com/sns/oauth2/access_token")
    Observable<JsonObject> wxAccessToken(@Query("appid") String appid, @Query("secret") String secret, @Query("code") String code, @Query("grant_type") String grant_type);

    /**
     * Takes an access token and openid, such as those returned by wxAccessToken, and checks them
     * against the WeChat OAuth service. The absolute URL bypasses the base URL. The reply is
     * WeChat's own JSON, not shaped around the code and info members that JsonUtil.isFailed and
     * msg read.
     */
    @GET("https://api.weixin.qq.com/sns/auth")
    Observable<JsonObject> wxAuthToken(@Query("access_token") String access_token, @Query("openid") String openid);

    /**
     * Fetches the WeChat profile for the given openid with the same token pair. Like the other
     * absolute-URL entries, this request still goes through the ResultService client and its
     * interceptor.
     */
    @GET("https://api.weixin.qq.com/sns/userinfo")
    Observable<JsonObject> wxUserInfo(@Query("access_token") String access_token, @Query("openid") String openid);

    /**
     * Renews an access token using the refresh token from an earlier wxAccessToken reply. The
     * caller passes grant_type rather than this method fixing it, so each call site must supply
     * the value the OAuth service expects. All four WeChat methods use Query parameters, so their
     * arguments appear in the URL rather than in a body.
     */
    @GET("https://api.weixin.qq.com/sns/oauth2/refresh_token")
    Observable<JsonObject> wxRefreshToken(@Query("appid") String appid, @Query("grant_type") String grant_type, @Query("refresh_token") String refresh_token);

}
