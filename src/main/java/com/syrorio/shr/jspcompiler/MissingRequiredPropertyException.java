/*
 * Compile error that names the source and line where a required property is absent.
 */
package com.syrorio.shr.jspcompiler;

public class MissingRequiredPropertyException extends JSPCompilerException {
	public MissingRequiredPropertyException(String missingprop, String source, int line) {
		super(source + " on line " + line + " is missing required property " + missingprop);
	}
}
