/*
 * Static helpers that fetch user, group and group-member profiles from the app's API and push them
 * into Rong IM's user and group caches, plus lookups that build the same objects from the local
 * friend table. Each network call uses the app's schedulers and subscribes with a success and an
 * error consumer, discarding the returned subscription. One static GroupIdCallback, set and
 * cleared by screens, receives the group user id from refreshGroupUserInfo, or -999 when that
 * request fails. The load and setGroupIdCallback methods forward unchanged to the refresh and
 * setCallback methods.
 */
package com.lansavel.lansavel.rongyun;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import com.lansavel.lansavel.bean.GetGroupInfo;
import com.lansavel.lansavel.bean.GetGroupUserInfo;
import com.lansavel.lansavel.bean.LoginInfo2;
import com.lansavel.lansavel.db.Dao.RongFriendInfoDao;
import com.lansavel.lansavel.db.entity.FriendInfo;
import com.lansavel.lansavel.httplib.ApiService;
import com.lansavel.lansavel.httplib.RetrofitManager;
import com.lansavel.lansavel.httplib.utils.RxSchedulers;
import com.lansavel.lansavel.utils.LogUtils;

import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.net.URLEncoder;

public class RongInfoRefresher {

   public interface GroupIdCallback {
        void onGroupIdReceived(int groupId);
    }

    /**
     * Static, so only one listener exists at a time; it stays set across screens until
     * clearCallback runs or another listener replaces it.
     */
    private static GroupIdCallback callback;

    @SuppressLint("CheckResult")
    public static void refreshUserInfo(final String userId, Context context) {
        // The id is URL-encoded before the request, and the one-argument URLEncoder.encode uses
        // the platform default charset.
        RetrofitManager.getApiService(context)
                .getUserInfo(URLEncoder.encode(userId))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<LoginInfo2>() {
                    @Override
                    public void accept(LoginInfo2 loginBean) {
                        UserInfo info;
                        // Admins are cached under the id that was requested; other users under the
                        // numeric id in the response, so asking for abc and getting id 42 back
                        // caches user 42.
                        if (loginBean.getData().getIs_admin() == 1) {
                            info = new UserInfo(userId, loginBean.getData().getNick_name(), Uri.parse(loginBean.getData().getHead_url()));
                        } else {
                            info = new UserInfo(String.valueOf(loginBean.getData().getId()), loginBean.getData().getNick_name(), Uri.parse(loginBean.getData().getHead_url()));
                        }
                        RongIM.getInstance().refreshUserInfoCache(info);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.e("刷新融云个人信息错误：", throwable.toString());
            }
        });
    }

    @SuppressLint("CheckResult")
    public static void refreshGroupInfo(String groupId, Context context) {
        RetrofitManager.getInstance(context)
                .create(ApiService.class)
                .getGroupInfo(groupId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<GetGroupInfo>() {
                    @Override
                    public void accept(GetGroupInfo getGroupInfo) {
                        // Only error_code 0 updates the group cache; any other code is dropped
                        // without logging.
                        if(getGroupInfo.getError_code()==0){
                            RongIM.getInstance()
                                    .refreshGroupInfoCache(new Group(getGroupInfo.getData().getGroup_id(),
                                            getGroupInfo.getData().getGroup_name(),
                                            Uri.parse(getGroupInfo.getData().getHead_url())));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        LogUtils.e("刷新融云群组信息错误：", throwable.toString());
                    }
                });
    }

    @SuppressLint("CheckResult")
    public static void refreshGroupUserInfo(String groupId, Context context) {
        RetrofitManager.getInstance(context)
                .create(ApiService.class)
                .getGroupUserInfo(groupId)
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<GetGroupUserInfo>() {
                    @Override
                    public void accept(final GetGroupUserInfo info) {
                        // The callback fires before the code check, so it receives the group user
                        // id even when the response code is not 0.
                        if (callback != null) {
                            callback.onGroupIdReceived(info.getData().getGroup_user_id());
                        }
                        if(info.getCode()==0){
                            // Members are pushed on a new thread with one cache refresh per list
                            // entry; an empty list refreshes nothing.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < info.getData().getUser_list().size(); i++) {
                                        RongIM.getInstance()
                                                .refreshUserInfoCache(new UserInfo(String.valueOf(info.getData().getUser_list().get(i).getUser_id()),
                                                        info.getData().getUser_list().get(i).getNick_name(),
                                                        Uri.parse(info.getData().getUser_list().get(i).getHead_url())));

                                    }
                                }
                            }).start();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (callback != null) {
                            // -999 stands in for an id and tells the listener the request failed.
                            callback.onGroupIdReceived(-999);
                        }
                        LogUtils.e("刷新融云群组个人信息错误：", throwable.toString());
                    }
                });
    }
    /**
     * Returns null when the id has no row in the local friend table.
     */
    public static UserInfo getUserInfoFromDb(String userId, Context context) {
        RongFriendInfoDao rongDBinfoDao = new RongFriendInfoDao(context);
        FriendInfo info = rongDBinfoDao.queryById(userId);
        if (info != null) {
            return new UserInfo(info.getId(), info.getName(), Uri.parse(info.getHeadUrl()));
        }
        return null;
    }

    /**
     * Uses the same friend table and id lookup as users, so a group is found only if its id is
     * stored there.
     */
    public static Group getGroupFromDb(String groupId, Context context) {
        RongFriendInfoDao rongDBinfoDao = new RongFriendInfoDao(context);
        FriendInfo info = rongDBinfoDao.queryById(groupId);
        if (info != null) {
            return new Group(String.valueOf(info.getId()), info.getName(), Uri.parse(info.getHeadUrl()));
        }
        return null;
    }
    /**
     * Replaces any earlier listener.
     */
    public static void setCallback(GroupIdCallback newCallback) {
        callback = newCallback;
    }

    public static void clearCallback() {
        callback = null;
    }

    // Other names the conversation screens use
    public static void loadUserInfo(String userId, Context context) { refreshUserInfo(userId, context); }
    /**
     * Alias for refreshGroupInfo.
     */
    public static void loadGroupInfo(String groupId, Context context) { refreshGroupInfo(groupId, context); }
    /**
     * Alias for refreshGroupUserInfo, which also notifies the GroupIdCallback.
     */
    public static void loadGroupOwner(String groupId, Context context) { refreshGroupUserInfo(groupId, context); }
    public static void setGroupIdCallback(GroupIdCallback newCallback) { setCallback(newCallback); }

}
