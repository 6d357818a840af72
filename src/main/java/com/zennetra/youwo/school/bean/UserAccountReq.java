/*
 * Carries a uid and two refresh flags for an account request.
 */
package com.zennetra.youwo.school.bean;

public class UserAccountReq {
	public long uid;
	public boolean isRefresh;
	public boolean isTwice = false;

	public UserAccountReq(long uid, boolean isRefresh) {
		super();
		this.uid = uid;
		this.isRefresh = isRefresh;
	}

	public UserAccountReq(long uid, boolean isRefresh, boolean isTwice) {
		super();
		this.uid = uid;
		this.isRefresh = isRefresh;
		// isTwice is kept only when isRefresh is true; for example, (uid, false, true) still
		// leaves isTwice false.
		if (isRefresh) {
			this.isTwice = isTwice;
		}
	}

}
