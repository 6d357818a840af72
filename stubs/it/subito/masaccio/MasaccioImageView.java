// Stand-in for Masaccio (it.subito.masaccio.MasaccioImageView): an ImageView; the library crops around
// faces found by its face detector. Face detection is a device service here, so the shared detector
// finds no faces and the view shows its image like a plain ImageView.
package it.subito.masaccio;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.FaceDetector;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MasaccioImageView extends ImageView {

    public interface MasaccioFaceDetector {
        FaceDetector.Face[] process(Bitmap bitmap);
    }

    private static final MasaccioFaceDetector DETECTOR = bitmap -> new FaceDetector.Face[0];

    public MasaccioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static MasaccioFaceDetector getFaceDetector() {
        return DETECTOR;
    }
}
