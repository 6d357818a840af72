package com.zennetra.youwo.school.view.mylistener;

/**
 * Parameter type of RoundImagesDownloader.downloadImages. Its one caller passes null and the
 * downloader never calls back through it, so it declares nothing.
 */
public interface ILoadImageListener {
}
