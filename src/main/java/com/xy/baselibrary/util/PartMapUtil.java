package com.xy.baselibrary.util;

import java.io.File;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Builds the keys and bodies of a multipart upload's part map.
 */
public final class PartMapUtil {

    private PartMapUtil() {
    }

    /**
     * Retrofit writes a part map key into the part's header as form-data; name="key". Closing
     * the quote here adds the file name: key "file" and "a.jpg" give
     * form-data; name="file"; filename="a.jpg".
     */
    public static String toPartMapKeyOfFileName(String key, String fileName) {
        return key + "\"; filename=\"" + fileName;
    }

    /**
     * The file's content, typed by its name's extension (application/octet-stream when unknown).
     */
    public static RequestBody toRequestBodyOfFile(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        if (type == null) {
            type = "application/octet-stream";
        }
        return RequestBody.create(MediaType.parse(type), file);
    }

    /**
     * A plain text form field, sent as UTF-8.
     */
    public static RequestBody toFormDataRequestBodyOfText(String text) {
        return RequestBody.create(MediaType.parse("text/plain;charset=utf-8"), text);
    }
}
