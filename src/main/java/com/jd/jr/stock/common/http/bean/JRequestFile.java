/*
 * Describes one part of a multipart upload: content from a File or a byte array, plus its media
 * type, file name and form field name. Instances come only from Builder.build, which checks the
 * required fields, and have no setters afterwards.
 */
package com.jd.jr.stock.common.http.bean;

import android.text.TextUtils;

import java.io.File;

public class JRequestFile {

    /**
     * Ready-made media type strings for setMediaType; any other type string is accepted too.
     */
    public static final String MEDIA_JPG = "image/jpg";
    public static final String MEDIA_PNG = "image/png";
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
     * Private, so every instance has passed the checks in build.
     */
    private JRequestFile(Builder builder) {
        mFile = builder.mFile;
        mBytes = builder.mBytes;
        mMediaType = builder.mMediaType;
        mFileName = builder.mFileName;
        mParamKey = builder.mParamKey;
    }


    public static class Builder {
        private File mFile;
        private byte[] mBytes;
        private String mMediaType;
        private String mFileName;
        private String mParamKey;

        public Builder setFileName(String fileName) {
            mFileName = fileName;
            return this;
        }

        public Builder setFile(File file) {
            mFile = file;
            return this;
        }

        public Builder setBytes(byte[] bytes) {
            mBytes = bytes;
            return this;
        }

        public Builder setMediaType(String mediaType) {
            mMediaType = mediaType;
            return this;
        }

        public Builder setParamKey(String paramKey) {
            mParamKey = paramKey;
            return this;
        }

        /**
         * Throws IllegalArgumentException when the media type is null or empty, or when neither a
         * file nor bytes was set; file name and param key are not checked, so bytes with
         * "image/png" and no param key still build.
         */
        public JRequestFile build() {
            if (TextUtils.isEmpty(mMediaType)) {
                throw new IllegalArgumentException("upload file mediaType is not empty");
            } else if (mFile == null && mBytes == null) {
                throw new IllegalArgumentException("upload file is not empty");
            }

            return new JRequestFile(this);
        }
    }
}
