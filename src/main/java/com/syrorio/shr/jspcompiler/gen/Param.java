/*
 * Writes one URL query parameter into generated Java source as a string expression: a literal
 * starting with "?" for the first parameter or "&" for later ones, then name=value, where the name
 * or the value may be spliced in as a Java expression instead of literal text.
 */
package com.syrorio.shr.jspcompiler.gen;

import java.io.IOException;
import java.io.PrintWriter;

//===============================================================================
//
// Class Param
//
//===============================================================================
public class Param implements CodeGenerationUnit {

    private String m_name;
    private String m_value;
    private boolean m_isFirst;
    private boolean m_isNameExpression = false;
    private boolean m_isValueExpression = false;
    private String m_source;
    private int m_line;

	//---------------------------------------------------------------------------
	public Param(String name, String value, boolean first, int lineNum, String source, boolean isNameExpr, boolean isValueExpr) {
		m_name = name;
		m_value = value;
		m_isNameExpression = isNameExpr;
		m_isValueExpression = isValueExpr;
		m_isFirst = first;
		m_source = source;
		m_line = lineNum;
	}

	//---------------------------------------------------------------------------
	public void generate(PrintWriter out) throws IOException {
		if (m_isFirst) {
			out.print("\"?");
		} else {
			out.print("\"&");
		}
		// An expression name closes the literal, concatenates the expression and reopens the
		// literal, e.g. a first parameter with name expression n and literal value 1 gives
		// "?"+n+"=1".
		if (m_isNameExpression) {
			out.print("\"+");
			out.print(m_name);
			out.print("+\"");
		} else {
			out.print(m_name);
		}
		out.print("=");
		// An expression value is concatenated after the literal is closed, so the output ends
		// outside any literal; a literal value closes it itself, e.g. a later a=1 gives "&a=1".
		if (m_isValueExpression) {
			out.print("\"+");
			out.print(m_value);
		} else {
			out.print(m_value);
			out.print("\"");
		}
	}
}
