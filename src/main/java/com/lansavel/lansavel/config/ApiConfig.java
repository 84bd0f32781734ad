/*
 * Holds the app's shared constants and process-wide state as static members of one class: server
 * route strings, full URLs, request codes, key names, storage directories, and fields that other
 * code writes and reads to pass values around. There are no methods. stsUrl and the storage
 * directories are computed once, in declaration order, when ApiConfig is first initialized. Route
 * strings fall into groups by leading segment such as api/, mall/, ticket/, course/ and pay/. Some
 * start with a slash and some do not. The non-final fields act as globals that keep their last
 * assigned value until the process ends.
 */
package com.lansavel.lansavel.config;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each static final String or int set from a literal is a compile-time constant, so Java copies
 * its value into every class that uses it; after changing one, rebuild those callers too. Fields
 * built from Environment or System calls are not constants and are read at run time.
 */
public class ApiConfig {

    /**
     * Starts from 1, while sCount further down starts from Java's default of 0.
     */
    public static final int defaultCount = 1;
    /**
     * These are key names, not values. The code that stores an entry and the code that reads it
     * must both use the same constant, because string keys only match exactly.
     */
    public static final String ACTIVITY_TYPE_KEY = "activity_type";
    public static final String ACTIVITY_ID_KEY = "activity_id";
    public static final String TRIBE_ID_KEY = "tribe_id";
    public static final String TRIBE_OP_KEY = "tribe_op";
    public static final String TRIBE_INVITE_KEY = "tribe_invite";

    /**
     * 请求密钥地址
     */
    public static String stsUrl = System.getProperty("lansavel.api.host", "http://203.0.113.10") + "/course/course/sts";
    /**
     * stsUrl above does not use API_HOST. It reads the system property lansavel.api.host once at
     * class load, falls back to its default, and appends /course/course/sts. Setting the property
     * after ApiConfig has loaded changes nothing unless stsUrl is reassigned, which is possible
     * because it is not final.
     */
    public static final String API_HOST = "https://api.service.example";
    /**
     * Holds the same string as API_HOST, so choosing either one gives the same host.
     */
    public static final String API_HOST_BACKUP = "https://api.service.example";

    /**
     * Not final, so it can be reassigned at run time; thinBar further down is a separate field
     * that starts as null.
     */
    public static String thinBarStyle = "thinbar";

