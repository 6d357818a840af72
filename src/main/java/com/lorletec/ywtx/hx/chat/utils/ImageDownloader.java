package com.lorletec.ywtx.hx.chat.utils;

/**
 * How queued image loads are served (RoundImageLoader.getInstance): in request order, or the
 * latest request first (what a fast-scrolled list wants).
 */
public class ImageDownloader {

	public enum Type {
		FIFO, LIFO
	}
}
