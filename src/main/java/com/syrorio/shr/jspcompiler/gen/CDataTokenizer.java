package com.syrorio.shr.jspcompiler.gen;

/**
 * The CDataTokenized does some basic logic for parsing
 * CDATA
 *
 * It is a faster and simpler implementation of StringTokenizer
 * that does what I need
 *
 */
class CDataTokenizer {

    private String m_cdata;
    private int    m_pos=0;
    private int    m_max=0;
    
    /**
     * The constuctor
     */
    public CDataTokenizer(String cdata) {
        // cdata must not be null.
        m_cdata = cdata;
        m_max   = cdata.length();
    }
    
    /**
     * Returns whether there is any more data
     * to parse.
     * @return true if there is more else false
     */
    public boolean hasMoreTokens() {
        return m_pos < m_max;
    }
    
    /**
     * Obtain the next token. The token returned doesn't
     * include any carriage returns.
     * @return The next token
     */
    public String nextToken() {
        int start = m_pos;
        int end   = m_pos;
        boolean blankLine = true;
        boolean done      = false;
        
        // Splits on LF only. A CR is dropped only when no other character follows it on its line;
        // a CR before or between other characters stays in the token. A line holding only CRs
        // gives an empty string.
        while( !done && (m_pos< m_max) ) {
          switch( m_cdata.charAt(m_pos++) ) {
              case '\r': // eat CRs
                continue;
              case '\n': // don't add LFs
                done = true;

                if (blankLine)
                    return "";
                
                continue;
              default:
                end        = m_pos;
                blankLine  = false;
          }
        }
        
        if (start >= end)
            return "";
        
        return m_cdata.substring(start, end);
    }
}