    /**
     * Appended to a base name, for example "photo" becomes "photo_su.jpg". The dot and extension
     * are part of the suffix, so callers pass the name without an extension.
     */
    public static final String SU_IMAGE_SUFFIX = "_su.jpg";
    /**
     * A complete URL on its own host, used as it stands rather than joined to API_HOST.
     */
    public static final String EXPLAIN_URL = "https://service.example/explain";
    public static final String EMPTY_URL = "";
    /**
     * Route fragments, not full URLs. This one starts with a slash and coachIsNewStudentPath below
     * does not, so whatever joins them to a host must accept both forms. Adding or removing the
     * slash on a path can change the URL it resolves to.
     */
    public static final String registerPath = "/api/user/register";
    public static final String coachIsNewStudentPath = "api/coaches/is_new_student";
    public static final String coachViaStudentPath = "api/coaches/via_student";
    public static final String coachStudentPath = "api/coaches/student";
    public static final String coachWeightPath = "api/coaches/weight";
    public static final String coachUrinePath = "api/coaches/urine";
    public static final String coachExaminationPath = "api/coaches/examination";
    public static final String coachStudentListPath = "api/coaches/student_list";
    public static final String userReportPath = "api/user/report";
    public static final String coachRemarkPath = "api/coaches/remark";
    public static final String coachLaunchListPath = "api/activity/coach_launch_list";
    public static final String isCoachLaunchPath = "api/activity/is_coach_launch";
    public static final String coachLaunchDetailPath = "api/activity/coach_launch_detail";
    public static final String coachAdvicePath = "api/coach/advice";
    public static final String coachCommentPath = "api/coach/comment";
    public static final String coachCoachCommentPath = "api/coach/coach_comment";
    public static final String healthyIndexPath = "api/healthy/index";
    public static final String healthyResultPath = "api/healthy/result";
    public static final String urineketoneCreatePath = "api/urineketone/create_one";
    public static final String urineketoneDelPath = "api/urineketone/del";
    public static final String urineketoneListPath = "api/urineketone/list";
    public static final String urineketoneCheckListPath = "api/urineketone/check_list";
    public static final String urineketoneDoEditPath = "api/urineketone/do_edit";
    public static final String urineketoneEditPath = "api/urineketone/edit";
    public static final String examinationCreatePath = "api/examination/create_one";
    public static final String examinationListPath = "api/examination/list";
    public static final String coachAuthBookPath = "/api/coaches/auth_book";
    public static final String toolCountPath = "api/tool/count";
    /**
     * Unlike the lines around it, this is a key name and not a route.
     */
    public static final String getUrlKey = "get_url";
    public static final String userInfoPath = "/api/user/user_info";
    public static final String sendCodePath = "/api/tool/send/send_code";
    public static final String sendPasswordCodePath = "/api/tool/send/send_password_code";
    public static final String perfectInfoPath = "/api/user/perfect_info";
    public static final String findPasswordPath = "api/user/find_password";
    public static final String setPasswordPath = "api/user/set_password";
    public static final String loginPath = "/api/user/login";
    public static final String smsLoginPath = "/api/user/sms_login";
    public static final String wxLoginPath = "api/user/wxlogin";
    public static final String rongyunTokenPath = "api/user/get_rongyun_token";
    public static final String fatInfoPath = "api/fat/get_info";
    public static final String accountAddPath = "/api/account/add";
    public static final String accountDelPath = "api/account/del";
    public static final String accountListPath = "/api/account/get_list";
    public static final String accountFindOnePath = "api/account/find_one";
    public static final String accountEditPath = "api/account/edit";
    public static final String coachIndexPath = "api/coach/index";
    public static final String searchCoachPath = "api/user/seach_coach";
    /**
     * 获取我的教练
     */
    public static final String myCoachPath = "api/coach/my_coach";
    /**
     * 教练详情
     */
    public static final String coachDetailPath = "api/coach/coach_detail";
    /**
     * 申请成为我的教练
     */
    public static final String coachApplyPath = "api/coach/apply";
    /**
     * 我的教练列表
     */
    public static final String coachStudentCoachPath = "api/coach/coach_student";
    /**
     * 成为教练
     */
    public static final String coachesFollowPath = "api/coaches/follow";
    /**
     * 申请成为教练
     */
    public static final String coachesIndexPath = "api/coaches/index";

    /**
     * 微信appId
     */
    public static final String wxAppId = "YOUR_WECHAT_APP_ID";

    /**
     * 食物库详情
     */
    public static final String foodDetailPath = "api/food/detail";

    /**
     * 食物库收藏
     */
    public static final String foodCollectionPath = "api/food/collection";
    /**
     * 食物库纠正
     */
    public static final String foodCorrectionPath = "api/food/correction";

    /**
     * 食物库对比
     */
    public static final String foodContrastPath = "api/food/contrast";

    /**
     * 历史记录日历形式
     */
    public static final String historyCalendarPath = "api/history/calendar";

    /**
     * 历史记录列表形式
     */
    public static final String historyListPath = "api/history/list";

    /**
     * 历史记录删除
     */
    public static final String historyDelPath = "api/history/del";

    /**
     * 体脂数据
     */
    public static final String fatDataPath = "api/fat/get_data";

    /**
     * A separate route from findPasswordPath and setPasswordPath above; each of the three names a
     * different endpoint under api/user/.
     */
    public static final String rePasswordPath = "api/user/re_password";

