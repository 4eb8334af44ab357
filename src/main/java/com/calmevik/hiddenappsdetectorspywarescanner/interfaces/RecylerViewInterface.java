/*
 * Click callbacks a list adapter reports to its host; DeleteUserAppsView acts only on the
 * single-position one.
 */
package com.calmevik.hiddenappsdetectorspywarescanner.interfaces;

import java.util.ArrayList;

public interface RecylerViewInterface {

    void setOnclickItemOfRecyler(int position);
    void setOnClickItemOfList(int position, String element, ArrayList<String> list,ArrayList<String> socialListicon);
}
