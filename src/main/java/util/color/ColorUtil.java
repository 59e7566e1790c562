/*
 * Rates a color as light when its weighted RGB brightness exceeds 130, ignoring alpha: white gives
 * 255 and is light, while pure blue gives about 66 and is dark.
 */
package util.color;

import android.graphics.Color;

public class ColorUtil {
    // perceived brightness from weighted RGB channels
    public static boolean isLight(int i) {
        int i2 = 130;

        return Math.sqrt((Color.red(i) * Color.red(i) * 0.241D) + (Color
                .green(i) * Color.green(i) * 0.691D) + (Color.blue(i) * Color
                .blue(i) * 0.068D)) > i2;
    }

}
