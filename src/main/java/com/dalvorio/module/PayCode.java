package com.dalvorio.module;

import java.io.Serializable;

/**
 * 用于存放各个运营商的计费代码
 */
public class PayCode implements Serializable {

    public Integer point;

    public String miguCode;

    public String unicomCode;

    public String egameCode;

    public String mmCode;

    public String propName;

    public String propPrice;

    public String other;

    public PayCode() {
    }

    public PayCode(Integer point) {
        this.point = point;
    }

    @Override
    public String toString() {
        return "PayCode{" +
                "point=" + point +
                ", miguCode='" + miguCode + '\'' +
                ", unicomCode='" + unicomCode + '\'' +
                ", egameCode='" + egameCode + '\'' +
                ", mmCode='" + mmCode + '\'' +
                ", propName='" + propName + '\'' +
                ", propPrice='" + propPrice + '\'' +
                ", other='" + other + '\'' +
                '}';
    }
}
