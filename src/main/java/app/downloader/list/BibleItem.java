/*
 * Mutable row record for one downloadable version; listeners change its state, progress and size
 * in place.
 */
package app.downloader.list;

public final class BibleItem {

    public String name;
    public String code;
    public String url;
    public String version;
    public int state;
    public String size;
    public int progress;
    public String fileName;
}
