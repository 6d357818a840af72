/*
 * Holds a user id, item type, quantity and coin cost with accessors and a toString; the only
 * constructor needs all four values.
 */
package com.zennetra.youwo.school.bean;

public class ExchangeResBean {
	private long uid;
	/**
	 * This is a byte, so int item codes need a cast.
	 */
	private byte itemType;
	private int quantity;// 兑换数量
	private int youWoCoinQuantity;// 消耗优窝币数量

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

	public byte getItemType() {
		return itemType;
	}

	public void setItemType(byte itemType) {
		this.itemType = itemType;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getYouWoCoinQuantity() {
		return youWoCoinQuantity;
	}

	public void setYouWoCoinQuantity(int youWoCoinQuantity) {
		this.youWoCoinQuantity = youWoCoinQuantity;
	}

	@Override
	public String toString() {
		// The label reads ExchangeBean rather than the class name, which matters when searching
		// logs.
		return "ExchangeBean [uid=" + uid + ", itemType=" + itemType
				+ ", quantity=" + quantity + ", youWoCoinQuantity="
				+ youWoCoinQuantity + "]";
	}

	

	public ExchangeResBean(long uid, byte itemType, int quantity,
			int youWoCoinQuantity) {
		super();
		this.uid = uid;
		this.itemType = itemType;
		this.quantity = quantity;
		this.youWoCoinQuantity = youWoCoinQuantity;
	}

}
