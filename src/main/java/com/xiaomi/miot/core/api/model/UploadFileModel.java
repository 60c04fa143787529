/*
 * Pairs an upload request, whose prefix and suffix are private and set only by its constructor,
 * with a holder for the upload result fields.
 */
package com.xiaomi.miot.core.api.model;

public class UploadFileModel {

  public static class UploadFileRequest {
    private String prefix;
    private String suffix;

    public UploadFileRequest(String _prefix, String _suffix) {
      this.prefix = _prefix;
      this.suffix = _suffix;
    }
  }

  public static class UploadFileResult {
    public String url;
    public String obj_name;
    public String method;
    public long expires_time;
  }

}
