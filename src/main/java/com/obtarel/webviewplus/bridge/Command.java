package com.obtarel.webviewplus.bridge;

import com.obtarel.webviewplus.common.Name;
import com.obtarel.webviewplus.util.JSONUtil;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

import java.util.Map;

/**
 * One command from Unity: its JSON params, and the messages back to the game object that sent it
 * (params callerGameObjName).
 */
public class Command {
    private final JSONObject mParams;

    public Command(JSONObject params) {
        mParams = params;
    }

    public JSONObject getParams() {
        return mParams;
    }

    /**
     * Calls method on the caller's game object; a map goes as a JSON object, anything else as its
     * text.
     */
    public void sendMessage(String method, Object message) {
        // callerGameObjName is read on every send. A map goes as JSON object text; anything else
        // goes through String.valueOf, so null becomes "null" and a boolean "true" or "false".
        UnityPlayer.UnitySendMessage(JSONUtil.getString(mParams, Name.callerGameObjName), method,
                message instanceof Map ? new JSONObject((Map<?, ?>) message).toString() : String.valueOf(message));
    }

    /**
     * Answers the command itself, through the caller's method (params callerMethod).
     */
    public void reply(Object message) {
        // Same as sendMessage, but the method name comes from callerMethod in the params.
        sendMessage(JSONUtil.getString(mParams, Name.callerMethod), message);
    }
}
