/*
 * Describes one present on sale: id, name, description, charm, prices in two currencies with
 * matching recovery prices, and an icon id. getListEntity turns a JSON reply into a list of these
 * by reading its data array and copying each object's keys through the setters. Fields are public
 * and also have getters and setters.
 */
package com.zennetra.youwo.school.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShoppingCenterPresentBean implements Serializable {
	public String ID;
	public String name;
	public String Description;
	public int Charm;
	public int TouchstonePrice;
	public int RecoveryTouchstonePrice;
	public int GoldPrice;
	public int RecoveryGoldPrice;
	public int iconID;

	/**
	 * This instance method reads no fields of this object. It throws if str is not a JSON object
	 * or has no data array.
	 */
	public ArrayList<ShoppingCenterPresentBean> getListEntity(String str)
			throws Exception {
		ArrayList<ShoppingCenterPresentBean> list = new ArrayList<ShoppingCenterPresentBean>();
		JSONObject jb = new JSONObject(str);
		JSONArray ja1 = jb.getJSONArray("data");
		for (int i = 0; i < ja1.length(); i++) {
			// The cast throws ClassCastException if an element of data is not a JSON object.
			JSONObject jb1 = (JSONObject) ja1.get(i);
			ShoppingCenterPresentBean entity = new ShoppingCenterPresentBean();
			// optString and optInt give an empty string and 0 for absent keys, so a missing price
			// reads as 0 instead of failing.
			entity.setID(jb1.optString("ID"));
			entity.setName(jb1.optString("name"));
			entity.setDescription(jb1.optString("Description"));
			entity.setCharm(jb1.optInt("Charm"));
			entity.setTouchstonePrice(jb1.optInt("TouchstonePrice"));
			entity.setRecoveryTouchstonePrice(jb1.optInt("RecoveryTouchstonePrice"));
			entity.setGoldPrice(jb1.optInt("GoldPrice"));
			entity.setRecoveryGoldPrice(jb1.optInt("RecoveryGoldPrice"));
			entity.setIconID(jb1.optInt("iconID"));
			list.add(entity);
		}
		return list;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public int getCharm() {
		return Charm;
	}

	public void setCharm(int charm) {
		Charm = charm;
	}

	public int getTouchstonePrice() {
		return TouchstonePrice;
	}

	public void setTouchstonePrice(int touchstonePrice) {
		TouchstonePrice = touchstonePrice;
	}

	public int getRecoveryTouchstonePrice() {
		return RecoveryTouchstonePrice;
	}

	public void setRecoveryTouchstonePrice(int recoveryTouchstonePrice) {
		RecoveryTouchstonePrice = recoveryTouchstonePrice;
	}

	public int getGoldPrice() {
		return GoldPrice;
	}

	public void setGoldPrice(int goldPrice) {
		GoldPrice = goldPrice;
	}

	public int getRecoveryGoldPrice() {
		return RecoveryGoldPrice;
	}

	public void setRecoveryGoldPrice(int recoveryGoldPrice) {
		RecoveryGoldPrice = recoveryGoldPrice;
	}

	public int getIconID() {
		return iconID;
	}

	public void setIconID(int iconID) {
		this.iconID = iconID;
	}

}
