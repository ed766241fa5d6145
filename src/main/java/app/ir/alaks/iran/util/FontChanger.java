/*
 * Caches Typeface objects loaded from assets at fonts/<name>.ttf, keyed by name, so each font file
 * is read only once.
 */
package app.ir.alaks.iran.util;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

public class FontChanger {


    private static HashMap<String, Typeface> fonts = new HashMap<>();


    private FontChanger() {

    }

    /**
     * Preloads five fonts up front. getTypeFace also loads fonts lazily, so skipping this call
     * only delays the asset reads.
     */
    public static void init(Context context) {
        Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/sans.ttf");
        FontChanger.fonts.put("sans", tf);
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/sansbold.ttf");
        FontChanger.fonts.put("sansbold", tf);
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/sansmedium.ttf");
        FontChanger.fonts.put("sansmedium", tf);
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/kamran.ttf");
        FontChanger.fonts.put("kamran", tf);
        tf = Typeface.createFromAsset(context.getAssets(), "fonts/vazir.ttf");
        FontChanger.fonts.put("vazir", tf);
    }


    /**
     * On a cache miss the font is read and stored. For example, the first getTypeFace(ctx, "sans")
     * reads fonts/sans.ttf, and later calls return the same object. A name with no matching asset
     * fails inside createFromAsset.
     */
    public static Typeface getTypeFace(Context context, String font) {
        if (!fonts.containsKey(font)) {
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/" + font + ".ttf");
            FontChanger.fonts.put(font, tf);

        }
        return fonts.get(font);

    }


}
