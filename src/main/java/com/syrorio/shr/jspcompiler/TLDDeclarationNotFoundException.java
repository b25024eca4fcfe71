/*
 * Unchecked exception holding a prefix, which is also its message, and a line number, both
 * readable through getters.
 */
package com.syrorio.shr.jspcompiler;

public class TLDDeclarationNotFoundException extends RuntimeException {
	private String m_prefix;
	private int m_line;

	public TLDDeclarationNotFoundException(String prefix, int line) {
		super(prefix);
		m_prefix = prefix;
		m_line = line;
	}

	public String getPrefix() {
		return m_prefix;
	}

	public int getLine() {
		return m_line;
	}
}
