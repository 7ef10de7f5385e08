/*
 * Stores a teacher's courses, students and fee payments in three SQLite tables and derives each
 * course's paid flag from the payments. Most reads filter by the user returned by
 * UserTools.getCurrentUser(context), while inserts take the teacher from the model object. Times
 * are text: updateCourseState compares them with a yyyyMMddHHmm string, and getTodayCourse builds
 * its day window from the first eight characters, so text comparison orders them in time. Conflict
 * checks compare only the HHmm part against the same day's courses. Several course and fee writes
 * end with updateCourseIspay, which spends a student's summed payments on courses in start order.
 */
package com.welvilin.teacher.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import com.welvilin.teacher.model.Constants;
import com.welvilin.teacher.model.Course;
import com.welvilin.teacher.model.Fee;
import com.welvilin.teacher.model.FeeItem;
import com.welvilin.teacher.model.Student;
import com.welvilin.teacher.tools.ConverChineseCharToEn;
import com.welvilin.teacher.tools.TimeTools;
import com.welvilin.teacher.tools.UserTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Extends SQLiteOpenHelper, which opens teacher.db lazily on the first getReadableDatabase or
 * getWritableDatabase call. It runs onCreate for a new file and onUpgrade when the stored version
 * is below DATABASE_VERSION.
 */
public class TeacherDBHelper extends SQLiteOpenHelper {

	
	/**
	 * Shared helper built by getInstance; the constructors stay public, so code calling them
	 * directly gets a separate helper over the same file.
	 */
	private static TeacherDBHelper mInstance = null;
	/**
	 * Schema version handed to SQLiteOpenHelper; raising it makes existing installs run onUpgrade,
	 * so each raise needs a matching block there, and the create statements must already hold the
	 * new columns for fresh installs.
	 */
	private static int DATABASE_VERSION = 4;
	private static final String DATABASE_NAME = "teacher.db";

	
	private String TAG = "TeacherDBHelper";
	/**
	 * Only the one-argument constructor sets this; with the four-argument constructor it stays
	 * null, yet every UserTools.getCurrentUser call receives it and addCourseOne dereferences it
	 * when a course has already ended.
	 */
	private Context context;

	public TeacherDBHelper(Context context) {
		// A null cursor factory makes queries return the default cursor type.
		super(context, DATABASE_NAME, null, DATABASE_VERSION); 
		this.context=context;
	}
	
