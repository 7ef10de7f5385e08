// Stand-in for the old Bmob v3 SDK's UpdateResponse (a found app update): plain, since no update
// is ever found.
package cn.bmob.v3.update;

public class UpdateResponse {
}
