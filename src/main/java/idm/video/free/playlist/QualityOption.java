package idm.video.free.playlist;

/**
 * Holds the option of quality
 */
public final class QualityOption {
    /**
     * Display text such as "720p 2.50 Mbps"; url holds the variant URI.
     */
    public String label;
    public String url;

    public QualityOption(String label, String url) {
        this.label = label;
        this.url = url;
    }
}
