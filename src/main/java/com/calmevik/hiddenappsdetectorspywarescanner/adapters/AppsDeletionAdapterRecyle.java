/*
 * Adds no behaviour of its own, so binding, clicks and ad handling all come from AppsListAdapter,
 * and any change there applies here as well.
 */
package com.calmevik.hiddenappsdetectorspywarescanner.adapters;

import android.content.Context;

import com.calmevik.hiddenappsdetectorspywarescanner.interfaces.RecylerViewInterface;

import java.util.ArrayList;

/**
 * Rows of the user apps that DeleteUserAppsView offers to uninstall; the same rows as
 * AppsListAdapter.
 */
public class AppsDeletionAdapterRecyle extends AppsListAdapter
{
    public AppsDeletionAdapterRecyle(Context context, ArrayList<Object> appsList, RecylerViewInterface recylerViewInterface) {
        super(context, appsList, recylerViewInterface);
    }
}
