// Stand-in for the Umeng update SDK (not available here): the answer of an update check.
package com.umeng.update;

public final class UpdateResponse {

    public final String path;
    public final String updateLog;
    public final String version;
    public final String new_md5;

    UpdateResponse(String path, String updateLog, String version, String new_md5) {
        this.path = path;
        this.updateLog = updateLog;
        this.version = version;
        this.new_md5 = new_md5;
    }
}
