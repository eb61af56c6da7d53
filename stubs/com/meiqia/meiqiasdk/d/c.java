/*
 * Stand-in for the Meiqia customer-service SDK (com.meiqia.meiqiasdk), which no registry serves.
 * The app was built against an obfuscated copy, so the names here are that copy's short names.
 * Only the members the app calls; no service is reached.
 */
package com.meiqia.meiqiasdk.d;

/** A message from an agent. */
public class c {
    private long id;
    private String agentNickname;
    private String content;

    public c(long id, String agentNickname, String content) {
        this.id = id;
        this.agentNickname = agentNickname;
        this.content = content;
    }

    /** The agent's name. */
    public String c() {
        return agentNickname;
    }

    /** The message id. */
    public long e() {
        return id;
    }

    /** The message text. */
    public String h() {
        return content;
    }
}
