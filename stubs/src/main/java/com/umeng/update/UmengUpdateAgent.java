// Stand-in for the Umeng update SDK's UmengUpdateAgent: an update server that finds no newer
// version, so a check shows nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setDeltaUpdate(boolean delta) {
    }

    public static void update(Context context) {
    }
}
