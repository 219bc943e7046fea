/*
 * Stand-in for GiraffePlayer2 (tcking.github.com.giraffeplayer2), which is not served here; it is
 * a video renderer, and nothing is decoded or drawn under this host. Written from the app's calls
 * only.
 */
package tcking.github.com.giraffeplayer2;

/**
 * The player of one VideoView. It keeps its play state and aspect-ratio mode only.
 */
public class GiraffePlayer {

    private boolean playing;
    private int aspectRatio;

    GiraffePlayer() {
    }

    public void start() {
        playing = true;
    }

    public boolean isPlaying() {
        return playing;
    }

    public GiraffePlayer aspectRatio(int aspectRatio) {
        this.aspectRatio = aspectRatio;
        return this;
    }
}
