package com.syrorio.shr.jspcompiler.gen;

import com.syrorio.shr.jspcompiler.JSPCUtil;

import java.io.IOException;
import java.io.PrintWriter;

//==============================================================================
//
// Class SetProperty - Represents a variety of jsp -> bean code
// that sets the property(ies) of a bean.
//              
//==============================================================================
public class SetProperty implements CodeGenerationUnit {

	private String m_name;          // name of bean
	private String m_property;      // property of bean or "*"
	private String m_param;         // parameter for bean property
	private String m_value;         // value of bean property
	private Expression m_expr;      // expression value of bean property
	private String m_source;
	private int m_line;

	//---------------------------------------------------------------------------
	public SetProperty(String name, String property, int lineNum,
			String param, String value, Expression expr, String source) {

		m_name = name;
		m_property = property;
		m_param = param;
		m_value = value;
		m_expr = expr;
		m_source = source;
		m_line = lineNum;
	}

	//---------------------------------------------------------------------------
	public void generate(PrintWriter out) throws IOException {
		out.print(JSPCUtil.getMessage("COMMENT_SET_PROPERTY"));
		out.print(m_source);
		out.print(JSPCUtil.getMessage("COMMENT_LINE_NUMBER"));
		out.println(m_line);

		// "*" sets all bean properties from the request
		if (m_property != null && m_property.equals("*")) {
			// Here m_name is written as a bare Java identifier, unlike the findAttribute lookup
			// below.
			out.print("AgoJspHelper.setBeanProperties(");
			out.print(m_name);
			out.println(", request);");
			return;
		}

		out.print("AgoJspHelper.setBeanProperty(");
		out.print("pageContext.findAttribute(\"");
		out.print(m_name);

		out.print("\"), \"");
		out.print(m_property);
		out.print("\", ");
		// Value source precedence: expression, then literal value, then a request parameter.
		if (m_expr != null) {
			out.print("AgConvert.toObject(");
			m_expr.generateNoWrapper(out);
			out.println("));");
		} else if (m_value != null) {
			out.print("\"");
			out.print(m_value);
			out.println("\");");
		} else if (m_param == null) {
			out.print("\"");
			out.print(m_property);
			out.print("\", request);");
		} else {
			out.print("\"");
			out.print(m_param);
			out.print("\", request);");
		}
	}
}
