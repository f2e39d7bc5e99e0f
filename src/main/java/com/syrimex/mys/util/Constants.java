/*
 * Holds compile-time constants shared by the app: the server base address, image hosts and size
 * suffixes, request and result codes, intent extra keys, customer-service text and fixed page
 * URLs.
 */
package com.syrimex.mys.util;

/**
 * 存放intent_key值,请求码,返回码,固定字段值
 */

public interface Constants {

    //服务器地址,结尾加斜杠
    String SERVICE = "http://www.service.example/";
    //OSS图片存放地址
    String IMG_HEADER = "http://oss.example/";
    //本地资源图片地址头
    String IMG_HEADER1 = "res://com.syrimex.mys/";
    //本地文件图片地址头
    String IMG_HEADER2 = "file://com.syrimex.mys/";
    //图片尺寸后缀
    String IMG_FOOT = "@240w";
    /**
     * These follow the same suffix form as IMG_FOOT but give other widths.
     */
    String IMG_FOOT2 = "@120w";
    String IMG_FOOT3 = "@800w";

    /**
     * 请求码
     */
    int REQUEST_CODE = 10;
    int REQUEST_CODE1 = 11;
    int REQUEST_CODE2 = 12;
    int REQUEST_CODE3 = 13;
    int REQUEST_CODE4 = 14;
    int REQUEST_CODE5 = 15;
    /**
     * Request codes must differ from one another so that each returned result can be matched to
     * its request; these continue after the general codes 10 to 15.
     */
    int REQUEST_PERMISSION_PHONE = 17;
    int REQUEST_PERMISSION_LOCATION = 18;

    /**
     * 返回码
     */
    int RESULT_CODE = -10;
    /**
     * Result codes are negative, so none of them equals Activity.RESULT_OK (-1) or RESULT_CANCELED
     * (0).
     */
    int RESULT_CODE1 = -11;
    int RESULT_CODE2 = -12;
    int RESULT_CODE3 = -13;
    int RESULT_CODE4 = -14;
    int RESULT_CODE5 = -15;

    /**
     * intent_key值
     */
    //图片的宽高比
    String ASPECT_RATIO = "aspectRatio";
    //当前图片路径
    String IMGPATH = "_imgPath";
    //当前图片文件名
    String DISPLAY_NAME = "_display_name";
    //ID
    String ID = "id";
    //是否为空
    String ISNULL = "isNull";
    String KEY_ = "";
    String MODEL = "model";

    /**
     * 固定字段值
     */
    String RATING = "*";
    //客服热线号码
    String SERVICE_PHONE_NUMBER = "4000000000";
    //客服热线内容
    String SERVICE_PHONE_CONTENT = "如有相关疑问，请及时拨打官方客服热线："
            + Constants.SERVICE_PHONE_NUMBER;

    //邀请码前缀
    String ICODE = "http://www.service.example/misc/invite?icode=";

    /**
     * 静态页面
     */
    String URL_1 = "http://www.service.example/misc/static_page/1";
    String URL_2 = "http://www.service.example/misc/static_page/2";
    String URL_3 = "http://www.service.example/misc/static_page/3";
    String URL_4 = "http://www.service.example/misc/static_page/4";
    String URL_5 = "http://www.service.example/misc/static_page/5";
    String URL_6 = "http://www.service.example/misc/static_page/6";
    String URL_7 = "http://www.service.example/misc/static_page/7";
    String URL_8 = "http://www.service.example/misc/static_page/8";
    String URL_9 = "http://www.service.example/misc/static_page/9";

    /**
     * A relative path with no leading slash, so it joins directly onto SERVICE, which ends with a
     * slash.
     */
    String PAY_DO_NOTIFY = "pay/do_notify";
}
