package com.obvono.lib.upload;

import android.text.TextUtils;

public class UploadFile {

    /**
     * Even when set, uploadSuccessDeleteTargetFile never removes the target if it is the source
     * file itself.
     */
    private boolean uploadSuccessDeleteTargetFile;//上传成功删除压缩文件
    private boolean isImageFile;//是否是图片文件
    private String srcFilePath;//源文件路径
    private String targetFilePath;//压缩后的文件路径
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    /**
     * Holds the object key, which is the file hash, dir plus hash, or the filename returned by the
     * app server.
     */
    private String md5;//md5文件名
    private String dir;//阿里云OSS存储路径
    private boolean success;
    private int imageWidth;//压缩图片的宽
    private int imageHeight;//压缩图片的高
    /**
     * Non-null only after ObvonoOSSApi renamed the target; its presence triggers the rename back.
     */
    private String renameFilePath;//重命名文件路径

    public UploadFile(String srcFilePath, String targetFilePath, int imageWidth, int imageHeight, boolean uploadSuccessDeleteTargetFile) {
        // Always an image here; a non-empty target with positive width and height lets
        // ZZFileUploadApi skip compression and upload this target as is.
        isImageFile = true;
        this.srcFilePath = srcFilePath;
        this.targetFilePath = targetFilePath;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.uploadSuccessDeleteTargetFile = uploadSuccessDeleteTargetFile;
    }

    /**
     * The target path stays null until ZZFileUploadApi compresses the file or copies the source
     * path into it.
     */
    public UploadFile(boolean isImageFile, String srcFilePath, boolean uploadSuccessDeleteTargetFile) {
        this.isImageFile = isImageFile;
        this.srcFilePath = srcFilePath;
        this.uploadSuccessDeleteTargetFile = uploadSuccessDeleteTargetFile;
    }

    public String getRenameFilePath() {
        return renameFilePath;
    }

    public void setRenameFilePath(String renameFilePath) {
        this.renameFilePath = renameFilePath;
    }

    public boolean isUploadSuccessDeleteTargetFile() {
        return uploadSuccessDeleteTargetFile;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getSrcFilePath() {
        return srcFilePath;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setTargetFilePath(String targetFilePath) {
        this.targetFilePath = targetFilePath;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public String getDir() {
        return dir;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getOSSFileName() {
        // Returns null until setSuccess(true), even if md5 already holds a computed hash.
        if (success) return md5;
        return null;
    }

    public String getTargetFilePath() {
        return targetFilePath;
    }

    public boolean isUseAliyunOSS() {
        // ZZFileUploadApi hands the file to AliyunOSSApi only when this returns true.
        return !TextUtils.isEmpty(accessKeyId) && !TextUtils.isEmpty(accessKeySecret) && !TextUtils.isEmpty(securityToken);
    }

    public boolean isImageFile() {
        // The suffix check on the source path wins over the flag, so "a.png" counts as an image
        // even if it was built with false. The check is case-sensitive, so "a.JPG" falls back to
        // the flag.
        if (getSrcFilePath().endsWith(".jpg") || getSrcFilePath().endsWith(".png")) return true;
        return isImageFile;
    }

    //密钥和令牌不输出明文
    @Override
    public String toString() {
        // The access key id is printed as is, while the secret and the token print "***" when set
        // and null when unset, so debug logs never show them.
        return "UploadFile{" +
                "uploadSuccessDeleteTargetFile=" + uploadSuccessDeleteTargetFile +
                ", isImageFile=" + isImageFile +
                ", srcFilePath='" + srcFilePath + '\'' +
                ", targetFilePath='" + targetFilePath + '\'' +
                ", accessKeyId='" + accessKeyId + '\'' +
                ", accessKeySecret='" + (accessKeySecret == null ? null : "***") + '\'' +
                ", securityToken='" + (securityToken == null ? null : "***") + '\'' +
                ", md5='" + md5 + '\'' +
                ", success=" + success +
                ", imageWidth=" + imageWidth +
                ", imageHeight=" + imageHeight +
                ", renameFilePath='" + renameFilePath + '\'' +
                '}';
    }
}
