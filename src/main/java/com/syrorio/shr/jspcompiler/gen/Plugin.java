/*
 * Validates plugin tag attributes and turns them into generated Java statements that print browser
 * plugin markup: an OBJECT element with PARAM children, then an EMBED fallback wrapped in COMMENT.
 * The constructor checks that code and type are present and maps the type keyword to a MIME type,
 * and generate writes the statements. The NOEMBED, EMBED and OBJECT elements left open here are
 * the ones that PluginEnd's statements close.
 */
package com.syrorio.shr.jspcompiler.gen;

import com.syrorio.shr.jspcompiler.JSPCUtil;
import com.syrorio.shr.jspcompiler.JSPCompilerBase;
import com.syrorio.shr.jspcompiler.JSPCompilerException;
import com.syrorio.shr.jspcompiler.MissingRequiredPropertyException;

import java.io.IOException;
import java.io.PrintWriter;

//===============================================================================
//
// Class Plugin
//
//===============================================================================
public class Plugin implements CodeGenerationUnit {

		/**
		 * Accepted values of the type attribute and the MIME types they are mapped to in the
		 * generated markup.
		 */
		private static final String BEAN = "bean";
		private static final String APPLET = "applet";
		private static final String BEAN_TYPE = "application/x-java-bean;";
		private static final String APPLET_TYPE = "application/x-java-applet;";

		private String m_code;
		private String m_type;
		private String m_codeBase;
		private String m_align;
		private String m_archive;
		private String m_height;
		private String m_hspace;
		private String m_jreversion;
		private String m_name;
		private String m_title;
		private String m_vspace;
		private String m_width;
		private String m_nspluginurl;
		private String m_iepluginurl;
		private NameValuePair[] m_params;
		private String m_source;
		private int m_line;

	//---------------------------------------------------------------------------
	public Plugin (String code, String type, String codeBase,
			String align, String archive, String height, String hspace,
			String jreversion, String name, String title, String vspace,
			String width, String nspluginurl, String iepluginurl, 
			NameValuePair[] params, int lineNum, String source) 
				throws MissingRequiredPropertyException, JSPCompilerException {

		m_code = code;
		// A null or blank code or type throws MissingRequiredPropertyException before any later
		// field is set.
		testRequiredProperty(m_code, "code", source, lineNum);

		m_type = type;
		testRequiredProperty(m_type, "type", source, lineNum);

		// An unrecognised type is reported as an error but not rejected: the constructor carries
		// on and m_type keeps the raw value, which generate then writes into the markup.
		if (m_type.equals(BEAN)) {
			m_type = BEAN_TYPE;
        } else if (m_type.equals(APPLET)) {
            m_type = APPLET_TYPE;
        } else {
            JSPCUtil.reportMsg(JSPCompilerBase.ERROR, "ERR_PLUGIN_TYPE", 
                m_type, lineNum, source);
        }

		m_codeBase = codeBase;
		m_align = align;
		m_archive = archive;
		m_height = height;
		m_width = width;
		m_hspace = hspace;
		m_jreversion = jreversion;
		m_name = name;
		m_vspace = vspace;
		m_title = title;
		m_nspluginurl = nspluginurl;
		// A null or whitespace-only URL falls back to a default download location; the IE URL
		// below follows the same rule.
		if (m_nspluginurl == null || m_nspluginurl.trim().length() == 0) {
			m_nspluginurl = "http://java.sun.com/products/plugin/";
		}
		m_iepluginurl = iepluginurl;
		if (m_iepluginurl == null || m_iepluginurl.trim().length() == 0) {
			m_iepluginurl = "http://java.sun.com/products/plugin/1.2.2/jinstall-1_2_2-win.cab#Version=1,2,2,0";
		}
		m_params = params;
		m_source = source;
		m_line = lineNum;
	}

	/**
	 * Treats null and whitespace-only values alike as missing.
	 */
	private void testRequiredProperty(String prop, String propName, 
				String source, int ln) throws MissingRequiredPropertyException {
		if (prop == null || prop.trim().length() == 0) {
            throw new MissingRequiredPropertyException(propName, source, ln);
		}
	}

	//---------------------------------------------------------------------------
	public void generate(PrintWriter out) throws IOException {
		out.print(JSPCUtil.getMessage("COMMENT_PLUGIN"));
        out.print(m_source);
        out.print(JSPCUtil.getMessage("COMMENT_LINE_NUMBER"));
        out.println(m_line);

		// Each printed piece is Java source, so \\\" here becomes \" inside the generated literal
		// and a plain quote in the HTML. Optional attributes are written only when non-null; an
		// empty string still yields an empty attribute.
		out.print("out.print(\"<OBJECT classid=\\\"clsid:8AD9C840-044E-11D1-B3E9-00805F499D93\\\" codebase=\\\"");
		out.print(m_iepluginurl);
		out.print("\\\" ");
		if (m_name != null) {
			out.print("name=\\\"");
			out.print(m_name);
			out.print("\\\" ");
		}
		if (m_height != null) { 
			out.print("height=\\\"");
			out.print(m_height);
			out.print("\\\" ");
		}
		if (m_width != null) {
			out.print("width=\\\"");
			out.print(m_width);
			out.print("\\\" ");
		}
		if (m_align != null) {
			out.print("align=\\\"");
			out.print(m_align);
			out.print("\\\" ");
		}
		if (m_hspace != null) { 
			out.print("hspace=\\\"");
			out.print(m_hspace);
			out.print("\\\" ");
		}
		if (m_vspace != null) {
			out.print("vspace=\\\"");
			out.print(m_vspace);
			out.print("\\\" ");
		}
		if (m_archive != null) {
			out.print("archive=\\\"");
			out.print(m_archive);
			out.print("\\\" ");
		}
		// Ends the OBJECT start tag and the generated print statement.
		out.println(">\");");
		out.print("out.println(\"<PARAM name=\\\"java_code\\\" value=\\\"");
		out.print(m_code);
		out.println("\\\">\");");
		if (m_codeBase != null) {
			out.print("out.println(\"<PARAM name=\\\"java_codebase\\\" value=\\\"");
			out.print(m_codeBase);
			out.println("\\\">\");");
		}
		out.print("out.println(\"<PARAM name=\\\"type\\\" value=\\\"");
		out.print(m_type);
		out.println("\\\">\");");

		// m_params must not be null; an empty array adds no PARAM lines. Names and values are
		// copied into the generated literal as they are given.
		for (int i=0; i<m_params.length; i++) {
			out.print("out.println(\"<PARAM name=\\\"");
			out.print(m_params[i].getName());
			out.print("\\\" value=\\\"");
			out.print(m_params[i].getValue());
			out.println("\\\">\");");
		}

		// The EMBED fallback repeats the mapped type and the code, adds java_codebase only when it
		// is set, and stops inside an open NOEMBED.
		out.println("out.println(\"<COMMENT>\");");
		out.print("out.println(\"<EMBED type=\\\"");
		out.print(m_type);
		out.print("\\\" pluginspage=\\\"");
		out.print(m_nspluginurl);
		out.print("\\\" java_code=\\\"");
		out.print(m_code);
		if (m_codeBase != null) {
			out.print("\\\" java_codebase=\\\"");
			out.print(m_codeBase);
		}
		out.println("\\\">\");");

		out.println("out.println(\"<NOEMBED>\");");
		out.println("out.println(\"</COMMENT>\");");
	}
}