    /**
     * 教练信息
     */
    public static final String coachInfoPath = "api/coach/coach_info";

    /**
     * 子账号信息
     */
    public static final String getAccountPath = "api/user/get_account";

    /**
     * 我的学员详情
     */
    public static final String getStudentPath = "api/coach/get_student";

    /**
     * Used together with messageKickOutPath below, which removes a member. Both sit under
     * api/message/.
     */
    public static final String messageAddUserPath = "api/message/add_user";

    /**
     * 群踢人
     */
    public static final String messageKickOutPath = "api/message/kick_out";

    /**
     * Its own route under api/fat/, distinct from fatDataPath and fatContrastsPath.
     */
    public static final String fatCurvePath = "api/fat/curve";

    /**
     * A third history route, apart from historyCalendarPath and historyListPath; all three share
     * the api/history/ prefix.
     */
    public static final String historyCalendarListPath = "api/history/calendar_list";

    /**
     * 群通知
     */
    public static final String messageNoticePath = "api/message/notice";

    /**
     * Has no api/ segment, unlike toolCountPath and toolUploadPath, so it points to a different
     * place under the same host.
     */
    public static final String toolLogPath = "tool/log";


    /**
     * statusOk to statusFive here, and statusSix to statusEight further down, are just the
     * integers 0 to 8 in order. What each status means is set by the code that compares against
     * them.
     */
    public static final int statusOk = 0;


    public static final int statusOne = 1;


    public static final int statusTwo = 2;


    public static final int statusThree = 3;


    public static final int statusFour = 4;

    public static final int statusFive = 5;


    /**
     * Note the plural coaches segment, shared with coachIsNewStudentPath and the other
     * api/coaches/ routes, as opposed to the singular api/coach/ group.
     */
    public static final String coachCertificationPath = "api/coaches/coach_certification";

    public static final String examinationDelPath = "api/examination/del";

    /**
     * The four reduce routes, index, add, edit and del, share the api/reduce/ prefix.
     */
    public static final String reduceIndexPath = "api/reduce/index";
    public static final String reduceAddPath = "api/reduce/add";
    public static final String reduceEditPath = "api/reduce/edit";
    public static final String reduceDelPath = "api/reduce/del";
    public static final String bestWeightPath = "api/user/get_best_weight";
    public static final String activityIndexPath = "api/activity/index";

    public static final String activityDetailPath = "api/activity/detail";

    public static final String bindWxPath = "api/user/bind_wx";
    public static final String untieWxPath = "api/user/untie_wx";
    public static final String fatContrastsPath = "api/fat/contrasts";
    public static final String fatPath = "api/fat/fat";
    public static final String healthNowPath = "api/fat/health_now";
    public static final String fatAnalysisPath = "api/fat/analysis";//分析
    public static final String fatReportDetailPath = "api/fat/report_detail";// 健康报告
    public static final String feedbackPath = "api/feedback";// 意见反馈
    /**
     * Relative like most api/ routes, with no leading slash.
     */
    public static final String toolUploadPath = "api/tool/upload";
    public static final String fatHealthReportPath = "api/fat/health_report";
    public static final String foodCatePath = "api/food/food_cate";
    public static final String searchFoodPath = "api/food/search_food";
    public static final String mealListPath = "api/food/meal_list";
    public static final String mealPath = "api/food/meal";
    public static final String hotSearchPath = "api/food/hot_search";

    /**
     * 获取食物库类别列表
     */
    public static final String foodClassNamePath = "api/food/food_class_name";

    /**
     * 获取食物库列表
     */
    public static final String foodListPath = "api/food/get_list";

    /**
     * 赞
     */
    public static final String activityZanPath = "api/activity/zan";

    /**
     * 指导
     */
    public static final String instructionListPath = "/api/instruction/list";

    /**
     * 活动发起
     */
    public static final String activityLaunchPath = "api/activity/launch";

