/*
 * Starts whatever app handles video capture as soon as it is created, telling it to write into a
 * new UUID-named file in a movies folder under PictureUtil.appDir. The target File is kept in a
 * field between getMediaUri and onActivityResult. A successful recording only logs that path.
 */
package com.zennetra.youwo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.zennetra.youwo.utils.PictureUtil;
import com.ta.TAActivity;

import java.io.File;
import java.util.UUID;

public class MediaActivity extends TAActivity {

    /**
     * Only VIDEO produces a file; NONE and IMAGE make getOutputMediaFile return null.
     */
    enum MediaType {
        NONE, IMAGE, VIDEO
    }

    private final int REQUEST_RECORD_VIDEO = 1;
    private String VIDEO_FILE_DIR="movies";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recording starts at once; the view parameter is unused, so null is passed.
        recordVideo(null);
    }

    private void recordVideo(View view) {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, getMediaUri(MediaType.VIDEO));
        // Quality 1 asks the camera for high quality, and the duration limit caps clips at 30
        // seconds.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
        startActivityForResult(intent, REQUEST_RECORD_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            // Matches REQUEST_RECORD_VIDEO; cancelled or failed captures have already returned
            // above.
            case 1:
                Log.v("====>>>>", String.valueOf(file));
                break;
            default:
                break;
        }
    }

    private File file = null;

    private Uri getMediaUri(MediaType type) {
        // Kept in a field so onActivityResult can refer to the recorded file.
        // No file (the directory cannot be created) leaves the output to the camera app.
        file = getOutputMediaFile(type);
        return file == null ? null : Uri.fromFile(file);
    }

    private File getOutputMediaFile(MediaType type) {
        File mediaFile = null;
        if (type == MediaType.VIDEO) {
            File mediaStorageDir = new File(PictureUtil.appDir.getPath()
                    + File.separator + VIDEO_FILE_DIR + File.separator);

            if (!mediaStorageDir.exists()) {
                if (!mediaStorageDir.mkdirs()) {
                    return null;
                }
            }
            // The name is a bare random UUID with no extension, so each recording gets its own new
            // file.
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + getUUID());
        }
        return mediaFile;
    }

    private String getUUID() {
        return UUID.randomUUID().toString();
    }


}
