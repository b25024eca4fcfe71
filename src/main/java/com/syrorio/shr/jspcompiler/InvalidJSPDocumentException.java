/*
 * Checked exception carrying only a message about an invalid JSP document.
 */
package com.syrorio.shr.jspcompiler;

public class InvalidJSPDocumentException extends Exception
 {

    public InvalidJSPDocumentException(String msg)
     {
         super(msg);
     }

 }
