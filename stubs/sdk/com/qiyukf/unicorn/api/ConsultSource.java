// Stand-in for Qiyu (Unicorn) customer-service chat (not served; an outside service): where a consultation
// comes from (page URI, page title, custom information).
package com.qiyukf.unicorn.api;

public class ConsultSource {

    public final String uri;
    public final String title;
    public final String custom;

    public ConsultSource(String uri, String title, String custom) {
        this.uri = uri;
        this.title = title;
        this.custom = custom;
    }
}
