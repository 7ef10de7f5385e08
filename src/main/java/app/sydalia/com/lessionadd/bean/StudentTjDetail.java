/*
 * A year with its list of StudentMonth entries.
 */
package app.sydalia.com.lessionadd.bean;

import java.io.Serializable;
import java.util.List;

public class StudentTjDetail implements Serializable{
    public String year;
    public List<StudentMonth> months;
}
