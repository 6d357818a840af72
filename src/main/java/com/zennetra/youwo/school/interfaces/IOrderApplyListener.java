package com.zennetra.youwo.school.interfaces;

/**
 * Told by ApplyFragment2 how loading the order's applicants went; the text is the toast to show.
 */
public interface IOrderApplyListener {

	void freshActivityApply(String msg);
}
