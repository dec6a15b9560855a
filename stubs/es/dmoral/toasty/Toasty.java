// Stand-in for the Toasty styled-toast library (es.dmoral.toasty): an error toast is a plain Android Toast here.
package es.dmoral.toasty;

import android.content.Context;
import android.widget.Toast;

public class Toasty {

    public static Toast error(Context context, CharSequence message, int duration) {
        return Toast.makeText(context, message, duration);
    }
}
