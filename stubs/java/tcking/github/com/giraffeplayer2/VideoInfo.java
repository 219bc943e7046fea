/*
 * Stand-in for GiraffePlayer2 (tcking.github.com.giraffeplayer2), which is not served here; it is
 * a video renderer, and nothing is decoded or drawn under this host. Written from the app's calls
 * only.
 */
package tcking.github.com.giraffeplayer2;

import android.net.Uri;

/**
 * What a VideoView plays: the source it was given last, and its background colour.
 */
public class VideoInfo {

    private Uri uri;
    private int bgColor;

    VideoInfo() {
    }

    public VideoInfo setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    /**
     * The Uri of the path last given to VideoView.setVideoPath, or null before any.
     */
    public Uri getUri() {
        return uri;
    }

    void setUri(Uri uri) {
        this.uri = uri;
    }
}
