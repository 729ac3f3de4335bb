/*
 * Loads Roboto typefaces from the app's assets and picks one either by enum constant or by a
 * lowercase name string. Each loaded typeface is cached on its enum constant, so every later
 * lookup reuses it for all contexts.
 */
package com.ralvilin.android.ui.widget;

import android.content.Context;
import android.graphics.Typeface;

@SuppressWarnings("WeakerAccess")
public final class RobotoUtil
{

    private RobotoUtil() {
    }

    static Typeface getTypeface( Context context) {
        return getTypeface( (String) null, context);
    }

    /**
     * Matching is case-sensitive. "bold" yields BOLD, but "Bold", "thin", null and any unknown
     * name fall through to REGULAR.
     */
    static Typeface getTypeface(String face, Context context) {
        if (face != null) {
            switch (face) {
                case "light":
                    return getTypeface(Type.LIGHT, context);
                case "medium":
                    return getTypeface(Type.MEDIUM, context);
                case "bold":
                    return getTypeface(Type.BOLD, context);
                case "italic":
                    return getTypeface(Type.ITALIC, context);
                case "black":
                    return getTypeface(Type.BLACK, context);
                case "thin":
                default:
                    break;
            }
        }
        return getTypeface(Type.REGULAR, context);
    }

    public static Typeface getTypeface(Type t, Context context) {
        // The asset loads on the first request only; the result stays in the constant's shared
        // field.
        if (t.typeface == null) {
            t.typeface = Typeface.createFromAsset(context.getAssets(), t.path);
        }
        return t.typeface;
    }

    public enum Type {

        REGULAR("regular"),
        BOLD("bold"),
        ITALIC("italic"),
        LIGHT("light"),
        MEDIUM("medium"),
        BLACK("black");

        Typeface typeface;
        final String path;
        Type(String postfix) {
            // For example, BLACK resolves to fonts/roboto-black.ttf under assets.
            path = "fonts/roboto-" + postfix + ".ttf";
        }
    }
}
