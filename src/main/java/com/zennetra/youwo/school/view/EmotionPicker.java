package com.zennetra.youwo.school.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zennetra.youwo.school.view.utils.UpdatePersonInfoUtils;

/**
 * The wheel of SelectEmotionDialog / SelectHeigtDialog. The edit type picks the entries: 1 the
 * heights (also the default), 2 the relationship states, 3 the enrolment years. The value is
 * the index of the entry, as the profile stores it.
 */
public class EmotionPicker extends WorkPicker {

	public EmotionPicker(Context context) {
		this(context, null);
	}

	public EmotionPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setEditType(1);
	}

	public void setEditType(int type) {
		switch (type) {
		case 2:
			setItems(UpdatePersonInfoUtils.initWorkDate());
			break;
		case 3:
			setItems(UpdatePersonInfoUtils.initInSchoolDate());
			break;
		default:
			setItems(UpdatePersonInfoUtils.initHeightDate());
			break;
		}
	}
}
