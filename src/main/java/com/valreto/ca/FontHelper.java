package com.valreto.ca;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Sets a typeface from the assets on a view, and on every TextView inside it when it is a
 * ViewGroup.
 */
public class FontHelper {

    public static void applyFont(Context context, View root, String asset) {
        applyFont(root, Typeface.createFromAsset(context.getAssets(), asset));
    }

    private static void applyFont(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyFont(group.getChildAt(i), typeface);
            }
        }
    }
}
