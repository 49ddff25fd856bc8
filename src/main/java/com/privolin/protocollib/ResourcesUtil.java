/*
 * Maps a resource name and type to its integer id at runtime through Resources.getIdentifier,
 * searching the app's own package. This lets the code work in any app without a generated R class.
 * getIdentifier returns 0 when no such resource exists.
 */
package com.privolin.protocollib;

import android.content.Context;

public class ResourcesUtil {

    private static int getResourceId(Context context, String name, String type) {
        final String packageName = context.getApplicationInfo().packageName;

        return context.getResources().getIdentifier(name, type, packageName);
    }

    public static int getLayoutId(Context context, String name) {
        return getResourceId(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getResourceId(context, name, "string");
    }

    public static int getViewId(Context context, String name) {
        return getResourceId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getResourceId(context, name, "drawable");
    }
}
