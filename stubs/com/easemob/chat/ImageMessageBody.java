// Stand-in for the Easemob IM SDK 2.x: picture message body (the picture file the sender picked;
// the in-memory service hands the same path to the receivers).
package com.easemob.chat;

import java.io.File;

public class ImageMessageBody extends MessageBody {
    private final String localUrl;

    public ImageMessageBody(File localFile) {
        this.localUrl = localFile.getAbsolutePath();
    }

    public String getLocalUrl() {
        return localUrl;
    }
}
