/*
 * Wraps two SharedPreferences files behind typed static getters and setters. Most user data goes
 * to the file named by USER_CONFIG, while first-run flags, connection state, uid and visitor
 * details go to the file named by TYPE_FILE. Every accessor funnels into setValue or getValue,
 * which pick the SharedPreferences method from the runtime class of the value or default. A key
 * must therefore be written and read with the same type, because the getters cast the Object
 * result and only String and Integer reads attempt a fallback. All access goes through
 * MyApplication.instance, which must be set before any call.
 */
package com.lansavel.lansavel.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lansavel.lansavel.MyApplication;
import com.lansavel.lansavel.config.ApiConfig;

public class PrefsStore {
    /**
     * These strings are the keys stored on the device. Changing one makes values saved under the
     * old key unreachable.
     */
    public static final String VISITOR_ID = "visitor_id";
    public static final String VISITOR_NICK = "visitor_nick";
    public static final String VISITOR_SEX = "visitor_sex";
    public static final String VISITOR_AGE = "visitor_age";
    public static final String VISITOR_HEIGHT = "visitor_heigth";
    public static final String UID = "uid";
    public static final String TYPE_FILE = "type_file";
    public static final String NICK_NAME = "nick_name";
    public static final String HEAD_URL = "head_url";
    public static final String SEX = "sex";
    public static final String AUTO_CONNECT = "auto_con";
    public static final String PHONE_LOGIN = "phone_login";
    public static final String FIRST_INSTALLATION = "first_installation";
    public static final String FIRST_LOGIN = "first_login";
    public static final String COACH_ID = "coach_id";
    public static final String COACH_PHONE = "coach_phone";
    public static final String IS_CONNECTED = "is_connected";
    public static final String HUAWEI_HIDE_IM = "sp_huawei_hide_im";
    public static final String EMPTY_STRING = "";
    public static final String EMPTY_TEXT = "";
    public static final String EMPTY_VALUE = "";
    public static final String BLANK_TEXT = "";
    public static final String BLANK_VALUE = "";
    public static final String NO_VALUE = "";
    // 文件保存名称
    public static final String USER_CONFIG = "user_config";
    // 显示保存key
    public static final String PHONE = "phone";
    public static final String PASSWORD = "password";
    public static final String ACCOUNT_ID = "account_id";
    public static final String TOKEN = "token";
    public static final String TYPE = "type";
    public static final String WEIGHT = "weight";

    public static final String WEIXIN_ID = "weixin_id";

    public static final String CHAT_STATUS = "chat_statues";
    public static final String GROUP_CHAT_STATUS = "group_chat_statues";
    public static final String MESSAGE_STATUS = "message_statues";
    public static final String PRIVACY = "privacy";
    public static final String RSSI = "rssi";
    /**
     * Private, so the banded device is read and written only through the getter and setter below.
     */
    private static final String BANDED_DEVICE = "banded_device";
    public static final String DEVICE_NAME = "devicename";
    public static final String AGE = "age";







    /********************以下是获取value值***********************/


    public static String getBandedDevice() {
        // Reads USER_CONFIG directly, the same as getUserConfig would.
        return (String) getValue(USER_CONFIG, MyApplication.instance, BANDED_DEVICE, "");
    }

    public static void setBandedDevice(String bandedDevice) {
        setUserConfig(BANDED_DEVICE, bandedDevice);
    }
    public static String getDeviceName() {
        return (String) getValue(USER_CONFIG, MyApplication.instance, DEVICE_NAME, "");
    }

    public static void setDeviceName(String deviceName) {
        setUserConfig(DEVICE_NAME, deviceName);
    }

    public static String getSubId() {
        // The key is a literal rather than a constant, and "-2" is returned while nothing has been
        // stored.
        return (String) getUserConfig("s_sub_id","-2");
    }

    public static void setSubId(String subId) {
        setUserConfig("s_sub_id", subId);
    }
    public static String getCoachPhone() {
        return (String) getUserConfig(COACH_PHONE,"");
    }

