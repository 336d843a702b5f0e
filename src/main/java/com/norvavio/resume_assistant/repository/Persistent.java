/*
 * Keeps the WPS sid, region, role type and login platform in private SharedPreferences files, and
 * holds the first three in memory after the first read or write. Reads go to disk only while the
 * cached field is null. Writes update the cache and commit synchronously. delWpsSid wipes the
 * whole wps file along with its cached sid and region.
 */
package com.norvavio.resume_assistant.repository;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * 持久化
 */
public class Persistent {

    private String mWpsSid;
    private String mWpsRegion;

    /**
     * Integer rather than int so that null can mean not yet read; once read, it holds -1 if no
     * role was ever saved.
     */
    private Integer mRoleType;

    private static Persistent mPersistent;

    private Application mContext;

    /**
     * Holds the application context, so the singleton does not keep alive whichever Activity first
     * called getInstance.
     */
    private Persistent(Context context) {
        mContext = (Application) context.getApplicationContext();
    }

    /**
     * Created on the first call; any context passed on later calls is ignored.
     */
    public static Persistent getInstance(Context context) {
        if (mPersistent == null) {
            mPersistent = new Persistent(context);
        }
        return mPersistent;
    }

    /**
     * save wps sid
     */
    public boolean setWpsSid(String wpsSid) {
        mWpsSid = wpsSid;
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("wps", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("sid", wpsSid);
        return editor.commit();
    }

    /**
     * @return current user wps sid
     */
    public String getWpsSid() {
        // A stored null is not cached, so while no sid is saved every call reads the preferences
        // again.
        if (mWpsSid == null) {
            mWpsSid = mContext.getSharedPreferences("wps", Context.MODE_PRIVATE)
                    .getString("sid", null);
        }
        return mWpsSid;
    }

    /**
     * logout
     */
    public boolean delWpsSid() {
        mWpsSid = null;
        mWpsRegion = null;
        // clear() empties the entire wps file, including the region; the role and platform files
        // stay untouched.
        return mContext.getSharedPreferences("wps", Context.MODE_PRIVATE)
                .edit().clear().commit();
    }

    /**
     * save wps region
     */
    public boolean setWpsRegion(String wpsRegion) {
        mWpsRegion = wpsRegion;
        SharedPreferences mSharedPreferences = mContext.getSharedPreferences("wps", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("region", mWpsRegion);
        return editor.commit();
    }

    /**
     * @return current user region
     */
    public String getWpsRegion() {
        if (mWpsRegion == null)
            mWpsRegion = mContext.getSharedPreferences("wps", Context.MODE_PRIVATE)
                    .getString("region", null);
        return mWpsRegion;
    }

    /**
     * @return current user wps identity
     */
    public int getRoleType() {
        if (mRoleType == null) {
            mRoleType = mContext.getSharedPreferences("role", Context.MODE_PRIVATE)
                    .getInt("roleType", -1);
        }
        return mRoleType;
    }

    /**
     * save wps role type
     */
    public boolean setRoleType(int type) {
        mRoleType = type;
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("role", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("roleType", type);
        return editor.commit();
    }

    /**
     * save login platform
     */
    public boolean setLoginPlatform(String platform) {
        // Unlike sid, region and role, this is not cached in a field: every get reads the file and
        // returns an empty string if nothing was saved.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("resume_helper_platform", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("platform", platform);
        return editor.commit();
    }

    /**
     * @return 获取登录平台
     */
    public String getLoginPlatform() {
        return mContext.getSharedPreferences("resume_helper_platform", Context.MODE_PRIVATE)
                .getString("platform", "");
    }
}
