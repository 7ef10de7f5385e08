/*
 * Checks that GlobalConfig's lookups by an id list such as "[34,12]" take only the list's first id
 * and return null when nothing matches or the list is empty. GlobalConfig is a shared singleton,
 * so the test clears its course and grade lists before filling them.
 */
package app.sydalia.com.lessionadd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.sydalia.com.lessionadd.bean.Course;
import app.sydalia.com.lessionadd.bean.Grade;

@RunWith(RobolectricTestRunner.class)
public class GlobalConfigTest {

    @Test
    public void idListsResolveByTheirFirstIdOnly() {
        // Confirms the app's resources are loaded before the config is used.
        assertEquals("老师助手", RuntimeEnvironment.getApplication().getString(R.string.app_name));
        GlobalConfig config = GlobalConfig.getInstance();
        Course math = new Course();
        math.course_id = "12";
        Course english = new Course();
        english.course_id = "34";
        // The singleton keeps lists from earlier tests in this process, so they are cleared first.
        config.courseList.clear();
        config.courseList.add(math);
        config.courseList.add(english);
        // 34 comes first in the list, so the English course is returned even though 12 also
        // matches.
        assertEquals(english, config.getCourseNameByStr("[34,12]"));
        // After a failed search through both courses the result must be null, not the last one
        // compared.
        assertNull("no match must not give the last course looked at", config.getCourseNameByStr("[56]"));
        assertNull(config.getCourseNameByStr("[]"));

        Grade first = new Grade();
        first.grade_id = "7";
        config.gradeList.clear();
        config.gradeList.add(first);
        assertEquals(first, config.getGradeNameByStr("[7]"));
        assertNull(config.getGradeNameByStr("[8]"));
    }
}