    /**
     * 课程列表
     */
    public static final String courseIndexPath = "/api/course/index";

    /**
     * 课程详情
     */
    public static final String courseDetailPath = "/api/course/detail";

    /**
     * 食谱列表
     */
    public static final String recipeIndexPath = "api/recipe/index";

    /**
     * 食谱详情
     */
    public static final String recipeDetailPath = "/api/recipe/detail";

    /**
     * 食谱详情食物
     */
    public static final String recipeFoodDetailPath = "api/recipe/food_detail";

    /**
     * 获取活动赠送 优惠码
     */
    public static final String activityCodeListPath = "/api/activity/code_list";

    /**
     * 提交体重
     */
    public static final String upWeightPath = "/api/user/up_weight";

    /**
     * 获取体重目标
     */
    public static final String getWeightPath = "/api/user/get_weight";

    /**
     * Reads the version; setVersionPath further down writes to a separate route.
     */
    public static final String getVersionPath = "api/get_version";

    /**
     * 支付接口
     */
    public static final String payPath = "/api/pay/pay";

    /**
     * 收货地址列表
     */
    public static final String addressListPath = "/mall/address/address_list";

    /**
     * 单个收货地址
     */
    public static final String addressFindOnePath = "/mall/address/find_one";

    /**
     * 获取地址
     */

    public static final String getAreaPath = "api/tool/get_area";

    /**
     * 添加地址
     */
    public static final String addressAddPath = "/mall/address/address_add";

    /**
     * 编辑地址
     */
    public static final String addressEditPath = "/mall/address/address_edit";

    /**
     * 删除地址
     */
    public static final String addressDelPath = "/mall/address/address_del";

    /**
     * 添加购物车
     */
    public static final String addCartPath = "mall/car/add_cart";

    /**
     * 商城购物车列表
     */
    public static final String carListPath = "mall/car/car_list";

    /**
     * 商城购物车编辑
     */
    public static final String editCartPath = "mall/car/edit_cart";
    /**
     * 商城购物车删除
     */
    public static final String delCartPath = "mall/car/del_cart";

    /**
     * 设置支付密码
     */
    public static final String editPayPasswordPath = "/api/user/edit_pay_password";

    /**
     * 积分首页
     */
    public static final String jfIndexPath = "mall/jf/index";

    /**
     * 积分详情
     */
    public static final String jfDetailPath = "mall/jf/detail";

    /**
     * Continues the status run after statusFive, with the values 6, 7 and 8.
     */
    public static final int statusSix = 6;


    public static final int statusSeven = 7;

    public static final int statusEight = 8;


    /**
     * Log line prefixes, arrows included. A log filter on this exact text separates returned data
     * from errors.
     */
    public static final String retrofitDataLogPrefix = "retrofit-data:->";
    public static final String retrofitErrorLogPrefix = "retrofit-error:->";

    /**
     * Key name for a coach id, kept with the body-metric keys that follow.
     */
    public static final String coachIdKey = "coach_id";
    /**
     * Body-metric keys are all lowercase with no separators, for example muscle rate is
     * "musclerate". Java string comparisons and map lookups are case-sensitive, so "muscleRate"
     * would not match.
     */
    public static final String bmiKey = "bmi";
    public static final String muscleRateKey = "musclerate";
    public static final String moistureKey = "moisture";
    public static final String boneMassKey = "bonemass";
    public static final String bmrKey = "bmr";
    public static final String proteinRateKey = "proteinrate";
    public static final String visceralFatKey = "visceralfat";
    public static final String weightKey = "weight";
    public static final String fatRateKey = "fatrate";
    public static final String physicalAgeKey = "physicalage";
    public static final String subcutaneousFatKey = "subcutaneousfat";
    public static final String obesityKey = "obesity";

