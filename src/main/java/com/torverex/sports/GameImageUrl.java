package com.torverex.sports;

import L3.m_2;

import app.device.StringDecoder;

/**
 * Resolve URLs de imagens relativas em URLs absolutas.
 */
public final class GameImageUrl {
    public static final GameImageUrl INSTANCE = new GameImageUrl();

    private GameImageUrl() {
    }

    private String getBASE() {
        return StringDecoder.INSTANCE.getFourthValue();
    }

    /**
     * The away image is used only when the home image resolves to null.
     */
    public String best(String home, String away) {
        String h = resolve(home);
        return h != null ? h : resolve(away);
    }

    public String resolve(String u) {
        String url = u != null ? m_2.F0(u).toString() : null;
        if (url == null) {
            url = "";
        }
        if (m_2.o(url)) {
            return null;
        }
        if (m_2.y(url, "http://", false, 2, null) || m_2.y(url, "https://", false, 2, null)) {
            return url;
        }
        String path = m_2.e0(url, "/");
        return m_2.y(path, "images/", false, 2, null) ? getBASE() + path : getBASE() + "images/" + path;
    }

}
