/*
 * Holds one file to submit: its local path, a type code and an image id, all set once in the
 * constructor.
 */
package com.zennetra.youwo.school.bean;

import java.io.Serializable;

public class SubMissionBean implements Serializable {
	public String filePath;
	public int type;
	public long ImageId;

	public SubMissionBean(String filePath, int type, long ImageId) {
		super();
		this.filePath = filePath;
		this.type = type;
		this.ImageId = ImageId;
	}
}
