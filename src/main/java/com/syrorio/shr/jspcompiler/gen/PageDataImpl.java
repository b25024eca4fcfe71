/*
 * Adapts a supplied InputStream to PageData; getInputStream returns that same stream, unread.
 */
package com.syrorio.shr.jspcompiler.gen;

import java.io.InputStream;

import javax.servlet.jsp.tagext.PageData;

class PageDataImpl extends PageData {
    private InputStream is;
    
    public PageDataImpl(InputStream is) {
        this.is = is;
    }
    
    public InputStream getInputStream() {
        return is;
    }
}
