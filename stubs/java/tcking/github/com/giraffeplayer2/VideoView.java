/*
 * Stand-in for GiraffePlayer2 (tcking.github.com.giraffeplayer2), which is not served here; it is
 * a video renderer, and nothing is decoded or drawn under this host. Written from the app's calls
 * only.
 */
package tcking.github.com.giraffeplayer2;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * An empty frame in the place of the video surface. It keeps the path it is given, in its
 * VideoInfo, and its player's state.
 */
public class VideoView extends FrameLayout {

    private final GiraffePlayer player = new GiraffePlayer();
    private final VideoInfo videoInfo = new VideoInfo();

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView setVideoPath(String path) {
        videoInfo.setUri(path == null ? null : Uri.parse(path));
        return this;
    }

    public GiraffePlayer getPlayer() {
        return player;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }
}
