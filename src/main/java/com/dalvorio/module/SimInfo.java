package com.dalvorio.module;

public class SimInfo {
    private String Requested;
    private String city;
    private String operator;
    private String province = "";

    public String getProvince() {
        return province;
    }

    @Override
    public String toString() {
        return "SimInfo{" +
                "Requested='" + Requested + '\'' +
                ", city='" + city + '\'' +
                ", operator='" + operator + '\'' +
                ", province='" + province + '\'' +
                '}';
    }
}
