/*
 * Reads login flags from the "userInfo" preferences that login stores; both methods are plain
 * preference reads with no network call.
 */
package app.common;

import android.content.Context;

import org.kymjs.kjframe.utils.PreferenceHelper;

/**
 * The signed-in user's state, as the login callbacks store it in the "userInfo" preferences
 * (cleared on logout).
 */
public class UserState {

    /** True after a login stored "islogin". */
    public static boolean isLoggedIn(Context context) {
        return PreferenceHelper.readBoolean(context, "userInfo", "islogin");
    }

    /** True when the user has set a pay password ("pay_pwd"). */
    public static boolean hasPayPassword(Context context) {
        return PreferenceHelper.readBoolean(context, "userInfo", "pay_pwd");
    }
}
