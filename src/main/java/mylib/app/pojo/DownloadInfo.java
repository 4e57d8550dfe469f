package mylib.app.pojo;

/**
 * A download the app tracks; key names it in AndroidApp's active downloads.
 */
public class DownloadInfo {

    public String key;
}
