/*
 * Serializable holder of an audio id and a path in public fields.
 */
package com.zennetra.youwo.school.bean;

import java.io.Serializable;

public class AudioItem implements Serializable {
	public long audioId;
	public String audioPath;
	
	public AudioItem() {
		super();
	}
}
