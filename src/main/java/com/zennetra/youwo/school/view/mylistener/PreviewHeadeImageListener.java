package com.zennetra.youwo.school.view.mylistener;

/**
 * Told by a ZoomImageView when the picture is tapped once: the preview screens then go back.
 */
public interface PreviewHeadeImageListener {
	void backHomePager();
}
