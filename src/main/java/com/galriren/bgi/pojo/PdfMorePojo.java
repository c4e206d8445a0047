/*
 * Wraps a single link string with a getter and setter.
 */
package com.galriren.bgi.pojo;

public class PdfMorePojo {

    String sLink;

    public String getsLink() {
        return sLink;
    }

    public void setsLink(String sLink) {
        this.sLink = sLink;
    }
}
