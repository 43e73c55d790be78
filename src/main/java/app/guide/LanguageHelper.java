/*
 * Maps the running app's package name to a short language code, falling back to Korean.
 */
package app.guide;

import android.content.Context;

import java.util.Locale;

public class LanguageHelper {

    public static String getLanguageCode(Context context) {
        // Korean stays the result for a null context and for any unmatched package name.
        Locale loc = Locale.KOREA;
        if (context != null) {
            String packageName = context.getPackageName();
            switch (packageName) {
                case "kr.co.prilaro.tengo.dradezo.en":
                    loc = Locale.ENGLISH;
                    break;
                case "kr.co.prilaro.tengo.dradezo.cn":
                    loc = Locale.CHINA;
                    break;
                case "kr.co.prilaro.tengo.dradezo.jp":
                    loc = Locale.JAPAN;
                    break;
            }
        }

        // Each chosen locale maps back to its code, so the package ending ".cn" yields
        // Locale.CHINA and then "cn".
        if (loc.equals(Locale.JAPAN)) return "jp";
        if (loc.equals(Locale.CHINA)) return "cn";
        if (loc.equals(Locale.ENGLISH)) return "en";
        return "ko";
    }
}
