package com.zennetra.youwo.school.interfaces;

/**
 * Told by CommentsFragment how loading the order's comments went; the text is the toast to show.
 */
public interface IConnecListener {

	void freshActivity(String msg);
}