	/**
	 * Leaves context null; see the context field.
	 */
	public TeacherDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * synchronized keeps two threads from both seeing null and building two helpers; the context
	 * from the first call is kept in the shared helper and contexts from later calls are ignored.
	 */
	public static synchronized TeacherDBHelper getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new TeacherDBHelper(context);
		}
		return mInstance;
	}

	
	private static final String COURSE_TABLE = "course";
	private static final String COURSE_DELETE = "drop table "+COURSE_TABLE+";";
	/**
	 * The numbered notes are column positions in this declaration, which the named SELECT lists
	 * below don't follow. hour is text and is read back with Double.parseDouble; state 1 marks a
	 * signed course, and state 2 is left out of conflict checks, range listings and fee
	 * allocation.
	 */
	private static final String COURSE_CREATE = 
			"create table if not exists " + COURSE_TABLE + " ( "
			+ "id INTEGER primary key autoincrement, "   //0：课程id
			+ " teacher text not null, "		//1:老师注册时的手机号码
			+ " student text not null, "		//2：学生姓名
			+ " starttime text not null, "		//3：课程的开始时间
			+ " endtime text not null, "		//4：课程的结束时间
			+ " address text not null, "		//5：地址
			+ " content text not null, "		//6：课程内容
			+ " weekid text not null, "			//7:周课程ID,当课程周复制时有效
			+ " hour text , " 					//8:课程时长
			+ " hourfee INTEGER, " 				//9:课程时长金额
			+ " pics text , " 					//10:课程图片
			+" state INTEGER, " 				//11:课程状态
			+" ispay INTEGER); ";   			//12: 是否收费 0不收费 1收费
	
	private static final String STUDENT_TABLE = "student";
	/**
	 * addStudent and addStudents look rows up by name alone, so one name maps to shared rows
	 * whatever the teacher; alpha holds the initial that getStudent and searchStudent sort by.
	 */
	private static final String STUDENT_CREATE = 
			"create table if not exists " + STUDENT_TABLE + " ( "
			+ "id INTEGER primary key autoincrement, "  //0：学生id
			+ " teacher text not null, " 		//1:老师注册时的手机号码
			+ " student text not null, " 		//2：学生姓名
			+ " alpha text not null, " 			//3：学生姓名首字母
			+ " phone text not null, " 			//4：学生电话
			+ " hourfee INTEGER); "; 			//5: 每小时的收费，单位元
	
	private static final String FEE_TABLE = "fee";
	/**
	 * One row per payment; getTotalFee sums fee per student, and that sum feeds updateCourseIspay.
	 */
	private static final String FEE_CREATE = 
			"create table if not exists " + FEE_TABLE + " ( "
			+ "id INTEGER primary key autoincrement, " 	//0：学费ID
			+ " teacher text not null, " 		//1:老师注册时的手机号码
			+ " student text not null, " 		//2：学生姓名
			+ " method INTEGER, "				//3:付费途径
			+ " time text not null, " 			//4：学费时间
			+ " fee INTEGER); ";  				//5: 金额，单位元

	
	
	
	/**
	 * Runs only when the file doesn't exist yet and builds the tables with every current column,
	 * so onUpgrade never runs on a fresh install. The tables have no foreign keys, so their
	 * creation order is free.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(COURSE_CREATE);
		db.execSQL(FEE_CREATE);
		db.execSQL(STUDENT_CREATE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		Log.i(TAG, "onUpgrade:" + oldVersion+","+newVersion);
		
		// Each block runs when the stored version is below its number and the target reaches it,
		// so a jump from 1 to 4 applies all three blocks in order, and a jump from 3 to 4 applies
		// only the last.
		if ((oldVersion < 2) && (newVersion >= 2)) {
			String sql = " alter table " + COURSE_TABLE + " add column weekid text";
			Log.i(TAG, "sql="+sql);
			db.execSQL(sql);
		}
	
		if ((oldVersion < 3) && (newVersion >= 3)) {
			String sql = " alter table " + STUDENT_TABLE + " add column alpha text";
			Log.i(TAG, "sql="+sql);
			db.execSQL(sql);
		}
		
		// Three columns are added in one step; SQLiteOpenHelper runs onUpgrade inside a
		// transaction, so if any ALTER throws, the stored version stays unchanged.
		if ((oldVersion < 4) && (newVersion >= 4)) {
			String sql = " alter table " + FEE_TABLE + " add column method INTEGER";
			String sql1 = " alter table " + COURSE_TABLE + " add column pics text";
			String sql2 = " alter table " + COURSE_TABLE + " add column hourfee text";
			Log.i(TAG, "sql="+sql);
			db.execSQL(sql);
			db.execSQL(sql1);
			db.execSQL(sql2);
		}
		
	}
	
	
    /**
     * Lists the other same-day courses that a course's time is checked against: same teacher,
     * state not 2, id different from the given course's, ordered by start ascending, which
     * isTimeFree depends on. A new course whose id is null binds the text null, which matches no
     * integer id, so nothing is excluded.
     */
    public List<Course> getTodayCourse(Course course) {
        Log.i(TAG, "getTodayCourse");
        List<Course> list = new ArrayList<Course>();
        
       String time = course.getStarttime();
       // The window spans the start's calendar day: yyyyMMdd1030 gives yyyyMMdd0000 to
       // yyyyMMdd2359. Both bounds are strict, so a course starting at 0000 or ending at 2359 is
       // left out. A start shorter than eight characters makes substring throw.
       String starttime = time.substring(0, 8) + "0000";
       String endtime = time.substring(0, 8) + "2359";
       
       Log.i(TAG, "starttime=" + starttime + "endtime=" + endtime);
       String sql = "SELECT id,teacher,student,starttime,endtime,address,content,hour,state,ispay,weekid FROM "
           + COURSE_TABLE
           + " where teacher = ?"
           + " AND state!=2" 
           + " AND starttime>?"
           + " AND endtime<?"
           + " AND id!=?"
           + " order by starttime asc"
           + " ;";
       Log.i(TAG, "sql=" + sql);
       SQLiteDatabase db = this.getReadableDatabase();
       // Bind order follows the placeholders: teacher, window start, window end, excluded id.
       Cursor cursor = db.rawQuery(sql, new String[] {
               String.valueOf(UserTools.getCurrentUser(context)), starttime, endtime,
               String.valueOf(course.getId()) });
       if (cursor != null && cursor.moveToFirst()) {
           do {
               Course newCourse = new Course();
               newCourse.setId(cursor.getString(0));
               newCourse.setTeacher(cursor.getString(1));
               newCourse.setStudent(cursor.getString(2));
               newCourse.setStarttime(cursor.getString(3));
               newCourse.setEndtime(cursor.getString(4));
               newCourse.setAddress(cursor.getString(5));
               newCourse.setContent(cursor.getString(6));
               // hour is read as text and parsed; a row whose hour is null makes parseDouble throw
               // and ends the whole listing.
               newCourse.setHour(Double.parseDouble(cursor.getString(7)));
               newCourse.setState(cursor.getInt(8));
               newCourse.setIspay(cursor.getInt(9));
               newCourse.setWeekid(cursor.getString(10));
               list.add(newCourse);
           } while (cursor.moveToNext());
       }
       // Reached for empty and non-empty results alike, so the cursor is closed either way.
       if (cursor != null) {
           cursor.close();
       }
       return list;
   }
	
	
	/**
	 * Inserts each course as given, without the conflict check, existence check or paid-flag
	 * recompute of the single-course paths. It runs one statement at a time with no transaction,
	 * so a failure leaves earlier rows in place.
	 */
	public void addCourses(List<Course> list){
		Log.i(TAG, "addCourses");
		SQLiteDatabase db = getWritableDatabase();
		for(Course course:list){

			// hour, state, ispay and hourfee are spliced in as their Java text forms, so hour 1.5
			// becomes the literal 1.5, while the text fields are bound. pics gets a space
			// appended, so a null pics is stored as the text null followed by a space.
			String sql = "INSERT INTO "+ COURSE_TABLE + " (teacher,student,starttime,endtime,address,content,hour,state,ispay,weekid,hourfee,pics)"
					+ " VALUES " + "(?,?,?,?,?,?,"
					+ course.getHour() + ","
					+ course.getState() + ","
					+ course.getIspay()+","
					+ "?,"
					+ course.getHourfee()+","
					+ "?"
					+")";
			Log.i(TAG, "sql=" + sql);
			db.execSQL(sql, new Object[] {
					String.valueOf(course.getTeacher()),
					String.valueOf(course.getStudent()),
					String.valueOf(course.getStarttime()),
					String.valueOf(course.getEndtime()),
					String.valueOf(course.getAddress()),
					String.valueOf(course.getContent()),
					String.valueOf(course.getWeekid()),
					course.getPics() + " " });
						
		}

	}
	
	/**
	 * Saves one course only if isTimeFree finds a gap for it among the other same-day courses;
	 * otherwise it returns false and writes nothing. An existing id is updated without touching
	 * weekid or pics, and any other id inserts a new row. Paid flags of the course's student are
	 * then recomputed.
	 */
	public boolean addCourse(Course course) {
		Log.i(TAG, "addCourse");
		List<Course> temp_list = getTodayCourse(course);
		boolean isadd = isTimeFree(temp_list, course);
		if (!isadd)
			return false;
	
		String sql = "SELECT * FROM " + COURSE_TABLE + " where id=?";
		Log.i(TAG, "sql=" + sql);
		SQLiteDatabase db = getWritableDatabase();
		// A null id binds the text null, finds no row and takes the insert path.
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(course.getId()) });
		
		if (cursor != null && cursor.moveToFirst()) {
			db.execSQL("update " + COURSE_TABLE
					+ " set teacher=?"
					+ ", student=?"
					+ ",starttime=?"
					+ ", endtime=?"
					+ ",address=?"
					+ ",content=?"
					+ ", hour=" + course.getHour()
					+ ",state="+ course.getState()
					+ ",hourfee="+ course.getHourfee()
					+ ",ispay="+ course.getIspay()
					+ " where id=?",
					new Object[] {
							String.valueOf(course.getTeacher()),
							String.valueOf(course.getStudent()),
							String.valueOf(course.getStarttime()),
							String.valueOf(course.getEndtime()),
							String.valueOf(course.getAddress()),
							String.valueOf(course.getContent()),
							String.valueOf(course.getId()) });
			cursor.close();
		} else {
			if (cursor != null) cursor.close();
			// This insert lists pics before hourfee and weekid, so the bound array ends with pics
			// then weekid; reordering either list alone would swap the two values.
			sql = "INSERT INTO "+ COURSE_TABLE + " (teacher,student,starttime,endtime,address,content,hour,state,ispay,pics,hourfee,weekid)"
					+ " VALUES " + "(?,?,?,?,?,?,"
					+ course.getHour() + ","
					+ course.getState() + ","
					+ course.getIspay()+","
					+ "?,"
					+ course.getHourfee()+
					",? )";
			db.execSQL(sql, new Object[] {
					String.valueOf(course.getTeacher()),
					String.valueOf(course.getStudent()),
					String.valueOf(course.getStarttime()),
					String.valueOf(course.getEndtime()),
					String.valueOf(course.getAddress()),
					String.valueOf(course.getContent()),
					String.valueOf(course.getPics()),
					String.valueOf(course.getWeekid()) });
		}
		
		// Runs after the write so the new or changed course takes part in the fee allocation.
		updateCourseIspay(course.getStudent());
		return true;

	}
	
	/**
	 * 新增或更新单个课程，已结束的课程自动签到
	 */
	 private boolean addCourseOne(Course course) {
	    // Unlike addCourse(Course), this does no conflict check and doesn't recompute paid flags;
	    // its callers handle those. It returns true on every path, or throws.
	    Log.i(TAG, "addCourse");
	    
	    // A course whose end time is at or before the current clock is saved with state 1,
	    // whatever state it carried, and the object passed in is changed as well.
	    if(TimeTools.getTimeInMillis(course.getEndtime())<=System.currentTimeMillis()){
	      context.getSharedPreferences("teacher", Context.MODE_PRIVATE);
	      int type = Constants.SIGN_AUTO;
	      if (type == Constants.SIGN_AUTO) {
	        course.setState(1);
	      }
	    }

	    String sql = "SELECT * FROM " + COURSE_TABLE + " where id=?";
	    Log.i(TAG, "sql=" + sql);
	    SQLiteDatabase db = getWritableDatabase();
	    Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(course.getId()) });
	    
	    if (cursor != null && cursor.moveToFirst()) {
	      // Unlike addCourse(Course), the update also writes weekid and pics, so a copy made by
	      // the weekly loop takes that loop's empty pics.
	      db.execSQL("update " + COURSE_TABLE
	          + " set teacher=?"
	          + ", student=?"
	          + ",starttime=?"
	          + ", endtime=?"
	          + ",address=?"
	          + ",content=?"
	          + ", hour=" + course.getHour()
	          + ",state="+ course.getState()
	          + ",hourfee="+ course.getHourfee()
	          + ",ispay="+ course.getIspay()
	          + ",weekid=?"
	          + ",pics=?"
	          + " where id=?",
	          new Object[] {
	              String.valueOf(course.getTeacher()),
	              String.valueOf(course.getStudent()),
	              String.valueOf(course.getStarttime()),
	              String.valueOf(course.getEndtime()),
	              String.valueOf(course.getAddress()),
	              String.valueOf(course.getContent()),
	              String.valueOf(course.getWeekid()),
	              String.valueOf(course.getPics()),
	              String.valueOf(course.getId()) });
	      cursor.close();
	    } else {
	      if (cursor != null) cursor.close();
	      // The placeholders after content are weekid then pics, matching the last two bound
	      // values.
	      sql = "INSERT INTO "+ COURSE_TABLE + " (teacher,student,starttime,endtime,address,content,hour,state,ispay,weekid,pics,hourfee)"
	          + " VALUES " + "(?,?,?,?,?,?,"
	          + course.getHour() + ","
	          + course.getState() + ","
	          + course.getIspay()+","
	          + "?,"
	          + "?,"
	          + course.getHourfee() + " " +
	          ")";
	      db.execSQL(sql, new Object[] {
	          String.valueOf(course.getTeacher()),
	          String.valueOf(course.getStudent()),
	          String.valueOf(course.getStarttime()),
	          String.valueOf(course.getEndtime()),
	          String.valueOf(course.getAddress()),
	          String.valueOf(course.getContent()),
	          String.valueOf(course.getWeekid()),
	          String.valueOf(course.getPics()) });
	    }
	   
	    return true;

	  }
	
	 /**
	  * 按周重复添加课程
	  * @param course 课程
	  * @param student 学生
	  * @param week 持续星期数
	  */
	 public boolean addCourse(Course course,Student student,int week) {
	    Log.i(TAG, "addCourse");
	    // The student is saved or updated by name before any course is written;
	    // getCourseWithStudent lists only courses whose student name has a student row.
	    addStudent(student);
	    String starttime = course.getStarttime();
	    String endtime = course.getEndtime();
	    // Only a run of more than one week gets a fresh weekid; a single course keeps whatever
	    // weekid it already has, which deleteCourseByWeekid later matches on.
	    if(week>1){
      	  String weekid = TimeTools.getWeekid(starttime);
      	  course.setWeekid(weekid);
        }
	    
	    //添加课程
	    boolean isOk=true;
	    // A do-while, so at least one course is saved even when week is 0 or less. Each pass saves
	    // the course, then moves both times one week on and clears state, content and pics, so
	    // only the first copy keeps them. With week 3 the course is saved at its own time, one
	    // week later and two weeks later, and then week reaches 0. The id is never cleared, and
	    // since addCourseOne always returns true, the count alone ends the loop.
	    do {
	      Log.e("dbtrace", "week:"+week+",startTime:"+starttime);
	      isOk = addCourseOne(course);
	      starttime = TimeTools.getTimeInNextWeek(starttime);
	      endtime = TimeTools.getTimeInNextWeek(endtime);
	      course.setStarttime(starttime);
	      course.setEndtime(endtime);
	      course.setState(0);
	      course.setContent("");
	      course.setPics("");
	      week--;
        } while (isOk&&(week>0));
	   
	    
	   // The loop changes times but not the student, so this recomputes for the same student; the
	   // caller's course object now holds times one week past the last saved copy.
	   updateCourseIspay(course.getStudent());
	   return true;
	 
	 }
	 /**
	  * 返回指定周数内第一个时间冲突的课程，没有冲突时返回null
	  * @param course
	  * @param week
	  */
	 public Course checkCanAddCourse(Course course,int week) {
      // Walks week consecutive weeks from the course's own time and returns the first other course
      // that overlaps it, or null. The given course is moved forward in place: with no conflict
      // its times end week weeks later, and on a conflict they stay at the week that clashed. A
      // week of 0 or less checks nothing and returns null.
      String starttime = course.getStarttime();
      String endtime = course.getEndtime();
      int i;
      List<Course> temp_list;
      Course temp=null;
      for(i = week;i>0;i--){
        // getTodayCourse is rerun each pass with the shifted start, so the window follows the week
        // being checked.
        temp_list = getTodayCourse(course);
        temp = isTimeFreeNew(temp_list, course);
        if(temp!=null){
          break;
        }
        starttime = TimeTools.getTimeInNextWeek(starttime);
        endtime = TimeTools.getTimeInNextWeek(endtime);
        course.setStarttime(starttime);
        course.setEndtime(endtime);
      }
      return temp;
     }
   
   /**
    * 
    * @param list
    * @param course
    * @return 与该课程时间冲突的课程，没有冲突时返回null
    */
   private Course isTimeFreeNew(List<Course> list,Course course) {
   
	   // Unlike isTimeFree, this reports which course clashes and doesn't need the list sorted,
	   // since each listed course is tested on its own.
	   Course temp=null;

	     Log.i(TAG, "isTimeFree course " + course.toString());
	     if ((list != null) && (list.isEmpty())) {

	     }

	     // Characters 8 to 11 of a yyyyMMddHHmm time are HHmm, so 1030 becomes the integer 1030;
	     // comparing these integers works within one day because HHmm grows with the clock.
	     int starttimeA = Integer.parseInt(course.getStarttime().substring(8, 12));
	     int endtimeA = Integer.parseInt(course.getEndtime().substring(8, 12));

	     // A null list would throw here; getTodayCourse always returns a list.
	     for (int i = 0; i < list.size(); i++) {
	    	 
	    	 //当新建的时候要判断的课程id为空，当编辑课程的时候要判断的课程Id不为空
	    	 //为了避免编辑课程的时候，和原状态冲突，加上这个判断
	    	 if(!TextUtils.isEmpty(course.getId())&&course.getId().equals(list.get(i).getId())){
	    		 continue;
	    	 }
	         Log.i(TAG, "isTimeFree " + i + " " + list.get(i).toString());
	         int starttimeB = Integer.parseInt(list.get(i).getStarttime().substring(8, 12));
	         int endtimeB = Integer.parseInt(list.get(i).getEndtime().substring(8, 12));
	         
	         // A conflict is reported when the other course starts inside this one, ends inside
	         // it, lies within it, or contains it. Example: this 1000-1100 and other 1030-1130 match the first
	         // test. Times that only touch, such as 1100-1200, do not count.
	         if ((starttimeB > starttimeA)&& (starttimeB < endtimeA)) {
	        	 temp = list.get(i);
	        	 break;
	         }
	         if ((endtimeB > starttimeA)&& (endtimeB < endtimeA)) {
	        	 temp = list.get(i);
	        	 break;
	         }
	         if ((starttimeA <= starttimeB) && (endtimeA >= endtimeB)) {
	             temp = list.get(i);
	             break;
	           }
	         if ((starttimeB <= starttimeA) && (endtimeB >= endtimeA)) {
	             temp = list.get(i);
	             break;
	         }
	     }

	     Log.i(TAG, "isTimeFree i=099999 ");
	    
	     return temp;
	  }
	
	 /**
	  * 根据星期ID更新课程内容
	  * @param course 课程
	  * @param student 学生
	  * @param week 持续星期数
	  */
	 public boolean updateCourse(Course course,Student student,int week) {
	    Log.i(TAG, "addCourse");
	    // With one week the course is saved in place through addCourseOne, without a conflict
	    // check. Otherwise this course and its later copies are deleted by weekid, and the run is
	    // rebuilt from the course's times with a new weekid; that path saves the student and
	    // recomputes paid flags a second time.
	    addStudent(student);
	    	//如果只有一个课程的话，直接更新
	    	if(week==1){
	    		addCourseOne(course);
	    	}else{
	    		//先删除周课程，然后插入新的周课程
	    		deleteCourseByWeekid(course);
	    		addCourse(course, student, week);
	    	}
	    
	    updateCourseIspay(course.getStudent());
	    return true;

	  }
	 
	 
	 
	 /**
	  * Deletes courses with the same weekid and student whose start is at or after this course's
	  * start, for every teacher. A course saved through addCourseOne without a weekid holds the
	  * text null, and a null weekid here binds the same text, so such courses of the student
	  * match.
	  */
	 public void deleteCourseByWeekid(Course course) {
	    Log.i(TAG, "deleteCourseByWeekid");
	      String sql = "delete from "+COURSE_TABLE
	          +" where weekid=?"
	          +" AND student = ?"
	          + " AND starttime>=?";
	      Log.i(TAG, "deleteCourseByWeekid sql=" + sql);
	      SQLiteDatabase db = getWritableDatabase();
	      db.execSQL(sql, new Object[] {
	          String.valueOf(course.getWeekid()),
	          String.valueOf(course.getStudent()),
	          String.valueOf(course.getStarttime()) });
	  }
	
	  /**
	   * Returns true when the new course fits a gap in the same-day list, which must be sorted by
	   * start: before the first course, between the previous end and the next start, or after the
	   * last end. An empty or null list means the day is free. Example with 0900-1000 and
	   * 1100-1200: 1000-1100 passes at i=1 because 1000<1100, 1100<=1100 and 1000>=1000. 1030-1130
	   * fails both gap tests and the after-last test 1030>=1200, so the result is false.
	   */
	  private boolean isTimeFree(List<Course> list, Course course) {
	    boolean isAdd = false;
	    Log.i(TAG, "isTimeFree course " + course.toString());
	    if ((list != null) && (!list.isEmpty())) {
	      for (int i = 0; i < list.size(); i++) {
	        Log.i(TAG, "isTimeFree " + i + " " + list.get(i).toString());
	        int starttimeA = Integer.parseInt(course.getStarttime().substring(
	            8, 12));
	        int endtimeA = Integer.parseInt(course.getEndtime().substring(8, 12));

	        int starttimeB = Integer.parseInt(list.get(i).getStarttime()
	            .substring(8, 12));
	        int endtimeB = Integer.parseInt(list.get(i).getEndtime()
	            .substring(8, 12));

	        Log.i(TAG, "starttimeA =" + starttimeA + "endtimeA = " + endtimeA);
	        Log.i(TAG, "starttimeB =" + starttimeB + "endtimeB = " + endtimeB);
	        
	        //对比课程A(要添加的课程)与课程B(现有课程的)时间是否有冲突
	        if (i == 0) {
	          Log.i(TAG, "isTimeFree i=0 ");
	          // To fit before the first course, the new course must start earlier and end no later
	          // than that course starts, so 0800-0900 ahead of a 0900 start counts as free.
	          if ((starttimeA < starttimeB) && (endtimeA <= starttimeB)) {
	            isAdd = true;
	            Log.i(TAG, "isTimeFree i=0 222");
	            return isAdd;
	          }
	        } else {
	          Log.i(TAG, "isTimeFree i=08888 ");
	          Integer.parseInt(list.get(i - 1).getStarttime()
	              .substring(8, 12));
	          // endtimeC is the previous course's end; the new course must start at or after it
	          // and end by the current course's start.
	          int endtimeC = Integer
	              .parseInt(list.get(i - 1).getEndtime().substring(8, 12));
	          if ((starttimeA < starttimeB) && (endtimeA <= starttimeB)
	              && (starttimeA >= endtimeC)) {
	            isAdd = true;
	            return isAdd;
	          }

	        }

	        if (i == list.size() - 1) {
	          Log.i(TAG, "isTimeFree i=04444 ");
	          // After the last course only the start is compared with that course's end; the end
	          // must stay below 2400 in HHmm terms.
	          if ((starttimeA >= endtimeB) && (endtimeA < 2400)) {
	            Log.i(TAG, "isTimeFree i=0 66666");
	            isAdd = true;
	            return isAdd;
	          }
	        }
	      }
	      Log.i(TAG, "isTimeFree i=099999 ");
	    } else {
	      isAdd = true;
	    }
	    // Reached with false when no gap matched in a non-empty list.
	    return isAdd;
	  }

	
	
	
	/**
	 * Spends the student's summed payments on their courses in start order, skipping state-2
	 * courses. Each course costs hour times the row's own hourfee. If what is left covers it, the
	 * course gets ispay 1 and the cost is subtracted; otherwise it gets 0 and the money carries
	 * over, so a later cheaper course can still be marked paid. Example: total 300 and costs 200,
	 * 200, 100 give flags 1, 0, 1 and leave 0. The course query matches the student name for every
	 * teacher.
	 */
	public void updateCourseIspay(String student) {
		double money;
		int total = getTotalFee(student);
		
		String sql = "SELECT id, hour,hourfee FROM "+ COURSE_TABLE 
				+ " where state != 2"
				+ " AND student = ?"
				+ " order by starttime asc;" ;
		Log.i(TAG,"sql="+ sql);
		// A writable handle is taken because each row is updated while the cursor over the same
		// table is still open.
		SQLiteDatabase db = this.getWritableDatabase();	
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(student) });
		if (cursor != null && cursor.moveToFirst()) {	
			do {
				String id = cursor.getString(0);
				double hour = Double.parseDouble(cursor.getString(1));
				int hourfee = cursor.getInt(2);
				int ispay=0;
				
				
				// money is a double, and casting back to int drops any fraction: 100 against 1.5
				// hours at 45 (67.5) leaves 32 rather than 32.5.
				money = total - hour*hourfee;
				if (money >= 0) {
					ispay = 1;
					total = (int) money;
				}
				
				// Every course has its flag rewritten, paid or not, so flags from earlier
				// allocations never linger; each update is its own statement with no transaction.
				sql = "update "+ COURSE_TABLE 
						+ " set ispay= " + ispay 
						+ " where id= ?;";
				Log.i(TAG,"sql="+ sql);
				db.execSQL(sql, new Object[] { id });				
			}while (cursor.moveToNext());
		}	
		if (cursor != null) {
			cursor.close();
		}
	}
	

	/**
	 * Marks every course of the current teacher that has ended by now as state 1, except
	 * courses in state 2. Any exception is swallowed, and states are then left as they were.
	 */
	public void updateCourseState() {
		
		try {
			Calendar calendar = Calendar.getInstance(); // 获取系统时间
		
			// The current time is formatted in the device's default time zone in the same
			// yyyyMMddHHmm shape as stored times, so the end comparison works as text; an end of
			// HHmm 1100 is at or before a now of 1130 on the same day.
			SimpleDateFormat sdformat = new SimpleDateFormat("yyyyMMddHHmm");
			String time = sdformat.format(calendar.getTime());
			String sql = "update " + COURSE_TABLE 
					+ " set state = 1 "
					+ " where teacher = ?"
					+" AND state != 2"
					+" AND endtime <=?";
			Log.i(TAG, "sql=" + sql);
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(sql, new Object[] { String.valueOf(UserTools.getCurrentUser(context)), time });
		}catch(Exception e){
			
		}
	}

	/**
	 * Writes only the state and doesn't recompute paid flags; because updateCourseIspay skips
	 * state-2 courses, a move to or from state 2 shows in the flags only at its next call.
	 */
	public void updateCourseState(Course course) {
		String sql = "update " + COURSE_TABLE 
				+ " set state= " + course.getState() 
				+ " where id= ?;";
		Log.i(TAG, "sql=" + sql);
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql, new Object[] { String.valueOf(course.getId()) });
	}
	
	/**
	 * Deletes by id only when the row exists, and only then recomputes the paid flags of the
	 * student named on the passed course; a missing id changes nothing.
	 */
	public void deleteCourse(Course course) {
		Log.i(TAG, "deleteCourse");
		String sql = "SELECT * FROM " + COURSE_TABLE 
				+ " where id=?";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(course.getId()) });
		if (cursor != null && cursor.moveToFirst()) {
			db.execSQL("delete from " + COURSE_TABLE + " where id=?",
					new Object[] { String.valueOf(course.getId()) });
			cursor.close();
			updateCourseIspay(course.getStudent());
		}
	
	}
	

	
	
	/**
	 * With more than one week, this course and its later copies sharing weekid and student are
	 * deleted, earlier weeks stay, and paid flags aren't recomputed on that path. Otherwise only
	 * this course's row goes, with the recompute done by deleteCourse(Course).
	 */
	public void deleteCourse(Course course,int week){
		Log.i(TAG, "deleteCourse");
		
		//如果只有一个课程的话，直接删除
    	if(week>1){
    		deleteCourseByWeekid(course);
    	}else{
    		deleteCourse(course);   		
    	}
	}
	
	
	/**
	 * Clears only the current teacher's courses and leaves fees, students and paid flags alone.
	 */
	public void deleteAllCourses(){
		Log.i(TAG, "deleteAllCourses");
		String sql = "DELETE FROM " + COURSE_TABLE 
				+ " where teacher =?";
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql, new Object[] { String.valueOf(UserTools.getCurrentUser(context)) });
	}
	
	
    public List<Course> getCourse() {
        // Returns every course of the current teacher in no set order, with weekid, hourfee and
        // pics filled.
        List<Course> list = new ArrayList<Course>();      
        String sql = "SELECT id,teacher,student,starttime,endtime,address,content,hour,state,ispay,weekid,hourfee,pics FROM "
            + COURSE_TABLE
            + " where teacher = ? ;";
            
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(UserTools.getCurrentUser(context)) });
        if (cursor != null && cursor.moveToFirst()) {
            do {
                Course course = new Course();
                course.setId(cursor.getString(0));
                course.setTeacher(cursor.getString(1));
                course.setStudent(cursor.getString(2));
                course.setStarttime(cursor.getString(3));
                course.setEndtime(cursor.getString(4));
                course.setAddress(cursor.getString(5));
                course.setContent(cursor.getString(6));
                course.setHour(Double.parseDouble(cursor.getString(7)));
                course.setState(cursor.getInt(8));
                course.setIspay(cursor.getInt(9));
                course.setWeekid(cursor.getString(10));
                course.setHourfee(cursor.getInt(11));
                course.setPics(cursor.getString(12));
                list.add(course);
            } while (cursor.moveToNext());
            cursor.close();
        }
        return list;
    }
	
	
	
	
	//获取学生的所有课程
	public List<Course> getCourse(String student){

		// Lists the student's courses newest first, state 2 included; weekid, hourfee and pics
		// aren't selected, so they keep Course's defaults.
		List<Course> list = new ArrayList<Course>();
		
		String sql = "SELECT id,teacher,student,starttime,endtime,address,content,hour,state,ispay FROM "+ COURSE_TABLE 
				+ " where teacher = ?" 
				+" AND student =? order by starttime desc;" ;
		
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] {
				String.valueOf(UserTools.getCurrentUser(context)), String.valueOf(student) });
		if (cursor != null && cursor.moveToFirst()) {	
			do {		
				Course course = new Course();					
				course.setId(cursor.getString(0));
				course.setTeacher(cursor.getString(1));
				course.setStudent(cursor.getString(2));
				course.setStarttime(cursor.getString(3));
				course.setEndtime(cursor.getString(4));
				course.setAddress(cursor.getString(5));
				course.setContent(cursor.getString(6));
				course.setHour(Double.parseDouble(cursor.getString(7)));
				course.setState(cursor.getInt(8));
				course.setIspay(cursor.getInt(9));						
				
				list.add(course);	
			} while (cursor.moveToNext());
			cursor.close();
		}
		return list;
	}
	
	//获取学生签字的所有课程
	public List<Course> getSignCourse(String student){
		
		// Only state-1 courses, newest first, with hourfee filled but not weekid or pics.
		List<Course> list = new ArrayList<Course>();
			
			String sql = "SELECT id,teacher,student,starttime,endtime,address,content,hour,state,ispay,hourfee FROM "+ COURSE_TABLE 
					+ " where teacher = ?" 
					+" AND student =?"
					+" AND state = 1"  
					+ " order by starttime desc;" ;
			
			SQLiteDatabase db = this.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, new String[] {
					String.valueOf(UserTools.getCurrentUser(context)), String.valueOf(student) });
			if (cursor != null && cursor.moveToFirst()) {	
				do {		
					Course course = new Course();					
					course.setId(cursor.getString(0));
					course.setTeacher(cursor.getString(1));
					course.setStudent(cursor.getString(2));
					course.setStarttime(cursor.getString(3));
					course.setEndtime(cursor.getString(4));
					course.setAddress(cursor.getString(5));
					course.setContent(cursor.getString(6));
					course.setHour(Double.parseDouble(cursor.getString(7)));
					course.setState(cursor.getInt(8));
					course.setIspay(cursor.getInt(9));
					course.setHourfee(cursor.getInt(10));
					
					
					list.add(course);	
				} while (cursor.moveToNext());
				cursor.close();
			}
			return list;
		}
	
	
	//获取时间段上的课程
	public List<Course> getCourse(String starttime,String endtime){
		// Returns courses lying wholly inside the range, both ends inclusive, state 2 excluded,
		// earliest first. A course that starts before the range or ends after it is left out even
		// though it overlaps.
		List<Course> list = new ArrayList<Course>();
		String sql = "SELECT id,teacher,student,starttime,endtime,address,content,hour,state,ispay,weekid,pics,hourfee FROM "
		+ COURSE_TABLE
		+ " where teacher = ?"
		+" AND endtime <= ?"
		+ " AND starttime>=?"
		+ " AND  state !=2 "
		+ " order by starttime asc ;";
		
		
		Log.i(TAG, "sql=" + sql);
		SQLiteDatabase db = this.getReadableDatabase();
		// Bind order follows the placeholders, so the range end comes before the range start.
		Cursor cursor = db.rawQuery(sql, new String[] {
				String.valueOf(UserTools.getCurrentUser(context)), String.valueOf(endtime),
				String.valueOf(starttime) });
		if (cursor != null && cursor.moveToFirst()) {
			do {
				Course course = new Course();
				course.setId(cursor.getString(0));
				course.setTeacher(cursor.getString(1));
				course.setStudent(cursor.getString(2));
				course.setStarttime(cursor.getString(3));
				course.setEndtime(cursor.getString(4));
				course.setAddress(cursor.getString(5));
				course.setContent(cursor.getString(6));
				course.setHour(Double.parseDouble(cursor.getString(7)));
				course.setState(cursor.getInt(8));
				course.setIspay(cursor.getInt(9));		
				course.setWeekid(cursor.getString(10));
				course.setPics(cursor.getString(11));		
				course.setHourfee(cursor.getInt(12));
				list.add(course);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return list;
	}
	
	//获取时间段上的学生签字的课程
   public List<Course> getSignCourse(String starttime,String endtime){
	        // Same range rules as getCourse(String, String), but only state-1 courses.
	        List<Course> list = new ArrayList<Course>();
	        String sql = "SELECT id,teacher,student,starttime,endtime,address,content,hour,state,ispay,weekid,pics,hourfee FROM "
	        + COURSE_TABLE
	        + " where teacher = ?"
	        +" AND endtime <= ?"
	        + " AND starttime>=?"
	        + " AND  state =1 "
	        + " order by starttime asc ;";
	        
	        
	        Log.i(TAG, "sql=" + sql);
	        SQLiteDatabase db = this.getReadableDatabase();
	        Cursor cursor = db.rawQuery(sql, new String[] {
	                String.valueOf(UserTools.getCurrentUser(context)), String.valueOf(endtime),
	                String.valueOf(starttime) });
	        if (cursor != null && cursor.moveToFirst()) {
	            do {
	                Course course = new Course();
	                course.setId(cursor.getString(0));
	                course.setTeacher(cursor.getString(1));
	                course.setStudent(cursor.getString(2));
	                course.setStarttime(cursor.getString(3));
	                course.setEndtime(cursor.getString(4));
	                course.setAddress(cursor.getString(5));
	                course.setContent(cursor.getString(6));
	                course.setHour(Double.parseDouble(cursor.getString(7)));
	                course.setState(cursor.getInt(8));
                    course.setIspay(cursor.getInt(9));      
                    course.setWeekid(cursor.getString(10));
                    course.setPics(cursor.getString(11));       
                    course.setHourfee(cursor.getInt(12));
	                list.add(course);
	            } while (cursor.moveToNext());
	            cursor.close();
	        }
	        return list;
	    }
   
   //获取时间段上的学生签字的课程包括签字的和没签字的
   public List<Course> getCourseWithStudent(String starttime,String endtime){
       // Same range and state rules as getCourse(String, String), joined to student rows by name
       // to add the phone. A course whose student has no row is left out. The student side isn't
       // filtered by teacher, so a name with several rows lists the course once per row.
       List<Course> list = new ArrayList<Course>();
       
       String sql = "SELECT a.id,a.teacher,a.student,a.starttime,a.endtime,a.address,a.content,a.hour,a.state,a.ispay,a.weekid,a.pics,a.hourfee,b.phone FROM "
 	        + COURSE_TABLE +" a,"
 	        + STUDENT_TABLE +" b "
 	        + " where a.teacher = ?"
 	        + " AND a.student = b.student"
 	        +" AND a.endtime <= ?"
 	        + " AND a.starttime>=?"
 	        + " AND  a.state !=2 "
 	        + " order by a.starttime asc ;";
       
       Log.i(TAG, "sql=" + sql);
       SQLiteDatabase db = this.getReadableDatabase();
       Cursor cursor = db.rawQuery(sql, new String[] {
               String.valueOf(UserTools.getCurrentUser(context)), String.valueOf(endtime),
               String.valueOf(starttime) });
       if (cursor != null && cursor.moveToFirst()) {
           do {
               Course course = new Course();
               course.setId(cursor.getString(0));
               course.setTeacher(cursor.getString(1));
               course.setStudent(cursor.getString(2));
               course.setStarttime(cursor.getString(3));
               course.setEndtime(cursor.getString(4));
               course.setAddress(cursor.getString(5));
               course.setContent(cursor.getString(6));
               course.setHour(Double.parseDouble(cursor.getString(7)));
               course.setState(cursor.getInt(8));
               course.setIspay(cursor.getInt(9));      
               course.setWeekid(cursor.getString(10));
               course.setPics(cursor.getString(11));       
               course.setHourfee(cursor.getInt(12));
               course.setStudentPhone(cursor.getString(13));
               list.add(course);
           } while (cursor.moveToNext());
           cursor.close();
       }
       return list;
   }
	
	
	
	/**
	 * Saves the student first, then updates the fee by id or inserts it; fee and method are
	 * spliced in as numbers and the rest is bound. The fee's student then has paid flags
	 * recomputed.
	 */
	public void addFee(Fee fee,Student student) {
		Log.i(TAG, "addFee");
		addStudent(student);
		String sql = "SELECT student FROM " + FEE_TABLE + " where id=?;";
		Log.i(TAG, "sql=" + sql);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(fee.getId()) });

		if (cursor != null && cursor.moveToFirst()) {
			sql = "update " + FEE_TABLE
					+ " set teacher = ?"
					+ ",student=?"
					+ ",time=?"
					+ ",fee=" + fee.getFee()
					+ ",method=" + fee.getMethod()
					+ " where id= ?"
					+ ";";
			Log.i(TAG, "sql=" + sql);
			db.execSQL(sql, new Object[] {
					String.valueOf(fee.getTeacher()),
					String.valueOf(fee.getStudent()),
					String.valueOf(fee.getTime()),
					String.valueOf(fee.getId()) });
			cursor.close();
		} else {
			if (cursor != null) cursor.close();
			sql = "INSERT INTO " + FEE_TABLE
					+ " (teacher,student,time,fee,method)"
					+ " VALUES " + "(?,?,?,"
					+ fee.getFee() + ","
					+ fee.getMethod()
					+ " )";
			Log.i(TAG, "sql=" + sql);
			db.execSQL(sql, new Object[] {
					String.valueOf(fee.getTeacher()),
					String.valueOf(fee.getStudent()),
					String.valueOf(fee.getTime()) });

		}
		// Only the student now on the fee is recomputed; an update that moved the fee to another
		// student leaves the earlier student's flags as they were.
		updateCourseIspay(fee.getStudent());
	}
	
	/**
	 * 删除学生的时候，把学生相关的数据都删除
	 * @param name
	 * @return
	 */
	public boolean deleteStudent(String name){
		// All three deletes run in one transaction: endTransaction in finally rolls back unless
		// setTransactionSuccessful was reached, so a failure leaves fees, courses and the student
		// row untouched and returns false. The finally also closes the helper's shared database;
		// later calls reopen it through getReadableDatabase or getWritableDatabase.
		SQLiteDatabase db = this.getWritableDatabase();
	    try{
	    	Object[] args = new Object[] {
	    			String.valueOf(UserTools.getCurrentUser(context)), String.valueOf(name) };
	    	//删除学费表中的数据，根据学生删除
	    	String fee_sql = "DELETE FROM " + FEE_TABLE 
					+ " where teacher =?"
					+ " AND student=?";
		    //删除课程表中的数据，根据学生删除
			String course_sql = "DELETE FROM " + COURSE_TABLE 
					+ " where teacher =?"
					+ " AND student=?";
			
			//删除学生表中的数据
			String student_sql = "DELETE FROM " + STUDENT_TABLE 
					+ " where teacher =?"
					+ " AND student=?";
			
			 db.beginTransaction();
			 db.execSQL(fee_sql, args);
			 db.execSQL(course_sql, args);
			 db.execSQL(student_sql, args);
		     db.setTransactionSuccessful();
	    }catch(Exception e){
	    	return false;
	    }finally{
	    	db.endTransaction();
	    	db.close();
	    }
	    return true;
				
	}
	
	
	
	
	
	
	/**
	 * Inserts every fee as given, with no id check and no paid-flag recompute, one statement per
	 * fee and without a transaction.
	 */
	public void addFees(List<Fee> list) {
		Log.i(TAG, "addFees");
		
		SQLiteDatabase db = getWritableDatabase();
		for(Fee fee:list){
			String sql = "INSERT INTO " + FEE_TABLE 
					+ " (teacher,student,time,fee,method)" 
					+ " VALUES " + "(?,?,?,"
					+ fee.getFee() + ","
					+ fee.getMethod() + " )";
			Log.i(TAG, "sql=" + sql);
			db.execSQL(sql, new Object[] {
					String.valueOf(fee.getTeacher()),
					String.valueOf(fee.getStudent()),
					String.valueOf(fee.getTime()) });
		}
	    
		
	}
	
	/**
	 * The paid-flag recompute runs even when no fee had that id.
	 */
	public void deleteFee(Fee fee) {
		Log.i(TAG, "deleteFee");
		String sql = "SELECT * FROM " + FEE_TABLE 
				+ " where id=?";

		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(fee.getId()) });
		if (cursor != null && cursor.moveToFirst()) {
			db.execSQL("delete from " + FEE_TABLE + " where id=?",
					new Object[] { String.valueOf(fee.getId()) });
			cursor.close();
		}
		updateCourseIspay(fee.getStudent());
	}

	/**
	 * Clears only the current teacher's fees; course paid flags keep their old values.
	 */
	public void deleteAllFees() {
		Log.i(TAG, "deleteAllFees");
		String sql = "DELETE FROM " + FEE_TABLE 
				+ " where teacher =?";
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql, new Object[] { String.valueOf(UserTools.getCurrentUser(context)) });
	}

	//获取所有的学费
	public List<Fee> getFee() {
		// All fees of the current teacher, in no set order.
		List<Fee> list = new ArrayList<Fee>();
		String sql = "SELECT id,teacher,student,time,fee,method FROM "+ FEE_TABLE 
				 + " where teacher = ?" +" ;";
              SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(UserTools.getCurrentUser(context)) });
		if (cursor != null && cursor.moveToFirst()) {
			do {
				Fee fee = new Fee();
				fee.setId(cursor.getString(0));
				fee.setTeacher(cursor.getString(1));
				fee.setStudent(cursor.getString(2));
				fee.setTime(cursor.getString(3));
				fee.setFee(cursor.getInt(4));
				fee.setMethod(cursor.getInt(5));
				list.add(fee);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return list;
	}
	
	//获取学费
	public List<Fee> getFee(String student){
		// The student's fees, newest time first.
		List<Fee> list = new ArrayList<Fee>();
		String sql = "SELECT id,teacher,student,time,fee,method FROM "+ FEE_TABLE 
				 + " where teacher = ?" +" AND student =? order by time desc;" ;
        Log.i(TAG, "sql=" + sql);
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] {
				String.valueOf(UserTools.getCurrentUser(context)), String.valueOf(student) });
		if (cursor != null && cursor.moveToFirst()) {
			do {
				Fee fee = new Fee();
				fee.setId(cursor.getString(0));
				fee.setTeacher(cursor.getString(1));
				fee.setStudent(cursor.getString(2));
				fee.setTime(cursor.getString(3));
				fee.setFee(cursor.getInt(4));
				fee.setMethod(cursor.getInt(5));
				list.add(fee);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return list;
	}
	
	//获取时间段上学费
	public List<Fee> getFee(String starttime,String endtime){
		// Both ends are exclusive, unlike the inclusive course ranges above, so a fee at exactly
		// the range start or end is left out.
		List<Fee> list = new ArrayList<Fee>();
		String sql = "SELECT id,teacher,student,time,fee,method FROM "+ FEE_TABLE 
				 + " where teacher = ?" 
				 + " AND time < ?"
				 + " AND time>?" 
				 + " order by time desc;" ;
        Log.i(TAG, "sql=" + sql);
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] {
				String.valueOf(UserTools.getCurrentUser(context)), String.valueOf(endtime),
				String.valueOf(starttime) });
		if (cursor != null && cursor.moveToFirst()) {
			do {
				Fee fee = new Fee();
				fee.setId(cursor.getString(0));
				fee.setTeacher(cursor.getString(1));
				fee.setStudent(cursor.getString(2));
				fee.setTime(cursor.getString(3));
				fee.setFee(cursor.getInt(4));
				fee.setMethod(cursor.getInt(5));
				list.add(fee);
			} while (cursor.moveToNext());
			cursor.close();
		}
		return list;
	}

	/**
	 * Sums the current teacher's fees for the student into an int; the result stays 0 when the
	 * cursor has no row.
	 */
	public int getTotalFee(String student) {
		int total = 0;
		String sql = "SELECT sum(fee) FROM "+ FEE_TABLE 
				 + " where teacher = ?" 
				 +" AND student =?;" ;
				
		Log.i(TAG, "sql=" + sql);
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] {
				String.valueOf(UserTools.getCurrentUser(context)), String.valueOf(student) });
		if (cursor != null && cursor.moveToFirst()) {
			total = cursor.getInt(0);
			cursor.close();
		}
		Log.i(TAG, "getTotalFee total="+total);
		return total;
	}
	
	
	//==============student table method==========
	public void addStudents(List<Student> list) {
		// Inserts only names not yet in the table for any teacher, and leaves existing rows as
		// they are, unlike addStudent. alpha is stored as given with a space appended rather than
		// derived from the name.
		Log.i(TAG, "addStudents");
		SQLiteDatabase db = getWritableDatabase();
		for(Student student:list){
		String sql = "SELECT * FROM "+STUDENT_TABLE+" where student = ?;";
		Log.i(TAG, "sql=" + sql);
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(student.getStudent()) });
		if (cursor != null && cursor.moveToFirst()) {
			cursor.close();
		} else {
			if (cursor != null) cursor.close();
			sql = "INSERT INTO " + STUDENT_TABLE 
					+ " (teacher,student,phone,hourfee,alpha)" 
					+ " VALUES " + "( ?,?,?,"
					+ student.getHourfee() + "," 
					+ "?)";
			Log.i(TAG, "sql=" + sql);
			db.execSQL(sql, new Object[] {
					String.valueOf(student.getTeacher()),
					String.valueOf(student.getStudent()),
					String.valueOf(student.getPhone()),
					student.getAlpha() + " " });
			
		}
	     }
	    
		
	}
	
	
	/**
	 * Derives the initial from the first letters of the name's spelling and stores it on the
	 * passed student. It then upserts by name alone: rows of that name get their teacher, phone,
	 * initial and hourfee overwritten, whichever teacher owned them. An empty conversion result
	 * makes substring throw.
	 */
	public void addStudent(Student student) {
		Log.i(TAG,"addStudent");
		String temp = ConverChineseCharToEn.converterToAllFirstSpellsUppercase(student.getStudent());
		student.setAlpha(temp.substring(0, 1));
		
		String sql = "SELECT * FROM " + STUDENT_TABLE + " where student = ?;";
		Log.i(TAG,"sql="+sql);
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(student.getStudent()) });

		if (cursor != null && cursor.moveToFirst()) {
			sql = "update " + STUDENT_TABLE
					+ " set  teacher=?"
					+ ",phone=?"
					+ ",alpha=?"
					+ ", hourfee=" + student.getHourfee() 
					+ " where student=?"
					+ ";";
			Log.i(TAG, "sql=" + sql);
			db.execSQL(sql, new Object[] {
					String.valueOf(student.getTeacher()),
					String.valueOf(student.getPhone()),
					String.valueOf(student.getAlpha()),
					String.valueOf(student.getStudent()) });
			cursor.close();
		} else {
			if (cursor != null) cursor.close();
			// The inserted initial gets a space appended, while the update path above stores it
			// bare.
			sql = "INSERT INTO " + STUDENT_TABLE + " (teacher,student,phone,hourfee,alpha)" + " VALUES "
					+ "( ?,?,?," + student.getHourfee() +"," + "?)";
			Log.i(TAG, "sql=" + sql);
			db.execSQL(sql, new Object[] {
					String.valueOf(student.getTeacher()),
					String.valueOf(student.getStudent()),
					String.valueOf(student.getPhone()),
					student.getAlpha() + " " });
		}
	
	}
	
	public void deleteAllStudents(){
		Log.i(TAG, "deleteAllStudents");
		String sql = "DELETE FROM " + STUDENT_TABLE 
				+ " where teacher =?";
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(sql, new Object[] { String.valueOf(UserTools.getCurrentUser(context)) });
	}
	
	

	//获取学生信息
	public Student getStudent(Student student) {
		// Fills the passed student in place from the first matching row and returns that same
		// object; with no match it comes back unchanged.
		String sql = "SELECT id,teacher,student,phone,hourfee,alpha FROM " + STUDENT_TABLE 
				+ " where teacher = ?" 
				+" AND student = ?;" ;
		Log.i(TAG,"sql="+sql);
		SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[] {
        		String.valueOf(UserTools.getCurrentUser(context)), String.valueOf(student.getStudent()) });
        if (cursor != null && cursor.moveToFirst()) {
        	student.setId(cursor.getString(0));
        	student.setTeacher(cursor.getString(1));
        	student.setStudent(cursor.getString(2));
        	student.setPhone(cursor.getString(3));
        	student.setHourfee(cursor.getInt(4));
        	student.setAlpha(cursor.getString(5));
            cursor.close();
        }
		return student;
	}
	
	//获取所有学生信息
	public List<Student> getStudent() {
		// Students of the current teacher, sorted by initial.
		List<Student> list = new ArrayList<Student>();
		String sql = "SELECT id,teacher,student,phone,hourfee,alpha FROM " + STUDENT_TABLE 
				 + " where teacher = ?" 
				 + " order by alpha ;";
		Log.i(TAG,"sql="+sql);
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(UserTools.getCurrentUser(context)) });
		if (cursor != null && cursor.moveToFirst()) {	
			do {		
				Student student = new Student();	
				student.setId(cursor.getString(0));
				student.setTeacher(cursor.getString(1));
	        	student.setStudent(cursor.getString(2));
	        	student.setPhone(cursor.getString(3));
	        	student.setHourfee(cursor.getInt(4));
	        	student.setAlpha(cursor.getString(5));
				list.add(student);
				} while (cursor.moveToNext());
			cursor.close();
		}
		return list;
	}
	
	//按姓名搜索学生
	public List<Student> searchStudent(String name) {
		// Matches names containing the text anywhere. A % or _ typed into the name acts as a LIKE
		// wildcard, and SQLite's LIKE ignores case only for ASCII letters.
		List<Student> list = new ArrayList<Student>();
		String sql = "SELECT id,teacher,student,phone,hourfee,alpha FROM " + STUDENT_TABLE 
				 + " where teacher = ?" 
				 + " "
				 +" AND student like ?"
				 + " order by alpha ;";
		Log.i(TAG,"sql="+sql);
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] {
				String.valueOf(UserTools.getCurrentUser(context)), "%" + name + "%" });
		if (cursor != null && cursor.moveToFirst()) {	
			do {		
				Student student = new Student();	
				student.setId(cursor.getString(0));
				student.setTeacher(cursor.getString(1));
	        	student.setStudent(cursor.getString(2));
	        	student.setPhone(cursor.getString(3));
	        	student.setHourfee(cursor.getInt(4));
	        	student.setAlpha(cursor.getString(5));
				list.add(student);
				} while (cursor.moveToNext());
			cursor.close();
		}
		return list;
	}
	
	//获取学生的课时费
	@Deprecated
	public int getHourFee(String student) {
		// Returns the first matching row's hourfee, or 0 when the student has no row.
		int hourfee = 0;
		
		String sql = "SELECT hourfee FROM " + STUDENT_TABLE 
				 + " where teacher = ?" 
				 +" AND student =?;" ;
		Log.i(TAG,"sql="+sql);
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(sql, new String[] {
				String.valueOf(UserTools.getCurrentUser(context)), String.valueOf(student) });
		
		if (cursor != null && cursor.moveToFirst()) {			
			hourfee=cursor.getInt(0);
			cursor.close();
		}
		Log.i(TAG, "getHourFee="+hourfee);
		return  hourfee;
	}
	
	/**
	 * For each student of the current teacher, total is hourfee times the summed hours of signed
	 * courses, paid is the summed fees, and owe is paid minus total, so a negative owe is money
	 * still due. The summed hours are read with getInt, which drops a fraction: 1.5 plus 1 hours
	 * at 100 gives a total of 200. The three bound values are the teacher for each subquery in
	 * order.
	 */
	@Deprecated
	public List<FeeItem> getStudentFee() {
		List<FeeItem> list = new ArrayList<FeeItem>();
		
		String sql = "SELECT a.student,a.hourfee,b.coursecount,c.sumfee " 
				+ "FROM ( "
				+ "SELECT student,hourfee FROM "+ STUDENT_TABLE 
				+ " where teacher = ?" 
				+" ) a "
				+ "left  join"
				+ " ( SELECT student,"
				+ "sum(hour) as coursecount FROM course where teacher = ?"
				+" AND state = 1 "
				+" group by student"
				+" ) b "
				+ "on a.student = b.student "
		 		+ "left join "
		 		+"(SELECT student,sum(fee) as sumfee FROM fee where teacher = ?"
		 		+" group by student"
		 		+" ) c "
		 		+ "on a.student = c.student ;";

       Log.i(TAG, "sql="+sql);
		SQLiteDatabase db = this.getReadableDatabase();
		String teacher = String.valueOf(UserTools.getCurrentUser(context));
        Cursor cursor = db.rawQuery(sql, new String[] { teacher, teacher, teacher });
        if (cursor != null && cursor.moveToFirst()) {
            do {
   
                int total,owe,paid,hourfee,coursecount;
                hourfee=cursor.getInt(1);
                coursecount = cursor.getInt(2);
                paid = cursor.getInt(3);

                total = hourfee*coursecount;
                owe = paid - total;
                
                FeeItem feeItem = new FeeItem();
                feeItem.setName(cursor.getString(0));
                feeItem.setTotal(total);
                feeItem.setPaid(paid);
                feeItem.setOwe(owe);
                feeItem.setCoursecount(coursecount);
               
               
                list.add(feeItem);

            } while (cursor.moveToNext());
            cursor.close();
        }
        return list;
		
	}
	
	
	/**
	 * Sums the hours of the current teacher's courses starting strictly inside the range, in any
	 * state including 2, and drops the fraction: 1.5 plus 2 hours returns 3.
	 */
	public int getCourseTime(String starttime, String endtime) {
		int hour=0;
		String sql = "SELECT sum(hour) FROM "
        + COURSE_TABLE
        + " where teacher = ?"
        + " AND starttime>?" 
		+ " AND starttime<  ?";
          
       
        Log.i(TAG, "sql=" + sql);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[] {
        		String.valueOf(UserTools.getCurrentUser(context)), String.valueOf(starttime),
        		String.valueOf(endtime) });
        if (cursor != null && cursor.moveToFirst()) {
        	hour = cursor.getInt(0);
        	cursor.close();
           
        }
        return hour;
	}
	
	/**
	 * Total due is each student's hourfee times their signed hours starting strictly inside the
	 * range, summed over students; paid is fees with a time strictly inside the range. Both sides
	 * are one-row aggregates carrying the constant temp of 1, so the join puts them side by side.
	 * owe is paid minus total, and name only labels the result.
	 */
	@Deprecated
	public FeeItem getTimeFee(String name, String starttime,String endtime) {
		FeeItem feeItem = new FeeItem();
		
		String sql = "select a.total,c.sumfee from "
			+" ( " 
			+"SELECT 1 as temp,sum(a.hourfee*b.coursecount) as total FROM ( "
			+ "SELECT student, hourfee FROM " 
			+ STUDENT_TABLE
			+ " where teacher = ?"
			+" ) a " 
			+ "left join "
			+ " (  SELECT student, "
			+ "sum( hour) as coursecount FROM "
			+ COURSE_TABLE
			+ " where teacher = ?"
			+ " AND state = 1 "
			+ " AND starttime>?" 
			+ " AND starttime<  ?"
	 		+ " group by student"
	 		+ " ) b " 
	 		+ "on a.student = b.student "
			+" ) a join"
	 		+" (SELECT 1 as temp ,sum(fee) as sumfee FROM " 
	 		+ FEE_TABLE 
	 		+" where teacher = ?"
	 		+ " AND time>?"
	 		+ " AND time<  ?"
	 		+" ) c "
	 		+ "on a.temp = c.temp;";

		Log.i(TAG, "sql=" + sql);
		SQLiteDatabase db = this.getReadableDatabase();
		String teacher = String.valueOf(UserTools.getCurrentUser(context));
		// Seven bound values in placeholder order: the teacher for the student subquery, then the
		// teacher and range for courses, then the teacher and range for fees.
		Cursor cursor = db.rawQuery(sql, new String[] {
				teacher,
				teacher, String.valueOf(starttime), String.valueOf(endtime),
				teacher, String.valueOf(starttime), String.valueOf(endtime) });
		if (cursor != null && cursor.moveToFirst()) {

			int total, owe, paid;
		
			total = cursor.getInt(0);
			paid = cursor.getInt(1);
			owe = paid - total;

			feeItem.setName(name);

			feeItem.setTotal(total);
			feeItem.setPaid(paid);
			feeItem.setOwe(owe);
			cursor.close();
		}
		return feeItem;
	}
	
	
	/**
	 * 把以设备ID保存的旧数据更新为教师ID
	 * @param deviceid 设备ID
	 * @param teacher 教师ID
	 * @return 是否有数据被更新
	 */
	public boolean updateTeacher(String deviceid,String teacher) {
		// Each table's update is called into its own variable before the values are or-ed, so all
		// three tables move to the new teacher even when an earlier one had rows; a plain || chain
		// would skip the later calls.
		boolean isupdate=true;
		boolean isupdate_course=updateCourseTeacher(deviceid,teacher);
		boolean isupdate_fee=updateFeeTeacher(deviceid,teacher);
		boolean isupdate_student=updateStudentTeacher(deviceid,teacher);							
		isupdate=(isupdate_course || isupdate_fee||isupdate_student);
		return isupdate;
	}
	
	//更新课程内的教师ID
	public boolean updateCourseTeacher(String deviceid,String teacher) {
		// Finds rows whose teacher is the old value and rewrites each by id while the cursor is
		// still open; returns true when at least one row matched.
		boolean isupdate = false;
		SQLiteDatabase db = this.getWritableDatabase();
				
		String sql = "SELECT id  FROM " + COURSE_TABLE 
				+ " where teacher = ? ;";		
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(deviceid) });

		if (cursor != null && cursor.moveToFirst()) {
			isupdate =true;
			do {
				String id = cursor.getString(0);
				db.execSQL("update "+ COURSE_TABLE
						+ " set  teacher= ?" 
						+ " where id= ?;",
						new Object[] { String.valueOf(teacher), id });			
			}while (cursor.moveToNext());
			cursor.close();
		}
		return isupdate;
	}
	
	//更新学生表内的教师ID
	public boolean updateStudentTeacher(String deviceid,String teacher) {
		// Same steps as updateCourseTeacher, on student rows.
		boolean isupdate = false;
		SQLiteDatabase db = this.getWritableDatabase();
				
		String sql = "SELECT id  FROM " + STUDENT_TABLE 
				+ " where teacher = ? ;";		
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(deviceid) });

		if (cursor != null && cursor.moveToFirst()) {
			isupdate =true;
			do {
				String id = cursor.getString(0);
				db.execSQL("update "+ STUDENT_TABLE
						+ " set  teacher= ?" 
						+ " where id= ?;",
						new Object[] { String.valueOf(teacher), id });			
			}while (cursor.moveToNext());
			cursor.close();
		}
		return isupdate;
	}
	
	//更新学费表内的教师ID
	public boolean updateFeeTeacher(String deviceid,String teacher) {
		// Same steps as updateCourseTeacher, on fee rows.
		boolean isupdate = false;
		SQLiteDatabase db = this.getWritableDatabase();
				
		String sql = "SELECT id  FROM " + FEE_TABLE 
				+ " where teacher = ? ;";		
		Cursor cursor = db.rawQuery(sql, new String[] { String.valueOf(deviceid) });

		if (cursor != null && cursor.moveToFirst()) {
			isupdate =true;
			do {
				String id = cursor.getString(0);
				db.execSQL("update "+ FEE_TABLE						
						+ " set  teacher= ?" 
						+ " where id= ?;",
						new Object[] { String.valueOf(teacher), id });			
			}while (cursor.moveToNext());
			cursor.close();
		}
		return isupdate;
	}

    /**
     * 获取下一个课程，主要用于签字提醒
     * @param time
     * @return
     */
    public Course getNextSignCourse(String time) {
        // Returns the earliest-starting course of the current teacher whose end is after time,
        // which includes a course already under way, in any state. With no match a new empty
        // Course comes back, never null.
        Course course = new Course();
         String sql = "SELECT id,teacher,student,starttime,endtime,address,content,hour,state,ispay FROM "
            + COURSE_TABLE
            + " where teacher = ?"
            + " AND endtime >?" 
            + " order by starttime asc;" ;
        Log.i(TAG, "sql="+sql);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[] {
                String.valueOf(UserTools.getCurrentUser(context)), String.valueOf(time) });
        if (cursor != null && cursor.moveToFirst()) {
            course.setId(cursor.getString(0));
            course.setTeacher(cursor.getString(1));
            course.setStudent(cursor.getString(2));
            course.setStarttime(cursor.getString(3));
            course.setEndtime(cursor.getString(4));
            course.setAddress(cursor.getString(5));
            course.setContent(cursor.getString(6));
            course.setHour(Double.parseDouble(cursor.getString(7)));
            course.setState(cursor.getInt(8));
            course.setIspay(cursor.getInt(9));           
            cursor.close();
        }
        return course;
  }
   
   /**
    * 根据开始时间获取课程
    * @param time 开始时间
    * @return
    */
  public Course getCourseByStartTime(String time) {
       // Returns the first course starting exactly at time, or an empty Course; weekid, hourfee
       // and pics aren't read.
       Course course = new Course();
        String sql = "SELECT id,teacher,student,starttime,endtime,address,content,hour,state,ispay FROM "
           + COURSE_TABLE
           + " where teacher = ?"
           + " AND starttime =?" 
           + " order by starttime asc;" ;
       Log.i("dbtrace", "sql="+sql);
       SQLiteDatabase db = this.getReadableDatabase();
       Cursor cursor = db.rawQuery(sql, new String[] {
               String.valueOf(UserTools.getCurrentUser(context)), String.valueOf(time) });
       if (cursor != null && cursor.moveToFirst()) {
           course.setId(cursor.getString(0));
           course.setTeacher(cursor.getString(1));
           course.setStudent(cursor.getString(2));
           course.setStarttime(cursor.getString(3));
           course.setEndtime(cursor.getString(4));
           course.setAddress(cursor.getString(5));
           course.setContent(cursor.getString(6));
           course.setHour(Double.parseDouble(cursor.getString(7)));
           course.setState(cursor.getInt(8));
           course.setIspay(cursor.getInt(9));           
           cursor.close();
       }
       return course;
 }
  
  /**
   * 根据结束时间获取课程
   * @param time 结束时间
   * @return
   */
 public Course getCourseByEndTime(String time) {
      // Same as getCourseByStartTime, but matched on the exact end time.
      Course course = new Course();
       String sql = "SELECT id,teacher,student,starttime,endtime,address,content,hour,state,ispay FROM "
          + COURSE_TABLE
          + " where teacher = ?"
          + " AND endtime =?" 
          + " order by starttime asc;" ;
      Log.i("dbtrace", "sql="+sql);
      SQLiteDatabase db = this.getReadableDatabase();
      Cursor cursor = db.rawQuery(sql, new String[] {
              String.valueOf(UserTools.getCurrentUser(context)), String.valueOf(time) });
      if (cursor != null && cursor.moveToFirst()) {
          course.setId(cursor.getString(0));
          course.setTeacher(cursor.getString(1));
          course.setStudent(cursor.getString(2));
          course.setStarttime(cursor.getString(3));
          course.setEndtime(cursor.getString(4));
          course.setAddress(cursor.getString(5));
          course.setContent(cursor.getString(6));
          course.setHour(Double.parseDouble(cursor.getString(7)));
          course.setState(cursor.getInt(8));
          course.setIspay(cursor.getInt(9));           
          cursor.close();
      }
      return course;
}
    
    /**
     * 获取下一个提醒的课程
     * @param time
     * @return
     */
    public Course getNextReminderCourse(String time) {
        // Returns the earliest course starting strictly after time, state 2 included; an empty
        // Course comes back when none does.
        Course course = new Course();
         String sql = "SELECT id,teacher,student,starttime,endtime,address,content,hour,state,ispay FROM "
            + COURSE_TABLE
            + " where teacher = ?"
            + " AND starttime > ?" 
            + " order by starttime asc;" ;
        Log.i(TAG, "sql="+sql);
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[] {
                String.valueOf(UserTools.getCurrentUser(context)), String.valueOf(time) });
        if (cursor != null && cursor.moveToFirst()) {
            course.setId(cursor.getString(0));
            course.setTeacher(cursor.getString(1));
            course.setStudent(cursor.getString(2));
            course.setStarttime(cursor.getString(3));
            course.setEndtime(cursor.getString(4));
            course.setAddress(cursor.getString(5));
            course.setContent(cursor.getString(6));
            course.setHour(Double.parseDouble(cursor.getString(7)));
            course.setState(cursor.getInt(8));
            course.setIspay(cursor.getInt(9));           
            cursor.close();
        }
        Log.i(TAG, time+" getNextReminderCourse="+course.toString());
        return course;
  }
  
}
