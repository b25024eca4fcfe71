/*
 * Generates the Java source that finishes a custom tag's handler code, taking the handler variable
 * name, the tag kind and the scripting variable output from its TagStart. For body and iteration
 * tags it first closes the doAfterBody loop; it then closes the tag's block, calls doEndTag,
 * aborts the page on SKIP_PAGE, and writes the AT_END variables after the final closing brace.
 * Failures raised through TagStart reach the caller as IOException.
 */
package com.syrorio.shr.jspcompiler.gen;

import com.syrorio.shr.jspcompiler.JSPCConstants;
import com.syrorio.shr.jspcompiler.JSPCUtil;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.jsp.tagext.VariableInfo;

//===============================================================================
//
// Class TagEnd
//
//===============================================================================
public class TagEnd implements CodeGenerationUnit, JSPCConstants {

	private TagStart m_tagStart;
	private String m_parentTagName;
	private NameValuePair[] m_params;
	private int m_line;
	private String m_source;

	//---------------------------------------------------------------------------
	public TagEnd(TagStart tagStart, int lineNumber, String source) {
		m_tagStart = tagStart;
		m_source = source;
		m_line  = lineNumber;
	}
	
	//---------------------------------------------------------------------------
	public void generateBodyTagEnd(PrintWriter out) throws IOException {
		out.println(JSPCUtil.getMessage("COMMENT_BODY_TAG_END"));
		// The emitted line assigns without a type, so _afterBodyRes_<var> must already be declared
		// in the generated code.
		out.print("_afterBodyRes_");
		out.print(m_tagStart.getTagVarName());
		out.print(" = ");
		out.print(m_tagStart.getTagVarName());
		out.println(".doAfterBody();");

		// AT_BEGIN and NESTED variables are set again after each doAfterBody so the next pass over
		// the body sees the handler's new values; any failure is wrapped in an IOException
		// carrying only its message.
		try {
			m_tagStart.generateVarsSetters(out, VariableInfo.AT_BEGIN);
			m_tagStart.generateVarsSetters(out, VariableInfo.NESTED);
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new IOException(ex.getMessage());
		}
		// The closing } while needs an enclosing do { earlier in the generated code; the loop
		// repeats while doAfterBody returns EVAL_BODY_TAG.
		out.print("} while (BodyTag.EVAL_BODY_TAG == _afterBodyRes_");
		out.print(m_tagStart.getTagVarName());
		out.println(");");
		out.println("} finally {");
		// The finally pops the body writer even when the body throws, except when the start result
		// was EVAL_BODY_INCLUDE.
		out.print("if(_begRes_");
        out.print(m_tagStart.getTagVarName());
        out.println(" != Tag.EVAL_BODY_INCLUDE)");
		out.println("out = pageContext.popBody();");
		out.println("}");
	}

	//---------------------------------------------------------------------------
	public void generateIterationTagEnd(PrintWriter out) throws IOException {
		out.println(JSPCUtil.getMessage("COMMENT_ITERATION_TAG_END"));
		out.print("_afterBodyRes_");
		out.print(m_tagStart.getTagVarName());
		out.print(" = ");
		out.print(m_tagStart.getTagVarName());
		out.println(".doAfterBody();");

		try {
            m_tagStart.generateVarsSetters(out, VariableInfo.AT_BEGIN);
            m_tagStart.generateVarsSetters(out, VariableInfo.NESTED);
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new IOException(ex.getMessage());
        }
            
		out.print("} while (BodyTag.EVAL_BODY_TAG == _afterBodyRes_");
		out.print(m_tagStart.getTagVarName());
		out.println(");");
	}

	//---------------------------------------------------------------------------
	public void generate(PrintWriter out) throws IOException {
		try {
			// The body-tag test comes first, so a tag answering true to both gets the body
			// variant; a tag that is neither gets no loop code.
			if(m_tagStart.isBodyTag()) {
				generateBodyTagEnd(out);
			}else if (m_tagStart.isIterationTag() ) {
				generateIterationTagEnd(out);
			}
			out.println("}");
			out.println(JSPCUtil.getMessage("COMMENT_TAG_END"));
			out.print("int _endRes_");
			out.print(m_tagStart.getTagVarName());
			out.print(" = ");
			out.print(m_tagStart.getTagVarName());	
			out.println(".doEndTag();");
			// On SKIP_PAGE the generated code flushes the output and throws AgoSkipPageException
			// so the rest of the page is not run.
			out.print("if (_endRes_");
			out.print(m_tagStart.getTagVarName());
			out.println(" == Tag.SKIP_PAGE) {");
			out.println("out.flush();");
			out.println("throw new AgoSkipPageException();");
			out.println("}");
			
			try {
				m_tagStart.generateVarsSetters(out, VariableInfo.AT_BEGIN);
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new IOException(ex.getMessage());
			}
			out.println("}");
			// AT_END variables are written after the block closes so they stay in scope for the
			// rest of the page.
			m_tagStart.generateVars(out, VariableInfo.AT_END);
		} catch(IOException ioe) {
			throw ioe;
		} catch(Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();			
			throw new IOException(e.getMessage());
		}
	}
}
