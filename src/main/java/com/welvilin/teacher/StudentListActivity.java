package com.welvilin.teacher;

import android.app.Activity;
import android.os.Bundle;

import com.welvilin.teacher.fragment.StudentFragment;

/**
 * Picks a student: shows StudentFragment, which returns the tapped student as "contact".
 */
public class StudentListActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(android.R.id.content, new StudentFragment()).commit();
		}
	}
}
