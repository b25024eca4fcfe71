package com.syrorio.shr.jspcompiler.gen;

import com.syrorio.shr.jspcompiler.JSPCUtil;

import java.io.IOException;
import java.io.PrintWriter;

/**
 *  <code>UseBeanEnd</code> is used to declare the <code>UseBeanEnd</code>
 *  part of the code with the following scriplets:
 *
<blockquote>
<pre>
 * }
 * }
</pre>
</blockquote>
 *
 */
public class UseBeanEnd implements CodeGenerationUnit
{
	/**
	 *	generate method from {@link CodeGenerationUnit} interface
	 *	generates the code in the following format:
	 *
	 *<blockquote>
	 *<pre>
	 * }
	 * }
	 *</pre>
	 *</blockquote>
	 */
	public void generate(PrintWriter out) throws IOException
	{
		// Closes the if block and then the synchronized block that UseBean.generate left open;
		// emit once per UseBean, after the tag body.
		out.println(JSPCUtil.getMessage("COMMENT_USE_BEAN_END"));
		out.println("}");
		out.println("}");

	}
}
