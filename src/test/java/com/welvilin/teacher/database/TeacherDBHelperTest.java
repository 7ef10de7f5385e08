/*
 * Exercises TeacherDBHelper directly: writing a weekly series and deleting part of it, finding
 * time clashes across checked weeks, and summing fees and paid lessons per student. The course and
 * student helpers build records for the current user. Every course lasts 2 hours with an hour fee
 * of 100, so only names, times and the student's hour fee vary between cases. Each test starts
 * from the empty database Robolectric gives a new test.
 */
package com.welvilin.teacher.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.model.Fee;
import com.welvilin.teacher.model.FeeItem;
import com.welvilin.teacher.model.Student;
import com.welvilin.teacher.tools.UserTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Comparator;
import java.util.List;

/** The course and fee rules of the teacher's local database. */
@RunWith(RobolectricTestRunner.class)
public class TeacherDBHelperTest {
	private final Context ctx = RuntimeEnvironment.getApplication();
	private final TeacherDBHelper db = new TeacherDBHelper(ctx);

	/**
	 * Address, content, 2 hours and hour fee 100 are fixed, so the tests' totals can be traced
	 * from the student's own hour fee and the number of lessons.
	 */
	private Course course(String name, String start, String end) {
		Course c = new Course();
		c.setTeacher(UserTools.getCurrentUser(ctx));
		c.setStudent(name);
		c.setStarttime(start);
		c.setEndtime(end);
		c.setAddress("学校");
		c.setContent("数学");
		c.setHour(2);
		c.setHourfee(100);
		return c;
	}

	private Student student(String name, int hourfee) {
		Student s = new Student();
		s.setTeacher(UserTools.getCurrentUser(ctx));
		s.setStudent(name);
		s.setHourfee(hourfee);
		return s;
	}

	@Test
	public void weeklySeriesIsWrittenAsItsCopies() {
		// Three weeks from 5 Jan 10:00 to 12:00 yields rows on 5, 12 and 19 Jan at the same hours.
		// All share one weekid other than "0", but only the first keeps its content, while later
		// copies have empty content.
		db.addCourse(course("张三", "209901051000", "209901051200"), student("张三", 100), 3);
		List<Course> all = db.getCourse();
		all.sort(Comparator.comparing(Course::getStarttime));
		assertEquals(3, all.size());
		assertEquals("209901121000", all.get(1).getStarttime());
		assertEquals("209901191200", all.get(2).getEndtime());
		assertNotEquals("0", all.get(0).getWeekid());
		assertEquals(all.get(0).getWeekid(), all.get(2).getWeekid());
		assertEquals("数学", all.get(0).getContent());
		assertEquals("", all.get(1).getContent());

		// Deleting from the second copy with mode 2 removes it and the copy after it, leaving only
		// the first row.
		db.deleteCourse(all.get(1), 2);
		assertEquals(1, db.getCourse().size());
	}

	@Test
	public void clashIsFoundInAnyWeekChecked() {
		// There is one course on 12 Jan from 10 to 12. A check of 5 Jan 11 to 13 for 1 week finds
		// nothing, but for 2 weeks its second week, 12 Jan 11 to 13, overlaps, and the existing
		// course is returned.
		db.addCourse(course("张三", "209901121000", "209901121200"), student("张三", 100), 1);
		assertNull(db.checkCanAddCourse(course("李四", "209901051100", "209901051300"), 1));
		Course clash = db.checkCanAddCourse(course("李四", "209901051100", "209901051300"), 2);
		assertNotNull(clash);
		assertEquals("张三", clash.getStudent());
		// The 12:00 to 13:00 lesson starts exactly when the existing one ends, and shared end
		// points do not count as overlap.
		assertNull("lessons that only touch do not clash",
				db.checkCanAddCourse(course("李四", "209901121200", "209901121300"), 1));
	}

	@Test
	public void feesAndPaidLessonsAreSummedPerStudent() {
		// The 2015 dates put both courses in the past. 张三 gets two weekly lessons and 李四 one
		// lesson, at student hour fees of 100 and 80.
		db.addCourse(course("张三", "201501051000", "201501051200"), student("张三", 100), 2);
		db.addCourse(course("李四", "201501061000", "201501061200"), student("李四", 80), 1);
		Fee fee = new Fee();
		fee.setTeacher(UserTools.getCurrentUser(ctx));
		fee.setStudent("张三");
		fee.setTime("201501201000");
		fee.setFee(300);
		db.addFee(fee, student("张三", 100));

		List<Course> held = db.getSignCourse("张三");
		assertEquals(2, held.size());
		// getSignCourse lists the later lesson first. The 300 paid covers 200 for the earlier
		// 2-hour lesson at 100, but not all of the later one.
		assertEquals("the later lesson is not covered", 0, held.get(0).getIspay());
		assertEquals("the earlier lesson is paid", 1, held.get(1).getIspay());

		List<FeeItem> perStudent = db.getStudentFee();
		assertEquals(2, perStudent.size());
		for (FeeItem item : perStudent) {
			if (item.getName().equals("张三")) {
				// The total is 2 lessons × 2 hours × 100 = 400. Owe is paid minus total, 300 − 400
				// = −100, and the count of 4 matches 2 lessons of 2 hours each.
				assertEquals(400, item.getTotal(), 0);
				assertEquals(300, item.getPaid(), 0);
				assertEquals(-100, item.getOwe(), 0);
				assertEquals(4, item.getCoursecount(), 0);
			} else {
				// 李四's total of 160 is 2 hours × 80, so the student's hour fee is used, not the
				// course's 100.
				assertEquals(160, item.getTotal(), 0);
				assertEquals(0, item.getPaid(), 0);
			}
		}
	}
}
