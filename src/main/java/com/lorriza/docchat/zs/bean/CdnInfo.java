/*
 * Holds what is needed to reach content on a CDN: a base uri, an access token, two view strings
 * and a comment delay. The values are stored and returned unchanged. Nothing here joins the uri
 * with the token or a view.
 */
package com.lorriza.docchat.zs.bean;

import java.io.Serializable;

public class CdnInfo implements Serializable {
    private String uri;
    private String token;
    private String smallView;
    private String middleView;
    /**
     * An int with no unit stated in this class. It stays 0 when it is never set.
     */
    private int commentDelay;

    public int getCommentDelay() {
        return commentDelay;
    }

    public void setCommentDelay(int commentDelay) {
        this.commentDelay = commentDelay;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getSmallView() {
        return smallView;
    }

    public void setSmallView(String smallView) {
        this.smallView = smallView;
    }

    public String getMiddleView() {
        return middleView;
    }

    public void setMiddleView(String middleView) {
        this.middleView = middleView;
    }

    @Override
    public String toString() {
        return "CdnInfo{" +
                "uri='" + uri + '\'' +
                ", token='" + token + '\'' +
                ", smallView='" + smallView + '\'' +
                ", middleView='" + middleView + '\'' +
                ", commentDelay=" + commentDelay +
                '}';
    }
}