    /**
     * 创建教练与学员群聊
     */
    public static final String createGroupPath = "api/message/create_group";
    /**
     * 教练群信息
     */
    public static final String groupInfoPath = "api/message/group_info";
    /**
     * 群聊列表
     */
    public static final String groupUserPath = "api/message/group_user";


    /**
     * 我的活动
     */
    public static final String myActivityPath = "api/activity/my_activity";
    /**
     * 活动大赛列表
     */
    public static final String activityPath = "api/activity/activity";

    /**
     * 活动详情申请
     */
    public static final String activityApplyPath = "api/activity/apply";

    /**
     * 活动申请列表
     */
    public static final String applyActivityPath = "api/activity/apply_activity";

    /**
     * 活动减脂数据
     */
    public static final String activityFatUserPath = "api/activity/get_fat_user";

    /**
     * 门票列表
     */
    public static final String ticketIndexPath = "ticket/ticket/index";

    /**
     * 门票详情
     */
    public static final String ticketDetailPath = "ticket/ticket/detail";

    /**
     * 门票确认
     */
    public static final String ticketConfirmPath = "ticket/ticket/confirm";

    /**
     * 门票订单类别
     */
    public static final String ticketStatusListPath = "/ticket/ticket/get_status_list";

    /**
     * 门票订单列表
     */
    public static final String ticketOrderListPath = "ticket/ticket/order_list";

    /**
     * 门票取消支付
     */
    public static final String ticketCancelPath = "ticket/ticket/cancel";

    /**
     * 删除门票订单
     */
    public static final String ticketOrderDelPath = "ticket/ticket/order_del";

    /**
     * 门票订单详情
     */
    public static final String ticketOrderDetailPath = "ticket/ticket/order_detail";

    /**
     * 课程订单列表
     */
    public static final String courseOrderListPath = "course/course/order_list";


    /**
     * 支付方式
     */
    public static final String payWayPath = "pay/pay_way";

    /**
     * 积分记录列表
     */
    public static final String scoreLogPath = "mall/user/score_log";

    /**
     * 获取我的银行卡列表
     */
    public static final String myBankPath = "mall/bank/my_bank";

    /**
     * 删除银行卡
     */
    public static final String delBankPath = "mall/bank/del_bank";

    /**
     * 添加银行卡
     */
    public static final String addBankPath = "mall/bank/add_bank";

    /**
     * 编辑银行卡详情
     */
    public static final String editBankPath = "mall/bank/edit_bank";

    /**
     * 获取渠道列表
     */
    public static final String bankListPath = "mall/bank/bank_list";

    /**
     * 门票订单确认支付
     */
    public static final String ticketConfirmListPath = "ticket/ticket/confirm_list";

    /**
     * 账号禁用
     */
    public static final String userDisabledPath = "api/user/disabled";

    /**
     * 门票类型
     */
    public static final String ticketCatePath = "ticket/ticket/cate";

    /**
     * 课程播放信息
     */
    public static final String coursePlayInfoPath = "course/course/get_play_info";

    /**
     * 课程播放授权
     */
    public static final String coursePlayAuthPath = "course/course/get_play_auth";

    /**
     * 分享减脂证书
     */
    public static final String fatShareUrlPath = "api/fat/get_share_url";

    /**
     * 我的学员体脂记录
     */
    public static final String coachStudentFatPath = "/api/coaches/get_student_fat";

    /**
     * 获取证书详情
     */
    public static final String certificateIndexPath = "/api/certificate/index";

    /**
     * 证书减脂详情
     */
    public static final String certificateDetailPath = "/api/certificate/detail";

    /**
     * Another api/fat/ route, separate from fatPath and fatAnalysisPath.
     */
    public static final String fatReducePath = "api/fat/get_reduce";

    /**
     * 获取我的评论列表
     */
    public static final String commentListPath = "mall/comment/comment_list";

    /**
     * Belongs with jfIndexPath and jfDetailPath under mall/jf/.
     */
    public static final String jfCatePath = "mall/jf/cate";

