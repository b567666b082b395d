/*
 * Stand-in for the Toasty library (es.dmoral.toasty), which no package registry here serves: the
 * calls the app makes, each a plain Toast with the text, without Toasty's icons and colours.
 */
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static Toast error(Context context, int message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast success(Context context, int message, int duration) {
        return Toast.makeText(context, message, duration);
    }

    public static Toast warning(Context context, int message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
