/*
 * Splits a scriptlet into lines on '\n', returning one line per nextToken call until the read
 * position reaches the end of the text.
 */
package com.syrorio.shr.jspcompiler.gen;

//===============================================================================
//
// Class ScriptletTokenizer
//
//===============================================================================
class ScriptletTokenizer {
	
	private String m_scriptlet;
	private int m_pos = 0;
	private int m_max = 0;
	
	//---------------------------------------------------------------------------
	public ScriptletTokenizer(String scriptlet) {
		m_scriptlet = scriptlet;
		// The scriptlet must not be null.
		m_max = scriptlet.length();		
	}
	
	//---------------------------------------------------------------------------
	public boolean hasMoreTokens() {
		return (m_pos < m_max);
	}
		
	//---------------------------------------------------------------------------
	public String nextToken() {		
		int start = m_pos;
		int end = m_pos;
		boolean blankLine = true;
		boolean done = false;
		
		// Reads up to and including the next '\n'; end moves only past characters other than '\r'
		// and '\n', so trailing '\r's (as in "\r\n") are dropped while an inner '\r' is kept.
		while (!done && m_pos < m_max) {
			char c = m_scriptlet.charAt(m_pos++);			
			switch (c) {
				case '\n' :
					done = true;
					// A line holding nothing but '\r' characters returns "" at once; spaces count
					// as content.
					if(blankLine) return "";
					break;
				case '\r' :					
					break;	
				default:								
					end = m_pos;
					blankLine = false;					
			}			
		}
		// Covers input that ends in '\r' characters with no content, e.g. a final "\r". A final
		// '\n' yields no extra empty token, because m_pos then equals m_max.
		if (start >= end) 
			return "";		
		return m_scriptlet.substring(start, end);
	}		
}
