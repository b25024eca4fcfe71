package com.syrorio.shr.jspcompiler;

import java.io.InputStream;

/**
 * Pairs the page stream with whether it is an XML-syntax page.
 */
class InputStreamStruct
  { // convenience class to be able to get both 
    // the inputstream and whether or not it's valid XML
    public InputStream in;
    public boolean isXML;
  }
