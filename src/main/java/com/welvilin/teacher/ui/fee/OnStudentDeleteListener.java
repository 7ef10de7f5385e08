/*
 * Callback that receives a student's summary row chosen for deletion; FeeStudentFragment answers
 * it by deleting that student.
 */
package com.welvilin.teacher.ui.fee;

import com.welvilin.teacher.model.FeeItem;

public interface OnStudentDeleteListener {
    public void onDelete(FeeItem fee);
}
