/*
 * Serializable contact record: name and phone number come from the constructor, while pinyin and
 * abbreviation stay null until set. Public fields carry selection state, an avatar address and the
 * source object. toString prints only name, phone and pinyin.
 */
package app.sydalia.com.lessionadd.contact;

import java.io.Serializable;

/**
 * 通讯录中的一个联系人：姓名、号码，排序和搜索用的拼音与首字母缩写。
 * orgintData 带着它来自的对象（例如 ContactInfo），imageUrl 是头像地址。
 */
public class UmpContactItem implements Serializable {

	private String name;
	private String phoneNum;
	private String pinYin;
	private String abbreviation;
	public boolean isChooesed;
	public String imageUrl;
	/**
	 * Serializing the item also serializes this field, so the object stored here must itself be
	 * serializable.
	 */
	public Object orgintData;

	public UmpContactItem(String name, String phoneNum) {
		this.name = name;
		this.phoneNum = phoneNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getPinYin() {
		return pinYin;
	}

	public void setPinYin(String pinYin) {
		this.pinYin = pinYin;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	@Override
	public String toString() {
		return "UmpContactItem{" +
				"name='" + name + '\'' +
				", phoneNum='" + phoneNum + '\'' +
				", pinYin='" + pinYin + '\'' +
				'}';
	}
}
