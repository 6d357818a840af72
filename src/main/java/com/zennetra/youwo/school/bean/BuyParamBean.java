package com.zennetra.youwo.school.bean;

/**
 * A mall purchase: the page's order (toAndroidPay: cateId, orderId, remark), then the checked
 * deal from BDUtil.getOrderVerParams (uid, sjs, ub, flag, source_id) that BuyGoodsCommand sends.
 */
public class BuyParamBean {

	private int cateId;
	private String orderId;
	private String remark;
	private long uid;
	/** Diamonds (sjs) and cash (ub) the deal costs. */
	private int sjs;
	private int ub;
	private int flag;
	private int source_id;

	public int getCateId() {
		return cateId;
	}

	public void setCateId(int cateId) {
		this.cateId = cateId;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public int getSjs() {
		return sjs;
	}

	public void setSjs(int sjs) {
		this.sjs = sjs;
	}

	public int getUb() {
		return ub;
	}

	public void setUb(int ub) {
		this.ub = ub;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public int getSource_id() {
		return source_id;
	}

	public void setSource_id(int source_id) {
		this.source_id = source_id;
	}
}
