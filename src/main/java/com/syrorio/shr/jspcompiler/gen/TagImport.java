/*
 * Holds a ready-made import statement for a tag handler class, preceded by a one-line comment
 * naming the tag, its library prefix and its declaring line, and prints it on generate.
 */
package com.syrorio.shr.jspcompiler.gen;

import java.io.IOException;
import java.io.PrintWriter;

//===============================================================================
//
// Class TagImport
//
//===============================================================================
public class TagImport implements CodeGenerationUnit {

	private String m_code;
	
	//---------------------------------------------------------------------------
	public TagImport(String classname, int linenumber, String prefix, String name) {
		m_code = "" +
			"//Import statement for tag " + name +
			" from tag library " + prefix + " declared" + " on line " + linenumber + ".\n" +
			"import " + classname + ";";
		
	}
	
	//---------------------------------------------------------------------------
	public void generate(PrintWriter out) throws IOException {
		out.println(m_code);
	}
	
}