    /**
     * 确认收货商品列表
     */
    public static final String confirmListPath = "mall/confirm/confirm_list";

    /**
     * 确认收货商品
     */
    public static final String confirmPath = "mall/confirm/confirm";

    /**
     * 获取确认收货列表
     */
    public static final String getOrderPath = "mall/confirm/get_order";

    /**
     * 申请售后
     */
    public static final String applyRefundPath = "mall/order/apply_refund";

    /**
     * 新增评论
     */
    public static final String commentAddPath = "mall/comment/comment_add";

    /**
     * 获取评论详情
     */
    public static final String commentDetailPath = "mall/comment/comment_detail";

    /**
     * Three pay routes differ by prefix: payPath is /api/pay/pay, this one is /pay/pay, and
     * payWayPath is pay/pay_way. They are separate constants and are not interchangeable.
     */
    public static final String payPayPath = "/pay/pay";

    /**
     * Part of the course/course/ group, along with the order list, play info and play auth routes.
     */
    public static final String courseCatePath = "course/course/cate";

    /**
     * A different route from courseIndexPath, which is /api/course/index; only the course/course/
     * prefix tells them apart.
     */
    public static final String courseIndexListPath = "course/course/index";

    /**
     * Likewise separate from courseDetailPath, which is /api/course/detail.
     */
    public static final String courseDetailListPath = "course/course/detail";

    /**
     * 确认修课课程
     */
    public static final String courseConfirmPath = "course/course/confirm";

    /**
     * 关闭订单
     */
    public static final String orderCancelPath = "mall/order/cancel";

    /**
     * 删除订单
     */
    public static final String orderDelPath = "mall/order/del";

    /**
     * 我的商城首页
     */
    public static final String userIndexPath = "mall/user/index";

    /**
     * 商城积分日志
     */
    public static final String userLogPath = "mall/user/log";

    /**
     * 银行佣金记录
     */
    public static final String bankLogPath = "mall/bank/log";

    /**
     * 获取佣金提现详情
     */
    public static final String bankGetApplyPath = "mall/bank/get_apply";

    /**
     * 申请提现
     */
    public static final String bankApplyPath = "mall/bank/apply";

    /**
     * 确认收货
     */
    public static final String orderRecipientPath = "mall/order/ecipient";

    /**
     * 课程申请售后
     */
    public static final String courseRefundPath = "mall/course/refund";

    /**
     * 商城订单详情
     */
    public static final String orderDetailPath = "/mall/order/detail";

    /**
     * 商城获取订单类别
     */
    public static final String orderStatusListPath = "mall/order/get_status_list";

    /**
     * 商城获取订单列表
     */
    public static final String orderListPath = "mall/order/get_list";

    /**
     * 是否设置支付密码
     */
    public static final String isSetPayPasswordPath = "/user/user/is_set_pay_password";


    /**
     * Not final, so any code can change this request code at run time, and every reader gets the
     * latest assignment.
     */
    public static int sRequestCode = 111;
    /**
     * Has no initializer, so it is null until assigned, unlike the string fields below that start
     * as empty text. Calling a method on it before it is assigned throws NullPointerException.
     */
    public static String thinBar;
    /**
     * Java's default for an int field makes this 0, and sChanged is explicitly false.
     */
    public static int sCount;
    public static boolean sChanged = false;

    public static String sTextValue = "";
    /**
     * sCurrentRegion and sDefaultRegion start with the same text. Both are non-final and are
     * separate fields, so assigning one leaves the other unchanged.
     */
    public static String sCurrentRegion = "\u5168\u56fd";
    public static String sDefaultRegion = "\u5168\u56fd";

    /**
     * Starts as empty text, not null, so string methods can be called on it before any assignment.
     */
    public static String sFirstText = "";
    public static String sSecondText = "";
    public static String sThirdText = "";
    /**
     * Upper-case text. String.equals is case-sensitive, so comparing against a brand string with
     * different casing needs equalsIgnoreCase.
     */
    public static final String huaweiBrand = "HUAWEI";
    public static boolean sSelected = false;
    public static String sPendingValue = "";

