// Stand-in for the old Bmob v3 SDK's BmobException: an error code with its message.
package cn.bmob.v3.exception;

public class BmobException extends Exception {

	private final int errorCode;

	public BmobException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
