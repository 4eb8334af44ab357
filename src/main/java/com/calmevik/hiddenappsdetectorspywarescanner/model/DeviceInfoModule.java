/*
 * Holds one installed app's package name, label, icon and an int flag. DeleteUserAppsView's loader
 * sets the flag to 1 for system apps and 2 for user apps. Instances fill the shared user and
 * system lists in AppConst, and the list and detail screens read those lists by position.
 * AppNameComparator orders entries by label without regard to case.
 */
package com.calmevik.hiddenappsdetectorspywarescanner.model;

import android.graphics.drawable.Drawable;

import java.util.Comparator;

public class DeviceInfoModule {

    String packgeName;
    String appName;
    Drawable appLogo;
    /**
     * Set by the loader to 1 for a package carrying FLAG_SYSTEM and 2 for any other package.
     */
    int flag;
    public DeviceInfoModule(int flag,Drawable appLogo,String appName,String packgeName){

        this.packgeName=packgeName;
        this.appName=appName;
        this.appLogo=appLogo;
        this.flag=flag;

    }

    public String getPackgeName() {
        return packgeName;
    }

    public void setPackgeName(String packgeName) {
        this.packgeName = packgeName;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public Drawable getAppLogo() {
        return appLogo;
    }

    public void setAppLogo(Drawable appLogo) {
        this.appLogo = appLogo;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    /**
     * Compares the two labels after upper-casing both, so case is ignored: "apple" vs "Banana"
     * becomes "APPLE" vs "BANANA", which is negative, and apple sorts first.
     */
    public static Comparator<Object> AppNameComparator = new Comparator<Object>() {
        public int compare(Object s1, Object s2) {
            String AppName1=null,AppName2=null;
            if (s1 instanceof DeviceInfoModule && s2 instanceof DeviceInfoModule) {
                DeviceInfoModule app1 = (DeviceInfoModule) s1;
                DeviceInfoModule app2 = (DeviceInfoModule) s2;
                 AppName1 = app1.appName.toUpperCase();
                 AppName2 = app2.appName.toUpperCase();
            }
            return AppName1.compareTo(AppName2);
        }
    };
}