    public static final String startPagesPath = "api/start/pages";
    /**
     * The write counterpart of getVersionPath.
     */
    public static final String setVersionPath = "api/set_version";
    /**
     * Discover routes start with a slash, except discoverPostSharePath further down.
     */
    public static final String discoverPostsPath = "/api/discover/posts";
    public static final String discoverPostDetailPath = "/api/discover/posts/detail";
    public static final String discoverPostLikePath = "/api/discover/posts/like";
    public static final String discoverPostCommentPath = "/api/discover/posts/comment";
    public static final String discoverCommentLikePath = "/api/discover/posts/comment/like";
    public static final String fatInfoSupportPath = "/api/fat/get_info_support";
    public static final String courseRandomPath = "/api/course/get_random";

    public static final String discoverPostSearchPath = "/api/discover/posts/search";
    public static final String discoverPostCatesPath = "/api/discover/posts/cates";

    /**
     * The only discover route here with no leading slash.
     */
    public static final String discoverPostSharePath = "api/discover/posts/share";

    /**
     * Full URLs on the same host as API_HOST, written out in full, so they do not follow a change
     * to API_HOST.
     */
    public static final String agreementUrl = "https://api.service.example/user/agreement";
    public static final String privacyUrl = "https://api.service.example/privacy";

    public static boolean sEnabled = false;

    /**
     * The four questionnaire routes share the /api/questionnaire/ prefix and all start with a
     * slash.
     */
    public static final String questionnaireQuestionPath = "/api/questionnaire/question";
    public static final String questionnaireAnswerPath = "/api/questionnaire/answer";
    public static final String questionnaireReportPath = "/api/questionnaire/report";
    public static final String questionnaireHaveReportPath = "/api/questionnaire/have/report";

    public static int sPosition = 0;
    /**
     * These four values run from 999 down to 996, and codeFirst to codeFourth continue from 995
     * down to 992, giving eight distinct numbers. The four here are non-final and can be
     * reassigned at run time; the codes cannot.
     */
    public static int sRetryLimitFirst = 999;
    public static int sRetryLimitSecond = 998;
    public static int sRetryLimitThird = 997;
    public static int sRetryLimitFourth = 996;
    public static final String huaweiControlPath = "/api/huawei/control";
    public static final String noticesPath = "/api/notices";
    public static final String noticePopupPath = "/api/notice/popup";

    /**
     * 15000 milliseconds is 15 seconds. It is a long literal, so it can be passed directly where a
     * long duration is expected.
     */
    public static final long requestTimeoutMillis = 15000L;


    /**
     * Final, unlike the sRetryLimit fields above.
     */
    public static final int codeFirst = 995;

    public static final int codeSecond = 994;

    public static final int codeThird = 993;

    public static final int codeFourth = 992;

    /**
     * Fragment tags. A fragment added under one tag is found again only with the exact same
     * string.
     */
    public static final String calendarPatternFragmentTag = "calendarPatternFragment";
    public static final String calendarListFragmentTag = "calendarListFragment";

    /**
     * Declared out of order, but the values are 0, 1 and 2; only the value matters.
     */
    public static final int tabIndex2 = 2;
    public static final int tabIndex0 = 0;
    public static final int tabIndex1 = 1;

