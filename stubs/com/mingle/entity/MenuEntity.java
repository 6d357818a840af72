// Stand-in for SweetSheet (com.mingle.entity.MenuEntity): one menu item of a SweetSheet.
package com.mingle.entity;

import android.graphics.drawable.Drawable;

public class MenuEntity {
    public CharSequence title;
    public Drawable icon;
}
