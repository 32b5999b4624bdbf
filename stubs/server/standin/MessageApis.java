/*
 * Part of the cloud stand-in (CloudServer): the users' message box. It holds the messages sent to
 * each phone ({title, msg, linkUrl, createTime in seconds, isRead}); the app lists them and marks
 * one read, naming it by its createTime.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class MessageApis {

    static class Message {
        final String title;
        final String msg;
        final String linkUrl;
        final long createTime;
        int isRead;

        Message(String title, String msg, String linkUrl, long createTime) {
            this.title = title;
            this.msg = msg;
            this.linkUrl = linkUrl;
            this.createTime = createTime;
        }
    }

    private final CloudServer cloud;
    /** phone -> its messages, oldest first. */
    private final Map<String, List<Message>> boxes = new HashMap<>();
    private long lastTime;

    MessageApis(CloudServer cloud) {
        this.cloud = cloud;
    }

    void register(Map<String, Function<JsonObject, JsonObject>> apis) {
        apis.put("/user/getMessages", this::getMessages);
        apis.put("/user/setMessageRead", this::setMessageRead);
    }

    /** Sends a message to the phone; returns its createTime (seconds, one apart at least). */
    public long send(String phone, String title, String msg, String linkUrl) {
        synchronized (cloud) {
            long time = Math.max(System.currentTimeMillis() / 1000, lastTime + 1);
            lastTime = time;
            boxes.computeIfAbsent(phone, p -> new ArrayList<>()).add(new Message(title, msg, linkUrl, time));
            return time;
        }
    }

    /** Whether the message of that createTime is marked read (false if there is none). */
    public boolean isRead(String phone, long createTime) {
        synchronized (cloud) {
            Message m = find(phone, createTime);
            return m != null && m.isRead == 1;
        }
    }

    /** {phone, token, startIndex, recordNum}: the newest first; recordNum 0 means all of them. */
    private JsonObject getMessages(JsonObject req) {
        if (cloud.loggedIn(req) == null) {
            return CloudServer.error(CloudServer.NOT_LOGGED_IN, "请先登录");
        }
        List<Message> box = boxes.getOrDefault(CloudServer.str(req, "phone"), new ArrayList<>());
        int start = number(CloudServer.str(req, "startIndex"));
        int count = number(CloudServer.str(req, "recordNum"));
        JsonArray list = new JsonArray();
        for (int i = box.size() - 1 - start; i >= 0 && (count == 0 || list.size() < count); i--) {
            Message m = box.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("title", m.title);
            o.addProperty("msg", m.msg);
            o.addProperty("linkUrl", m.linkUrl);
            o.addProperty("createTime", m.createTime);
            o.addProperty("isRead", m.isRead);
            list.add(o);
        }
        JsonObject result = new JsonObject();
        result.add("messages", list);
        return CloudServer.ok(result);
    }

    /** {phone, token, msgCreateTime}. */
    private JsonObject setMessageRead(JsonObject req) {
        if (cloud.loggedIn(req) == null) {
            return CloudServer.error(CloudServer.NOT_LOGGED_IN, "请先登录");
        }
        long time;
        try {
            time = Long.parseLong(CloudServer.str(req, "msgCreateTime"));
        } catch (NumberFormatException e) {
            time = -1;
        }
        Message m = find(CloudServer.str(req, "phone"), time);
        if (m == null) {
            return CloudServer.error(CloudServer.BAD_REQUEST, "没有这条消息");
        }
        m.isRead = 1;
        return CloudServer.ok(new JsonObject());
    }

    private Message find(String phone, long createTime) {
        for (Message m : boxes.getOrDefault(phone, new ArrayList<>())) {
            if (m.createTime == createTime) {
                return m;
            }
        }
        return null;
    }

    private static int number(String s) {
        try {
            return Math.max(0, Integer.parseInt(s));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
