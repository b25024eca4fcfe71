package com.syrorio.shr.jspcompiler;

/**
 * This exception is thrown when the jsp parser encounters a problem.
 *
 */
public class JSPCompilerException extends Exception
{

/**
 * Basic constructor.
 * 
 * @param strMessage The message describing the exception.
 */
	public JSPCompilerException (String strMessage) 
	{
		// The message is the only state this exception carries.
		super (strMessage);
    }

}
