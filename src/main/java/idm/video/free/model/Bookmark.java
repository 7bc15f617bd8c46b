/*
 * Holds one bookmark and loads its favicon lazily. The four-argument constructor leaves the icon
 * unloaded, so the first getIcon reads the PNG named by iconName through BitmapStorage. The
 * constructor that takes a Bitmap marks the icon loaded at once. The loaded flag decides whether
 * to read, not a null check, so a PNG that yields no bitmap is read only once and later calls
 * return null without reading again.
 */
package idm.video.free.model;

import android.graphics.Bitmap;

import idm.video.free.cache.BitmapStorage;

/**
 * A bookmarked page: title, url and favicon. The icon is saved as a PNG under iconName; a
 * bookmark read from the table loads it on first use.
 */
public class Bookmark {
    private long id;
    private String name;
    private String url;
    private String iconName;
    private Bitmap icon;
    private boolean iconLoaded;

    public Bookmark(long id, String name, String url, String iconName) {
        this.id = id;
        this.name = name;
        this.url = url;
        this.iconName = iconName;
    }

    public Bookmark(String name, String url, String iconName, Bitmap icon) {
        this(0, name, url, iconName);
        // The id stays 0 until setId is called.
        setThumbnail(icon);
    }

    public final Bookmark copy() {
        Bookmark copy = new Bookmark(id, name, url, iconName);
        // The copy shares the same Bitmap object and loaded flag, so it never reads the PNG again
        // if the original already did.
        copy.icon = icon;
        copy.iconLoaded = iconLoaded;
        return copy;
    }

    public final long getId() {
        return id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    public final String getName() {
        return name;
    }

    public final String getTitle() {
        return name;
    }

    public final String getUrl() {
        return url;
    }

    public final String getPath() {
        return url;
    }

    public final String getIconName() {
        return iconName;
    }

    public final Bitmap getIcon() {
        if (!iconLoaded) {
            setThumbnail(new BitmapStorage().loadBitmap(iconName));
        }
        return icon;
    }

    public final void setThumbnail(Bitmap icon) {
        this.icon = icon;
        iconLoaded = true;
    }
}
