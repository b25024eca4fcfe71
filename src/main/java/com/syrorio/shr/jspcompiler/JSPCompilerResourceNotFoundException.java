package com.syrorio.shr.jspcompiler;

/**
 * This exception is thrown when the jsp parser encounters a reference to
 * a bundle key, property or resource that could not be read.
 */
public class JSPCompilerResourceNotFoundException extends JSPCompilerException
{
/**
 * Basic constructor.
 *
 * @param resource The resource that was unresolvable.
 * @param elementName The element that caused the resource to need resolution.
 */
  public JSPCompilerResourceNotFoundException( String resource, String elementName )
  {

    // The text comes from the ERR_MISSING_RESOURCE message, with the resource and element name
    // filled in.
    super( JSPCUtil.getMessage( "ERR_MISSING_RESOURCE",
        resource, elementName ) );

  }
}
