/*
 * Serializable wrapper for a View; mView is transient, so it is null after deserialization.
 */
package com.zennetra.youwo.school.bean;

import android.view.View;

import java.io.Serializable;

public class ApplyedViewBean implements Serializable {
	public static final long serialVersionUID = 100001L;
	public transient View mView;

	public ApplyedViewBean(View v) {
		super();
		this.mView = v;
	}

}
