/*
 * Carries a single isRefresh flag for a topic request; the constructor sets it and setRefresh can
 * change it.
 */
package com.zennetra.youwo.school.bean;

public class TopicReq {
	private boolean isRefresh;

	public boolean isRefresh() {
		return isRefresh;
	}

	public void setRefresh(boolean isRefresh) {
		this.isRefresh = isRefresh;
	}

	@Override
	public String toString() {
		return "TopicReq [isRefresh=" + isRefresh + "]";
	}

	public TopicReq(boolean isRefresh) {
		super();
		this.isRefresh = isRefresh;
	}

}
