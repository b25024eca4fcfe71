package com.syrorio.shr.parser;

import antlr.RecognitionException;

/**
 * Carries an optional encoding name for recovery; getCorrectEncoding returns null when the
 * message-only constructor was used.
 */
public class BadCharacterEncodingException extends RecognitionException {

	private String m_correctEncoding = null;
	/*
	 * Constructor with a message only
	 */
	 public BadCharacterEncodingException(String msg) {
			 super(msg);
			 m_correctEncoding = null;
			
	 }
	 
	 /*
	 * Constructor provides correct encoding to the user for tips
	 */
	 public BadCharacterEncodingException(String msg, String correctEncoding) {
	 		super(msg);
			m_correctEncoding = correctEncoding;
	 }
	 
	 
	 /*
	 * Returns correct encoding for  error recovery
	 */
	 public String getCorrectEncoding() {
	 	return m_correctEncoding;
	 }
}
