/*
 * Maps an integer file-type code to a color resource and fills a GradientDrawable with that color,
 * using the caller's color for codes without an entry.
 */
package com.privevan.filemanager;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.privevan.filemanager.utils.Utils;

/**
 * Utility class for applying icon colors based on file type.
 */
public class ItemColors {

    /**
     * Applies the icon color for the given file type, or the default color
     * for types without a color of their own.
     */
    public static void applyColor(Context context, int type, GradientDrawable drawable, int defaultColor) {
        // An ItemColorException from the lookup or the fill is swallowed; if it happens before
        // setColor, the drawable keeps its earlier color.
        try {
            int color;

            switch (type) {
                // -1 has its own generic color and does not fall through to the default.
                case -1:
                    color = Utils.getColor(context, R.color.generic_item);
                    break;
                case 0:
                    color = Utils.getColor(context, R.color.apk_item);
                    break;
                case 1:
                    color = Utils.getColor(context, R.color.audio_item);
                    break;
                case 3:
                    color = Utils.getColor(context, R.color.code_item);
                    break;
                case 4:
                    color = Utils.getColor(context, R.color.archive_item);
                    break;
                // Codes 8 and 14 share the video color.
                case 8:
                case 14:
                    color = Utils.getColor(context, R.color.video_item);
                    break;
                case 9:
                    color = Utils.getColor(context, R.color.pdf_item);
                    break;
                case 13:
                    color = Utils.getColor(context, R.color.text_item);
                    break;
                // Codes without a case, such as 2, 5, 6, 7 and 10 to 12, use the caller's color;
                // for example, type 6 fills the drawable with defaultColor unchanged.
                default:
                    color = defaultColor;
                    break;
            }
            drawable.setColor(color);
        } catch (ItemColorException ignored) {
        }
    }
}
