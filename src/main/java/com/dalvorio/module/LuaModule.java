package com.dalvorio.module;

public class LuaModule {

    public String type;
    /**
     * 用于传递参数
     */
    public String parameter1;
    public String parameter2;
    public String parameter3;

    public int luaFuncId = 0;

    @Override
    public String toString() {
        return "LuaModule{" +
                "type='" + type + '\'' +
                ", parameter1='" + parameter1 + '\'' +
                ", parameter2='" + parameter2 + '\'' +
                ", parameter3='" + parameter3 + '\'' +
                ", luaFuncId=" + luaFuncId +
                '}';
    }
}
