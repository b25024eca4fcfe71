/*
 * Writes the statements that close the plugin markup begun by Plugin: a comment naming the source
 * and line, then prints of the closing NOEMBED, EMBED and OBJECT tags.
 */
package com.syrorio.shr.jspcompiler.gen;

import com.syrorio.shr.jspcompiler.JSPCUtil;

import java.io.IOException;
import java.io.PrintWriter;

//===============================================================================
//
// Class PluginEnd
//
//===============================================================================
public class PluginEnd implements CodeGenerationUnit {

	private String m_source;
	private int m_line;

	//---------------------------------------------------------------------------
	public PluginEnd(int linenumber, String source) {
		m_source = source;
		m_line = linenumber;
	}

	//---------------------------------------------------------------------------
	public void generate(PrintWriter out) throws IOException {
		out.print(JSPCUtil.getMessage("COMMENT_PLUGIN"));
        out.print(m_source);
        out.print(JSPCUtil.getMessage("COMMENT_LINE_NUMBER"));
        out.println(m_line);

		// Closes in the reverse of the order Plugin's output opened them, innermost first, so the
		// elements nest properly.
		out.println("out.println(\"</NOEMBED>\");");
		out.println("out.println(\"</EMBED>\");");
		out.println("out.println(\"</OBJECT>\");");
	}
}
