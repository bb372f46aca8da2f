package com.nordetia.renwuyuapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordetia.renwuyuapp.entity.AddressInfo;
import com.nordetia.renwuyuapp.entity.LoginInfo;

/**
 * SharedPreferences 封装，一个实例对应一个文件
 */
public class BIPreferences {

    private SharedPreferences mPreferences = null;

    public BIPreferences(Context context, String fileName) {
        mPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public int getDataInt(String key, int def) {
        return mPreferences.getInt(key, def);
    }

    public void setDataInt(String key, int value) {
        mPreferences.edit().putInt(key, value).commit();
    }

    public boolean getDataBoolean(String key, boolean def) {
        return mPreferences.getBoolean(key, def);
    }

    public void setDataBoolean(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    /**
     * 登录信息，never null: fields stay null when nothing is stored
     */
    public LoginInfo getLoginInfo() {
        LoginInfo mInfo = new LoginInfo();
        mInfo.uid = mPreferences.getString("uid", null);
        mInfo.loginName = mPreferences.getString("loginName", null);
        mInfo.loginPwd = mPreferences.getString("loginPwd", null);
        return mInfo;
    }

    public void setLoginInfo(LoginInfo mInfo) {
        mPreferences.edit().putString("uid", mInfo.uid)
                .putString("loginName", mInfo.loginName)
                .putString("loginPwd", mInfo.loginPwd).commit();
    }

    /**
     * 收货地址，null when none was saved
     */
    public AddressInfo getAddressInfo() {
        if (mPreferences.getAll().isEmpty()) {
            return null;
        }
        AddressInfo mInfo = new AddressInfo();
        mInfo.id = mPreferences.getString("id", null);
        mInfo.name = mPreferences.getString("name", null);
        mInfo.detail = mPreferences.getString("detail", null);
        mInfo.mobile = mPreferences.getString("mobile", null);
        return mInfo;
    }

    public void setAddressInfo(AddressInfo mInfo) {
        mPreferences.edit().putString("id", mInfo.id)
                .putString("name", mInfo.name)
                .putString("detail", mInfo.detail)
                .putString("mobile", mInfo.mobile).commit();
    }

    public void clear() {
        mPreferences.edit().clear().commit();
    }
}
