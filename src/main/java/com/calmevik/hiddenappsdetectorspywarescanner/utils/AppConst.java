/*
 * Two static lists shared by all screens of one process. Nothing here resets them, so Launch
 * clears them to imitate a fresh process.
 */
package com.calmevik.hiddenappsdetectorspywarescanner.utils;

import java.util.ArrayList;

/**
 * The installed apps as loaded by StartScreenFirst, shared by the screens. Entries are
 * DeviceInfoModule, with native ads put in among them by the list adapters.
 */
public class AppConst {

    public static ArrayList<Object> sysyemAppsLists = new ArrayList<>();
    public static ArrayList<Object> userAppsLists = new ArrayList<>();
}
