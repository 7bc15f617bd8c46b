/*
 * Holds one history entry whose identity is its url alone. equals and hashCode ignore name and
 * order, so a set or map keeps one entry per url whatever its title or visit number. getSortKey
 * gives the lowercased title for sorting by name, and getId hands out the order number.
 */
package idm.video.free.model;

/**
 * A visited page. The url is the key; the name starts as the url until the page title arrives.
 * The order number grows with each visit.
 */
public class HistoryItem {
    private String name;
    private String url;
    private int order;

    public HistoryItem(String name, String url, int order) {
        this.name = name;
        this.url = url;
        this.order = order;
    }

    public HistoryItem(String name, String url) {
        this(name, url, 0);
    }

    public HistoryItem(String url) {
        // With only a url, the url also serves as the name and the order is 0.
        this(url, url);
    }

    public final HistoryItem copy() {
        return new HistoryItem(name, url, order);
    }

    public final String getName() {
        return name;
    }

    public final String getTitle() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final String getUrl() {
        return url;
    }

    public final int getOrder() {
        return order;
    }

    public final int getId() {
        return order;
    }

    public final void setOrder(int order) {
        this.order = order;
    }

    public final Comparable getSortKey() {
        // name must not be null here; lowercasing follows the default locale.
        return name.toLowerCase();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof HistoryItem && url.equals(((HistoryItem) o).url);
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }
}
