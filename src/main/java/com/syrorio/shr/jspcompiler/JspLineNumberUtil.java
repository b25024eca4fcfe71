/*
 * Translates line numbers of a generated Java file into JSP source locations. It reads the file
 * once and remembers, for each line, the latest source-file marker and line-number marker seen at
 * or above it. It then looks up each requested line.
 */
package com.syrorio.shr.jspcompiler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.HashMap;

public class JspLineNumberUtil {

	static public String[] getJspSourceLineNumbers(File javaFile, int[] javaLines) throws IOException {

		String line     = JSPCUtil.getMessage("COMMENT_LINE_NUMBER");
		String file     = "_source_file->";

		LineNumberReader lnr = null;
		HashMap map = new HashMap();
		int lineCount = 0;
		String current = null;

		try {
			lnr = new LineNumberReader(new BufferedReader(new FileReader(javaFile)));

			String s = null;
			while ((s = lnr.readLine()) != null) {
				if (s.indexOf(line) != -1) {
					lineCount = (new Integer((s.substring(s.lastIndexOf(line) + line.length())).trim())).intValue();
				} else
				if (s.indexOf(file) != -1)  {
					current = s.substring(s.lastIndexOf(file) + file.length()).trim();
				}
				// Each Java line maps to "file(line)". Lines before any marker record "null(0)".
				// For example, a "_source_file->a.jsp" marker followed by a line marker of 12
				// gives "a.jsp(12)".
				map.put(new Integer(lnr.getLineNumber()), current + "(" + lineCount + ")");
			}
		} finally {
			if (lnr != null) {
				lnr.close();
			}
		}

		String[] ret  = new String[javaLines.length];
        Integer javaLine;
		for (int i = 0; i  < javaLines.length; i++) {
            javaLine = new Integer(javaLines[i]);
			// Requested lines below 1 or past the end of the file have no entry, so they stay null
			// in the result.
			if (map.get(javaLine) != null) {
				ret[i] = (String)map.get(javaLine);
			}
		}
		return ret;
	}
}
