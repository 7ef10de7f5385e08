/*
 * Callback that receives a Fee record chosen for deletion.
 */
package com.welvilin.teacher.ui.fee;

import com.welvilin.teacher.model.Fee;

public interface OnDeleteListener {
    public void onDelete(Fee fee);
}
