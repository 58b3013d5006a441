/*
 * Stand-in for the Cocos2d-x engine's Lua bridge (org.cocos2dx.lib): there is no Lua VM.
 * It keeps the arguments each Lua global function received, for runs and tests to read.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Cocos2dxLuaJavaBridge {
    public static final Map<String, List<String>> received = new ConcurrentHashMap<>();

    public static int callLuaGlobalFunctionWithString(String functionName, String value) {
        received.computeIfAbsent(functionName, k -> new ArrayList<>()).add(value);
        return 0;
    }
}
