/*
 * Carries one report as public fields: the reporting user's uid, the reported user's uid and order
 * id, and the free-text description, all set by the constructor.
 */
package com.zennetra.youwo.school.bean;

public class ReportInfoBean {
	public long reporterUid;
	public long objectUid;
	public long objectOrderId;
	public String reportDesc;
	public ReportInfoBean(long reporterUid, long objectUid,
			long objectOrderId, String reportDesc) {
		super();
		this.reporterUid = reporterUid;
		this.objectUid = objectUid;
		this.objectOrderId = objectOrderId;
		this.reportDesc = reportDesc;
	}
}
