package com.dalvorio.module;

/**
 * Mutable holder with no constructor; every field starts null until assigned.
 */
public class ProfileInfo {
    public String id;
    public String name;
    public String configId;
    public String action;
}
