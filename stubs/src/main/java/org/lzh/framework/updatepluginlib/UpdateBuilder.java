// Stand-in for UpdatePlugin's UpdateBuilder: an update server that finds no newer version, so a
// check shows nothing.
package org.lzh.framework.updatepluginlib;

import android.app.Activity;

public class UpdateBuilder {
    public static UpdateBuilder create() {
        return new UpdateBuilder();
    }

    public void check(Activity activity) {
    }
}
