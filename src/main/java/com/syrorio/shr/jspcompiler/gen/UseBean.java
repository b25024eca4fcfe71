package com.syrorio.shr.jspcompiler.gen;

import com.syrorio.shr.jspcompiler.JSPCConstants;
import com.syrorio.shr.jspcompiler.JSPCUtil;
import com.syrorio.shr.jspcompiler.JSPCompilerBase;
import com.syrorio.shr.jspcompiler.JSPCompilerException;

import java.io.IOException;
import java.io.PrintWriter;

/**
 *  <code>UseBean</code> is used to declare the <code>UseBean</code>
 *  part of the code with the following scriplets:
 *
<blockquote>
<pre>
 * <i>type</i> <i>id</i> = null;
 * synchronized(<i>scope</i>){
 * <i>id</i> = (<i>type</i>)pageContext.getAttribute("<i>id</i>", PageContext.<i>RT_SCOPE</i>);
 * if (<i>id</i> == null) {
 * <i>id</i> = (<i>type</i>)AgoJspHelper.initBean(...);
 * pageContext.setAttribute("<i>id</i>", <i>id</i>, PageContext.<i>RT_SCOPE</i>);
</pre>
</blockquote>
 *
 */
public class UseBean implements CodeGenerationUnit, JSPCConstants
{
	/**
	 * m_scope holds the scope attribute as written; m_rt_scope holds the matching PageContext
	 * constant name, printed after "PageContext." in generated code.
	 */
	private String m_id;
	private String m_scope;
	private String m_rt_scope;
	private String m_beanclass;
	private String m_beanname;
	private String m_type;
	private String m_source;
	private int m_line;

	/**
	 *	the only constructor of this class that takes in the parsed data
	 */
	public UseBean(String id, String scope, int line, String beanclass, String beanname, String type,
		   			String source) throws JSPCompilerException
	{
		m_id = id;
		// A null or blank id is reported as a missing required attribute of jsp:useBean.
		if (id==null || id.trim().length()==0)
			JSPCUtil.reportMsg(JSPCompilerBase.ERROR, "ERR_MISSING_REQUIRED_ATT", "jsp:useBean", m_id, line, source);
			
		m_source = source;
		m_line = line;
		m_scope = scope;
		m_beanname = beanname;

		// A missing, blank or "page" scope is normalised to "page", because m_scope is also
		// printed as the monitor of the generated synchronized block.
		if (m_scope==null || m_scope.trim().length()==0 || m_scope.equals("page")) {
			m_rt_scope = "PAGE_SCOPE";
			m_scope = "page";
		}
		else {
			if (m_scope.equals("request"))
				m_rt_scope = "REQUEST_SCOPE";

			else if (m_scope.equals("session"))
			{
				m_rt_scope = "SESSION_SCOPE";
			}

			else if (m_scope.equals("application"))
			{
				m_rt_scope = "APPLICATION_SCOPE";
			}

			else
			{
				// Any scope other than page, request, session or application is reported as
				// invalid.
				JSPCUtil.reportMsg(JSPCompilerBase.ERROR, "ERR_INVALID_BEAN_SCOPE", m_scope, m_id, line, source);
			}
		}
			
		m_beanclass = beanclass;
		m_type = type;
	}


