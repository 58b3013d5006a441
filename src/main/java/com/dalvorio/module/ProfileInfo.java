package com.dalvorio.module;

public class ProfileInfo {
    public String title;
    public String content;
    public String imageUrl;
    public String remark;
}
