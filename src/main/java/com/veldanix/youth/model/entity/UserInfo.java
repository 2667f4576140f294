/*
 * User profile holder with id, mobile, Chinese and English names, photo URL and a sex code. Only
 * the English name and the profile photo have setters, so only those two can be changed locally
 * after the record is loaded.
 */
package com.veldanix.youth.model.entity;

/**
 * 用户信息; sex: 1 男, 2 女, 其它未知
 */
public class UserInfo {
    private int id;
    private String mobile;
    private String cnName;
    private String enName;
    private String profilePhoto;
    private int sex;

    public int getId() {
        return id;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCnName() {
        return cnName;
    }

    public String getEnName() {
        return enName;
    }

    public void setEnName(String enName) {
        this.enName = enName;
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public int getSex() {
        return sex;
    }
}
