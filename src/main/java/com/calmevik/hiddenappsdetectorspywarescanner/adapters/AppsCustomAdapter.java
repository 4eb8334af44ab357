/*
 * ListView adapter: ArrayAdapter fills R.id.app_name of each app_row from names, and getView adds
 * the icon of the package at the same index. Both lists must keep the same length and order, or
 * rows get the wrong icon or an index error.
 */
package com.calmevik.hiddenappsdetectorspywarescanner.adapters;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.calmevik.hiddenappsdetectorspywarescanner.R;

import java.util.ArrayList;

/**
 * Rows of MainActivity's list: the row at index i shows names[i] with the icon of packages[i].
 * Both lists are read as they are when a row is drawn.
 */
public class AppsCustomAdapter extends ArrayAdapter<String>
{
    private final ArrayList<String> packages;

    public AppsCustomAdapter(Context context, ArrayList<String> packages, ArrayList<String> names) {
        super(context, R.layout.app_row, R.id.app_name, names);
        this.packages = packages;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        ImageView icon = row.findViewById(R.id.app_icon);
        try {
            // The icon is looked up through the package manager each time a row is drawn; a
            // package that is gone, for example just uninstalled, leaves the icon empty instead of
            // failing.
            icon.setImageDrawable(getContext().getPackageManager().getApplicationIcon(packages.get(position)));
        } catch (PackageManager.NameNotFoundException e) {
            icon.setImageDrawable(null);
        }
        return row;
    }
}