    public static void setCoachPhone(String coach_phone) {
        setUserConfig(COACH_PHONE, coach_phone);
    }


    public static String getAge() {
        return (String) getUserConfig(AGE,"0");
    }

    public static void setAge(String age) {
        // An empty age is stored as "0", matching the getter's default. A null age would throw on
        // isEmpty.
        setUserConfig(AGE, age.isEmpty() ? "0" : age);
    }


    public static Boolean isAutoConnect() {
        // Defaults to true, so auto-connect stays on until it is set to false.
        return (Boolean) getUserConfig(AUTO_CONNECT, true);
    }

    public static void setAutoConnect(Boolean autoCon) {
        setUserConfig(AUTO_CONNECT, autoCon);
    }
    public static int getSex() {
        // setSex stores an Integer, so the Integer branch of getValue answers and the cast unboxes
        // it.
        return (int) getUserConfig(SEX, 0);
    }
    public static void setSex(int sex) {
        setUserConfig(SEX, sex);
    }

    public static String getRssi() {return (String) getValue(USER_CONFIG, MyApplication.instance, RSSI,"");}

    public static void setRssi(String rssi) {setUserConfig(RSSI,rssi);}

    public static String getPhone() {
        return (String) getValue(USER_CONFIG, MyApplication.instance, PHONE, "");
    }
    public static void setWeixinId(String weixin_id) {
        setUserConfig(WEIXIN_ID, weixin_id);
    }
    public static String getWeixinId() {
        return (String) getUserConfig(WEIXIN_ID,"");
    }

    public static void setPhone(String phone) {
        setUserConfig(PHONE, phone);
    }
    public static String getPassword() {
        return (String) getValue(USER_CONFIG, MyApplication.instance, PASSWORD, "");
    }

    public static void setPassword(String password) {
        setUserConfig(PASSWORD, password);
    }

    public static String getNickName() {
        return (String) getUserConfig(NICK_NAME,"");
    }

    public static void setNickName(String nick_name) {
        setUserConfig(NICK_NAME, nick_name);
    }

    public static String getCoachId() {
        return (String) getUserConfig(COACH_ID,"");
    }

    public static void setCoachId(String coach_id) {
        setUserConfig(COACH_ID, coach_id);
    }

    public static void setHeadUrl(String url){
        // Undoes escaped slashes as found in JSON text, so img\/a.png is stored as img/a.png. The
        // url must not be null.
        setUserConfig(HEAD_URL, url.replace("\\/", "/"));
    }
    public static String getHeadUrl(){
        return (String) getUserConfig(HEAD_URL,"");

    }

    public static void setAccountId(String account) {
        setUserConfig(ACCOUNT_ID,account );
    }

    public static String getAccountId() {
        return (String) getUserConfig(ACCOUNT_ID,"");
    }

    public static float getHeight() {
        // Stored as a Float under a literal key. A value of another type under "height" would make
        // getFloat throw ClassCastException out of this getter.
        return (Float) getUserConfig("height", 0f);
    }

    public static void setHeight(float height) {
        setUserConfig("height", height);
    }

    /**
     * Weight is kept as a String, unlike height, which is a Float. Each must be read with the type
     * it was written with.
     */
    public static String getWeight() {
        return (String) getUserConfig(WEIGHT, "");
    }

    public static void setWeight(String weight) {
        setUserConfig(WEIGHT, weight);
    }

    public static String getType() {
        return (String) getUserConfig(TYPE, "");
    }

    public static void setType(String type) {
        setUserConfig(TYPE, type);
    }

    public static boolean isChatStatus() {
        // The chat, group chat, message and privacy flags all default to false until set.
        return (Boolean) getUserConfig(CHAT_STATUS, false);
    }

    public static void setChatStatus(boolean chat_status) {
        setUserConfig(CHAT_STATUS, chat_status);
    }

    public static boolean isGroupChatStatus() {
        return (Boolean) getUserConfig(GROUP_CHAT_STATUS, false);
    }

    public static void setGroupChatStatus(boolean group_status) {
        setUserConfig(GROUP_CHAT_STATUS, group_status);
    }

