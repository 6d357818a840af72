package com.lorletec.ywtx.hx.chat.constant;

import com.zennetra.youwo.school.R;

/**
 * Constants shared by the profile, order and QR screens.
 */
public class Constant {

	/** Prefix of the text in a person's QR code; the uid follows it. */
	public static final String PERSON_QR_SIGN = "youwo_person:";

	/** Interest names; bit i of an interest mask selects interests[i]. They are the order types. */
	public static final String[] interests = {"跑腿", "活动聚会", "兼职", "交友", "驴友", "问答", "大神区", "租售"};

	/** Integrity (sincerity) level badges; index 0 means no badge. */
	public static final int[] vipIcon = {0, R.drawable.creater_integrity_level1, R.drawable.creater_integrity_level2,
			R.drawable.creater_integrity_level3, R.drawable.creater_integrity_level4,
			R.drawable.creater_integrity_level5, R.drawable.creater_integrity_level6};
}