	/**
	 *	generate method from {@link CodeGenerationUnit} interface
	 *	generates the code in the following format:
	 *
	 *<blockquote>
	 *<pre>
	 * synchronized(<i>scope</i>){
	 * <i>id</i> = (<i>type</i>)pageContext.getAttribute("<i>id</i>", PageContext.<i>RT_SCOPE</i>);
	 * if (<i>id</i> == null) {
	 * <i>id</i> = (<i>type</i>)AgoJspHelper.initBean(...);
	 * pageContext.setAttribute("<i>id</i>", <i>id</i>, PageContext.<i>RT_SCOPE</i>);
	 *</pre>
	 *</blockquote>
	 */
	public void generate(PrintWriter out) throws IOException
	{
		// The emitted comment names the JSP source and line, so generated code can be traced back
		// to the tag.
		out.print(JSPCUtil.getMessage("COMMENT_USE_BEAN"));
		out.print(m_source);
		out.print(JSPCUtil.getMessage("COMMENT_LINE_NUMBER"));
		out.println(m_line);


		// When type is given, it takes precedence over class for the variable declaration, the
		// casts and the error texts; the bean is created from class when class is given.
		String bc;
		if (m_type!=null)
		{
			bc = m_type;
		}
		else
			bc = m_beanclass;

		out.print(bc);
		out.print(" ");
		out.print(m_id);
		// The variable is declared before the synchronized block so it stays in scope after
		// UseBeanEnd closes that block.
		out.println(" = null;");

		// This block and the "if (id == null) {" opened below are left open. UseBeanEnd prints
		// both closing braces, so the tag body is generated inside them.
		out.print("synchronized(");
		out.print(m_scope);
		out.println("){");

		out.print(m_id);
		out.print(" = ");
		out.print("(");
		out.print(bc);
		out.print(")");
		out.print("pageContext.getAttribute(");
		out.print("\"");
		out.print(m_id);
		out.print("\", PageContext.");
		out.print(m_rt_scope);
		out.println(");");

		// With beanName, the bean comes from AgoJspHelper.initBean using the context class loader.
		// Each checked exception is rethrown as ServletException naming the type.
		if (m_beanname!=null)
		{
			out.print("if (");
			out.print(m_id);
			out.println(" == null) {");
			out.println("try {");
			out.print(m_id);
			out.print(" = (");
			out.print(bc);
			out.print(")");
			out.print("AgoJspHelper.initBean(Thread.currentThread().getContextClassLoader(), \"");
			out.print(m_beanname);
			out.println("\");");
			out.println("} catch (ClassNotFoundException exc) {");
			out.print("throw new ServletException(\"Cannot create bean of class '");
			out.print(bc);
			out.println("'.  Reason: ClassNotFoundException(\" + exc.getMessage() + \")\");");
			out.println("} catch (InstantiationException exc) {");
			out.print("throw new ServletException(\"Cannot create bean of class '");
			out.print(bc);
			out.println("'.  Reason: InstantiationException(\" + exc.getMessage() + \")\");");
			out.println("} catch (IOException exc) {");
			out.print("throw new ServletException(\"Cannot create bean of class '");
			out.print(bc);
			out.println("'.  Reason: IOException(\" + exc.getMessage() + \")\");");
			out.println("}");
		}
		else if (bc != null)
		{
			out.print("if (");
			out.print(m_id);
			out.println(" == null) {");
			out.println("try {");
			out.print(m_id);
			out.print(" = (");
			out.print(bc);
			out.print(")");
			out.print("AgoJspHelper.initBean(\"");
			out.print(m_beanclass != null ? m_beanclass : bc);
			out.println("\");");
			out.println("} catch (IllegalAccessException exc) {");
			out.print("throw new ServletException(\"Cannot create bean of class '");
			out.print(bc);
			out.println("'.  Reason: IllegalAccessException(\" + exc.getMessage() + \")\");");
			out.println("} catch (InstantiationException exc) {");
			out.print("throw new ServletException(\"Cannot create bean of class '");
			out.print(bc);
			out.println("'.  Reason: InstantiationException(\" + exc.getMessage() + \")\");");
			out.println("} catch (ClassNotFoundException exc) {");
			out.print("throw new ServletException(\"Cannot create bean of class '");
			out.print(bc);
			out.println("'.  Reason: ClassNotFoundException(\" + exc.getMessage() + \")\");");
			out.println("}");
		}

		// This null check and the setAttribute below are still inside the open if block. An
		// attribute already present in scope skips both, so only a newly created bean is stored.
		out.print("if(");
		out.print(m_id);
		out.println(" == null)");
		out.print("throw new ServletException(\"");
		out.print ( JSPCUtil.getMessage ( "ERR_BEAN_INSTANTIATION_EXCEPTION" ) );
		out.print(" '");
		out.print(bc);
		out.println("'\");");

		out.print("pageContext.setAttribute(\"");
		out.print(m_id);
		out.print("\", ");
		out.print(m_id);
		out.print(", PageContext.");
		out.print(m_rt_scope);
		out.println(");");
	}

}