    /**
     * Evaluated once at class load. The File from Environment.getExternalStorageDirectory()
     * becomes its path text and "/slimapp/" is appended, so "/storage/emulated/0" becomes
     * "/storage/emulated/0/slimapp/". The trailing slash lets the directories below be built by
     * plain concatenation.
     */
    public static final String storageRootDir = Environment.getExternalStorageDirectory() + "/slimapp/";
    //视频链接列表目录
    public static final String videoUrlDir = ApiConfig.storageRootDir + "vediourl/";
    //图片内容目录
    public static final String imageDir = ApiConfig.videoUrlDir + "img/";
    /**
     * Traced from the root above: videoUrlDir is root + "vediourl/", so this is root +
     * "vediourl/local_img/". It is a sibling of imageDir under the same parent.
     */
    public static final String localImageDir = ApiConfig.videoUrlDir + "local_img/";
    //视频进度存储目录
    public static final String videoProgressDir = ApiConfig.storageRootDir + "videoProgress/";

    /**
     * These fields read storageRootDir through the class name, so the compiler would accept moving
     * one above it. It would then read null during initialization and produce text such as
     * "nulltemporarypic/". Keep each derived path below the field it uses.
     */
    public static final String tempPicDir = ApiConfig.storageRootDir + "temporarypic/";

    /**
     * Also ends with a slash, so a file name can be appended directly.
     */
    public static final String adviceUploadDir = ApiConfig.storageRootDir + "advice_upload/";

    //iceo视频本地播放缓存
    public static final String videoImageDir = Environment
            .getExternalStorageDirectory() + File.separator + "iceoVideo"
            + File.separator + "img";

    /**
     * The references are final but the maps are not. Any code can put, replace or remove entries,
     * and putting an existing key replaces the old value. Entries stay for the life of the process
     * unless removed. HashMap accepts null keys and values and has no locking.
     */
    public static final Map<String, List<String>> cachedListMap = new HashMap<>();
    public static final Map<String, String> cachedStringMap = new HashMap<>();

    // The compressed copies of picked images (ImageUtils) go to tempPicDir.
    public static final String CACHE_DIR = ApiConfig.tempPicDir;
    /**
     * 1001 and 1004 differ from each other and from sRequestCode's starting value of 111, so
     * results from these requests can be told apart by their code.
     */
    public static final int REQUEST_OPEN_BLUETOOTH = 1001;
    public static final int captureRequestCode = 1004;
    /**
     * hideIm starts with the same value as this constant; copying defaultHideIm into hideIm
     * restores that starting value.
     */
    public static final boolean defaultHideIm = false;
    public static boolean hideIm = false;
    public static boolean hideViews = false;
    /**
     * Like the flags around it, it starts false and stays false until some code assigns it.
     */
    public static boolean controlInfoEnabled = false;
    public static boolean sStartupTaskEnabled = false;
    /**
     * A single slot for pay type and order number. A later assignment overwrites the earlier
     * values, so only one of each is kept at a time.
     */
    public static int payType = 0;
    public static String payOrderNo = "";
    public static String sActivityName = "";
    public static String groupName = "";
    // Set by LocationHelper from the last location fix
    public static boolean locationReady = false;
    /**
     * Coordinates are stored as text. Passing the empty starting value to Double.parseDouble
     * throws NumberFormatException, so check locationReady or test for empty text before
     * converting.
     */
    public static String latitude = "";
    public static String longitude = "";
    public static String province = "";
    public static String city = "";
    public static String locationCity = "";
    public static String district = "";
    // The region a coach serves
    public static String provinceName = "";
    /**
     * Kept separate from city and district above, so writing one set does not change the other.
     */
    public static String cityName = "";
    public static String areaName = "";
    // The city picked in SearchCityActivity
    public static String selectedLatitude = "";
    /**
     * Separate from latitude and longitude, so picking a city leaves the last location fix
     * untouched.
     */
    public static String selectedLongitude = "";
    public static String selectedCity = "";
    // The city reported from the coach list
    public static boolean localCityLoaded = false;
    /**
     * localCityLoaded starts false and these strings start empty; the lt and lg fields hold
     * coordinates as text, just like latitude and longitude.
     */
    public static String localCity = "";
    public static String localCityProvince = "";
    public static String localCityArea = "";
    public static String localCityLt = "";
    public static String localCityLg = "";
}
