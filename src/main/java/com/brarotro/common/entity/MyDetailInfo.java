/*
 * Serializable holder of a nested Comm with commId; both have private fields and getters only, so
 * their values come in through deserialization or reflection.
 */
package com.brarotro.common.entity;

import java.io.Serializable;

/**
 * 用户的详细信息，随 UserInfo 一起保存
 */
public class MyDetailInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private Comm comm;

	public Comm getComm() {
		return comm;
	}

	public static class Comm implements Serializable {
		private static final long serialVersionUID = 1L;
		private String commId;

		public String getCommId() {
			return commId;
		}
	}
}