    public static boolean isMessageStatus() {
        return (Boolean) getUserConfig(MESSAGE_STATUS, false);
    }

    public static void setMessageStatus(boolean message_status) {
        setUserConfig(MESSAGE_STATUS, message_status);
    }

    public static boolean isPrivacy() {
        return (Boolean) getUserConfig(PRIVACY, false);
    }

    public static void setPrivacy(boolean privacy) {
        setUserConfig(PRIVACY, privacy);
    }

    public static String getToken() {
        return (String) getUserConfig(TOKEN,"");
    }
    public static void setToken(String token) {
         setUserConfig(TOKEN, token);
    }
    public static void setFirstLogin(boolean b){
        // First-run, connection, login-mode and visitor values go to the TYPE_FILE file, kept
        // apart from USER_CONFIG.
        setValue(TYPE_FILE, MyApplication.instance, FIRST_LOGIN, b);
    }

    public static boolean isFirstLogin() {
        // Reads true until setFirstLogin(false) has been committed.
        return (boolean) getValue(TYPE_FILE, MyApplication.instance, FIRST_LOGIN, true);
    }
    public static void setConnected(boolean b) {
        setValue(TYPE_FILE, MyApplication.instance, IS_CONNECTED, b);
    }

    public static boolean isConnected() {
        return (boolean) getValue(TYPE_FILE, MyApplication.instance, IS_CONNECTED, false);
    }
    public static void setFirstInstallation(boolean b) {
        setValue(TYPE_FILE, MyApplication.instance, FIRST_INSTALLATION, b);
    }

    public static boolean isFirstInstallation() {
        return (boolean) getValue(TYPE_FILE, MyApplication.instance, FIRST_INSTALLATION, true);
    }
    public static void setPhoneLogin(boolean b) {
        setValue(TYPE_FILE, MyApplication.instance, PHONE_LOGIN, b);
    }

    public static boolean isPhoneLogin() {
        return (boolean) getValue(TYPE_FILE, MyApplication.instance, PHONE_LOGIN, true);
    }

    public static void setVisitorId(String id){
        setValue(TYPE_FILE, MyApplication.instance, VISITOR_ID, id);
    }
    public static String getVisitorId(){
        // Read as a String with default "0". If an int was stored under the key, getValue's
        // fallback returns it as its decimal string.
        return (String)getValue(TYPE_FILE, MyApplication.instance, VISITOR_ID,"0");
    }
    public static void setUid(String id){
        setValue(TYPE_FILE, MyApplication.instance, UID, id);
    }
    public static String getUid(){
        return (String)getValue(TYPE_FILE, MyApplication.instance, UID,"0");
    }
    // Other names callers use: the current user's id, type ("1" a student) and head image
    public static String getUserId(){ return getUid(); }
    public static String getUserType(){ return getType(); }
    public static String getShareImage(){ return getHeadUrl(); }
    public static String getImageUrl(){ return getHeadUrl(); }
    public static void setVisitorNick(String name){
        setValue(TYPE_FILE, MyApplication.instance, VISITOR_NICK, name);
    }
    public static String getVisitorNick(){
        return (String)getValue(TYPE_FILE, MyApplication.instance, VISITOR_NICK,"");
    }
    public static void setVisitorSex(int sex){
        // Visitor sex, age and height are stored as Integer and read back with a default of 0.
        setValue(TYPE_FILE, MyApplication.instance, VISITOR_SEX, sex);
    }
    public static int getVisitorSex(){
        return (int) getValue(TYPE_FILE, MyApplication.instance, VISITOR_SEX, 0);
    }
    public static void setVisitorAge(int age){
        setValue(TYPE_FILE, MyApplication.instance, VISITOR_AGE, age);
    }
    public static int getVisitorAge(){
        return (int) getValue(TYPE_FILE, MyApplication.instance, VISITOR_AGE, 0);
    }
    public static void setVisitorHeight(int heigth){
        setValue(TYPE_FILE, MyApplication.instance, VISITOR_HEIGHT, heigth);
    }
    public static int getVisitorHeight(){
        return (int) getValue(TYPE_FILE, MyApplication.instance, VISITOR_HEIGHT, 0);
    }
    /*********************以上是获取value值***********************/

