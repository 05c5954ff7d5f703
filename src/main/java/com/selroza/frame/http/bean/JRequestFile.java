/*
 * Describes one file part of an upload request: the content comes from a File or a byte array,
 * with its media type, file name and the key the server reads it under. Objects are made only
 * through Builder, whose setters each return the builder so calls chain, and whose build checks
 * the values before copying all five fields across. There are no setters, so after build the
 * fields change only through what the getters hand out.
 */
package com.selroza.frame.http.bean;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

/**
 * 文件类型参数
 */
public class JRequestFile {

    /**
     * When a redirect object is set here, the PatchProxy guard in build sends the call to it
     * instead of running the checks below; when it is null the method body runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 文件
     */
    private File mFile;

    /**
     * 文件字节数组
     */
    private byte[] mBytes;

    /**
     * 文件类型 JPG,PNG 等
     */
    private String mMediaType;

    /**
     * 文件名
     */
    private String mFileName;

    /**
     * 文件参数 key，服务器根据key获取 文件级对象
     */
    private String mParamKey;

    /**
     * 常用类型
     */
    public static final String MEDIA_JPG = "image/jpg";
    /**
     * Ready-made values for setMediaType, like MEDIA_JPG above; build accepts any non-empty
     * string, not only these.
     */
    public static final String MEDIA_GIF = "image/gif";
    public static final String MEDIA_PNG = "image/png";

    public String getParamKey() {
        return mParamKey;
    }

    public File getFile() {
        return mFile;
    }

    /**
     * Null when only a File was set; a builder may also set both, and nothing here chooses between
     * them.
     */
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
     * Takes the builder's values as they are when build runs; the byte array reference is shared,
     * not copied.
     */
    private JRequestFile(Builder builder) {
        this.mFile = builder.mFile;
        this.mBytes = builder.mBytes;
        this.mMediaType = builder.mMediaType;
        this.mFileName = builder.mFileName;
        this.mParamKey = builder.mParamKey;
    }

    /**
     * 构建者模式 构建文件参数
     */
    public static class Builder {

        public static ChangeQuickRedirect changeQuickRedirect;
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

        public JRequestFile build() {

            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 6371, new Class[]{}, JRequestFile.class)) {
                return (JRequestFile) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 6371, new Class[]{}, JRequestFile.class);
            }
            // A null or empty media type is rejected first, so a part missing both type and
            // content reports the type.
            if (TextUtils.isEmpty(mMediaType)) {
                throw new IllegalArgumentException("upload file mediaType is not empty");
            }
            // Only nullness is checked: either a File or bytes is enough, and whether the file
            // exists on disk is not looked at.
            if (mFile == null && mBytes == null) {
                throw new IllegalArgumentException("upload file is not empty");
            }
            return new JRequestFile(this);
        }

    }

}
