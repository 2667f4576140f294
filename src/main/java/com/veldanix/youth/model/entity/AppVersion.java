/*
 * Read-only version record with a name and code, release notes, package URL and package MD5, plus
 * the update mode. It has getters only, so every field comes from the response.
 */
package com.veldanix.youth.model.entity;

/**
 * 最新版本信息; updateMode: 2 强制更新, 0 可忽略
 */
public class AppVersion {
    private String version;
    private int versionCode;
    private String content;
    private String packageUrl;
    private String packageMd5;
    private int updateMode;

    public String getVersion() {
        return version;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getContent() {
        return content;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public String getPackageMd5() {
        return packageMd5;
    }

    public int getUpdateMode() {
        return updateMode;
    }
}