    /*********************以下是设置value值***********************/
    public static void setUserConfig(String key, Object obj) {
        // Shared writer for every USER_CONFIG setter. The value's runtime type picks the editor
        // method.
        setValue(USER_CONFIG, MyApplication.instance, key, obj);
    }



    /*********************以上是设置value值***********************/

    /******************Util*******************/
    public static void setHuaweiHideIm(boolean isHide) {
        setValue(TYPE_FILE, MyApplication.instance, HUAWEI_HIDE_IM, isHide);
    }

    public static boolean isHuaweiHideIm() {
        // The default comes from ApiConfig.defaultHideIm, which has to box to Boolean for
        // getValue's Boolean branch.
        return (boolean) getValue(TYPE_FILE, MyApplication.instance, HUAWEI_HIDE_IM, ApiConfig.defaultHideIm);
    }

    /**
     * 设置值
     * fileName:文件名,context:上下文对象,key:键名,obj:键的值
     */
    public static boolean setValue(String fileName, Context context, String key, Object obj) {
        // Dispatch is by the runtime class name, so obj must not be null. Types outside the five
        // listed write nothing, yet commit still runs and its result is returned.
        String type = obj.getClass().getSimpleName();
        // Any context of the app resolves the same named file, which is why getValue can use the
        // caller's context directly.
        SharedPreferences sharedPreferences = context.getApplicationContext().getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        if ("String".equals(type)) {
            editor.putString(key, (String) obj);
        } else if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) obj);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) obj);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) obj);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) obj);
        }
        // commit writes synchronously and returns whether the write succeeded, so callers can read
        // the value back at once.
        return editor.commit();
    }

    /**
     * 获取值
     *
     * @param context:上下文对象,key:键名,defaultObject如果没有该键将返回默认值
     */
    public static Object getValue(String fileName,Context context, String key, Object defaultObject) {
        // The default's runtime class decides which typed read runs and what the caller may cast
        // the result to, so defaultObject must not be null.
        String type = defaultObject.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        if ("String".equals(type)) {
            try {
                // getString throws ClassCastException when the key holds another type, and the
                // catch then tries it as an int.
                return sharedPreferences.getString(key, (String) defaultObject);
            } catch (ClassCastException e) {
                try {
                    // Example: if the key holds int 5 and the default is "0", getInt returns 5 and
                    // "5" is returned. A default that does not parse as an int fails here, and "0"
                    // is returned instead.
                    int result = sharedPreferences.getInt(key, Integer.parseInt(defaultObject.toString()));
                    return result + "";
                } catch (Exception e1) {
                    return "0";
                }
            }
        } else if ("Integer".equals(type)) {
            try {
                return sharedPreferences.getInt(key, (Integer) defaultObject);
            } catch (ClassCastException e) {
                try {
                    return Integer.parseInt(sharedPreferences.getString(key, (String) defaultObject));
                } catch (Exception e1) {
                    return 0;
                }
            }
        } else if ("Boolean".equals(type)) {
            // Boolean, Float and Long reads have no fallback. A stored value of another type
            // throws ClassCastException to the caller.
            return sharedPreferences.getBoolean(key, (Boolean) defaultObject);
        } else if ("Float".equals(type)) {
            return sharedPreferences.getFloat(key, (Float) defaultObject);
        } else if ("Long".equals(type)) {
            return sharedPreferences.getLong(key, (Long) defaultObject);
        }
        // A default of any other type is returned unchanged without reading the file.
        return defaultObject;
    }

    /**
     * 获取值
     *
     * @param key:键名,defaultObject如果没有该键将返回默认值
     */
    public static Object getUserConfig(String key, Object defaultObject) {
        // Reads from USER_CONFIG through MyApplication.instance.
        return getValue(USER_CONFIG, MyApplication.instance, key, defaultObject);
    }

}
