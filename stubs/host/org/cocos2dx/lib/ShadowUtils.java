/*
 * Stand-in for the body of the engine's native com.dalvorio.Utils.Utils.payBackAction (Cocos2d-x's C++ side),
 * registered as a Robolectric shadow in robolectric.properties. The engine calls the Lua function luaFuncId with
 * the status and the content; there is no Lua VM here, so it keeps what each Lua function received ("status|content").
 */
package org.cocos2dx.lib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(com.dalvorio.Utils.Utils.class)
public class ShadowUtils {
    public static final Map<Integer, List<String>> answers = new ConcurrentHashMap<>();

    @Implementation
    protected static void payBackAction(String statusCode, String content, int luaFuncId) {
        answers.computeIfAbsent(luaFuncId, k -> new CopyOnWriteArrayList<>()).add(statusCode + "|" + content);
    }
}
