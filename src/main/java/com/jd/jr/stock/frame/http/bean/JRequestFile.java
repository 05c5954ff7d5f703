/*
 * Describes one part of a multipart upload and can only be made through Builder, whose build
 * requires a media type and either a File or a byte array. HttpClient sends the File when it
 * exists, otherwise the bytes when they are non-empty, named by the param key and the file name.
 */
package com.jd.jr.stock.frame.http.bean;

import android.text.TextUtils;

import java.io.File;

public class JRequestFile {
    /**
     * Media type strings for setMediaType; HttpClient passes the chosen one to MediaType.parse.
     */
    public static final String MEDIA_PNG = "image/png";
    public static final String MEDIA_JPG = "image/jpg";
    public static final String MEDIA_GIF = "image/gif";

    private File mFile;
    private byte[] mBytes;
    private String mMediaType;
    private String mFileName;
    private String mParamKey;

    public String getParamKey() {
        return mParamKey;
    }

    public File getFile() {
        return mFile;
    }

    public byte[] getByte() {
        return mBytes;
    }

    public String getMediaType() {
        return mMediaType;
    }

    public String getFileName() {
        return mFileName;
    }

    /**
     * Private, so instances come only from Builder.build after its checks.
     */
    private JRequestFile(JRequestFile.Builder builder) {
        this.mFile = builder.mFile;
        this.mBytes = builder.mBytes;
        this.mMediaType = builder.mMediaType;
        this.mFileName = builder.mFileName;
        this.mParamKey = builder.mParamKey;
    }

    public static class Builder {
        private File mFile;
        private byte[] mBytes;
        private String mMediaType;
        private String mFileName;
        private String mParamKey;

        public Builder setFileName(String fileName) {
            this.mFileName = fileName;
            return this;
        }

        public Builder setFile(File file) {
            this.mFile = file;
            return this;
        }

        public Builder setBytes(byte[] bytes) {
            this.mBytes = bytes;
            return this;
        }

        public Builder setMediaType(String mediaType) {
            this.mMediaType = mediaType;
            return this;
        }

        public Builder setParamKey(String paramKey) {
            this.mParamKey = paramKey;
            return this;
        }

        /**
         * Throws IllegalArgumentException when the media type is null or empty, or when neither a
         * file nor bytes is set. The file name and param key are not checked, and a File that does
         * not exist still passes.
         */
        public JRequestFile build() {
            if (TextUtils.isEmpty(this.mMediaType))
                throw new IllegalArgumentException("upload file mediaType is not empty");
            if (this.mFile == null && this.mBytes == null)
                throw new IllegalArgumentException("upload file is not empty");
            return new JRequestFile(this);
        }
    }
}
