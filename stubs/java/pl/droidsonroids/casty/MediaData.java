/*
 * Stand-in for the Casty cast library (pl.droidsonroids.casty), which is not served here; no cast
 * device can be had. Written from the app's calls only.
 */
package pl.droidsonroids.casty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What to play on a cast device: the stream URL and its description.
 */
public class MediaData {

    /**
     * These values are only stored; nothing in this stub reads them back, whereas the Casty
     * library turns them into the media description it sends to the cast device.
     */
    private final String url;
    private final int streamType;
    private final String contentType;
    private final int mediaType;
    private final String title;
    private final String subtitle;
    private final List<String> photoUrls;

    private MediaData(Builder builder) {
        this.url = builder.url;
        this.streamType = builder.streamType;
        this.contentType = builder.contentType;
        this.mediaType = builder.mediaType;
        this.title = builder.title;
        this.subtitle = builder.subtitle;
        this.photoUrls = Collections.unmodifiableList(new ArrayList<>(builder.photoUrls));
    }

    public static class Builder {
        private final String url;
        private int streamType;
        private String contentType;
        private int mediaType;
        private String title;
        private String subtitle;
        private final List<String> photoUrls = new ArrayList<>();

        public Builder(String url) {
            this.url = url;
        }

        public Builder setStreamType(int streamType) {
            this.streamType = streamType;
            return this;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setMediaType(int mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setSubtitle(String subtitle) {
            this.subtitle = subtitle;
            return this;
        }

        public Builder addPhotoUrl(String photoUrl) {
            photoUrls.add(photoUrl);
            return this;
        }

        public MediaData build() {
            return new MediaData(this);
        }
    }
}
