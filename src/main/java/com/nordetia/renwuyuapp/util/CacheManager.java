/*
 * Holds the signed-in user and a weekly free-time grid in a lazily created process-wide singleton.
 * The user can be set in memory only, or also saved to the local database; loadUserInfoFromServer
 * posts the cached uid, parses the reply and stores it through the saving setter. The free-time
 * list is built on first read or write as seven day entries of seventeen zero slots, and
 * clearAllCache drops both so the next access rebuilds those defaults. getInstance is not
 * synchronized.
 */
package com.nordetia.renwuyuapp.util;

import android.app.Activity;
import android.content.Context;

import com.nordetia.renwuyuapp.database.DBUtilsManger;
import com.nordetia.renwuyuapp.entity.FreeTimeInfo;
import com.nordetia.renwuyuapp.entity.UserInfo;
import com.nordetia.renwuyuapp.http.BIHttpRequest;
import com.nordetia.renwuyuapp.http.BIHttpResultsInfo;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存管理
 *
 */
public class CacheManager {
    private static CacheManager cacheManager = null;

    private UserInfo mUserInfo = null;// 用户信息

    private List<FreeTimeInfo> mListFreeTimeInfo = null;// 空余时间

    public static CacheManager getInstance() {
        if (cacheManager == null) {
            cacheManager = new CacheManager();
        }

        return cacheManager;
    }

    private CacheManager() {
    }

    /**
     * 设置用户数据，本地持久化
     *
     * @param mContext
     * @param mInfo
     */
    public void setUserInfo(Context mContext, UserInfo mInfo) {
        // Memory is updated before the database write, so the new user stays cached even when a
        // DbException is printed and swallowed.
        this.mUserInfo = mInfo;
        DbUtils db = DBUtilsManger.getInstance(mContext);
        try {
            // Dropping the table first leaves the row saved next as the only stored user.
            db.dropTable(UserInfo.class);
            db.saveOrUpdate(mInfo);
        } catch (DbException e) {
            e.printStackTrace();
        }

    }

    /**
     * 设置用户数据，【内存】
     *
     * @param mInfo
     */
    public void setUserInfo(UserInfo mInfo) {
        this.mUserInfo = mInfo;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /**
     * 获取uid
     *
     * @return
     */
    public String getUserId() {
        // Null when no user is cached or the cached user has no uid.
        return mUserInfo == null ? null : mUserInfo.uid;
    }

    /**
     * 清除所有缓存信息
     */
    public void clearAllCache() {
        mUserInfo = null;

        clearListFreeTimeInfo();
    }

    /**
     * 更新本周任务时间安排数据，【内存】
     *
     * @param location
     * @param mInfo
     */
    public void setFreeTimeInfo(int location, FreeTimeInfo mInfo) {
        if (mListFreeTimeInfo == null) {
            initFreeTimeInfo();
        }
        // location picks a day, 0 to 6 in the default list; an index outside the list throws
        // IndexOutOfBoundsException.
        mListFreeTimeInfo.set(location, mInfo);
    }

    /**
     * 获取本周任务时间安排数据，【内存】
     *
     * @return
     */
    public List<FreeTimeInfo> getListFreeTimeInfo() {
        if (mListFreeTimeInfo == null) {
            initFreeTimeInfo();
        }
        return mListFreeTimeInfo;
    }

    /**
     * 设置本周任务时间安排数据，【内存】
     *
     * @param mList
     */
    public void setListFreeTimeInfo(List<FreeTimeInfo> mList) {
        // Null is accepted; the next get or set then rebuilds the seven default entries.
        mListFreeTimeInfo = mList;
    }

    /**
     * 初始化本周任务时间安排数据，【内存】
     */
    private void initFreeTimeInfo() {
        mListFreeTimeInfo = new ArrayList<>();

        for (int i = 0; i < 7; i++) {
            FreeTimeInfo ft = new FreeTimeInfo();
            // Days are stored as the strings "1" through "7".
            ft.week = String.valueOf(i + 1);
            List<Integer> l = ft.mListDay;
            // Keeps any list FreeTimeInfo already created and appends the seventeen zeros to it.
            if (l == null) {
                l = new ArrayList<Integer>();
            }
            for (int j = 0; j < 17; j++) {
                l.add(0);
            }
            ft.mListDay = l;
            mListFreeTimeInfo.add(ft);
        }
    }

    /**
     * 清除（本周任务时间安排数据），【内存】
     */
    public void clearListFreeTimeInfo() {
        if (mListFreeTimeInfo != null) {
            // clear empties the list object itself, so a caller still holding the list from
            // getListFreeTimeInfo sees it empty.
            mListFreeTimeInfo.clear();
            mListFreeTimeInfo = null;
        }
    }

    /**
     * 从服务器取用户信息，更新mUserInfo
     */
    public void loadUserInfoFromServer(final Activity act) {
        // Without a cached user or uid nothing is sent and the cache is unchanged.
        if (mUserInfo == null || mUserInfo.uid == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", mUserInfo.uid);
        BIHttpRequest request = new BIHttpRequest(act);
        request.execute(params, "https://api.app.example/app/member/getInfo",
                new BIHttpResultsInfo() {

                    @Override
                    public void success() {
                    }

                    @Override
                    public void start() {
                    }

                    @Override
                    public void getStatus(int status, CharSequence msg) {
                    }

                    @Override
                    public void getResult(String json) {
                        BIJsonResolve jsonResolve = new BIJsonResolve();
                        UserInfo mInfo = jsonResolve.resolveSingle(
                                json, UserInfo.class);
                        // Only a non-null parsed user replaces the cache, and it is also saved
                        // using the Activity as Context.
                        if (mInfo != null)
                            CacheManager.getInstance().setUserInfo(act, mInfo);
                    }

                    @Override
                    public void getProgress(long current, long total) {
                    }

                    @Override
                    public void getError() {
                    }
                });
    }


}
