package com.zennetra.youwo.school.view.mylistener;

/**
 * Told by ZoomImageView when the picture is tapped once: the preview goes back.
 */
public interface PreviewHeadeImageListener {
	void backHomePager();
}
