/*
 * Copies scriptlet Java code into the generated source one line at a time, splitting it with
 * ScriptletTokenizer and ending each line with a comment giving its line number in the page.
 */
package com.syrorio.shr.jspcompiler.gen;

import com.syrorio.shr.jspcompiler.JSPCUtil;

import java.io.IOException;
import java.io.PrintWriter;

//===============================================================================
//
// Class Scriptlet
//
//===============================================================================
public class Scriptlet implements CodeGenerationUnit {	
	
	private String m_code;
	private String m_source;
	private int m_line;

	//---------------------------------------------------------------------------
	public Scriptlet(String code, int startline, String source) {
		m_line = startline;
		m_code = code;
		m_source = source;
	}
	
	//---------------------------------------------------------------------------
	public void generate(PrintWriter out) throws IOException {
		// A null scriptlet emits nothing, not even the header comment.
		if (m_code == null)
			return;		
		
		ScriptletTokenizer st = new ScriptletTokenizer(m_code);
	
		out.println(JSPCUtil.getMessage("COMMENT_SCRIPTLET") + m_source);		
		// i counts every token, blank ones included, so the numbering stays aligned: code
		// "a;\n\nb;" starting at 10 gives a; tagged 10, an empty line tagged 11 and b; tagged 12.
		int i=0;
		while (st.hasMoreTokens()) {
			String line =st.nextToken();
			out.print(line);
			out.println(JSPCUtil.getMessage("COMMENT_LINE_NUMBER") + (m_line+i++));	
		}
	}
	
}
