/*
 * Builds a one-element JDOM document whose root element is named root under a namespace with
 * prefix jsp, then prints its XML to standard output.
 */
package com.syrorio.shr.jspcompiler;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.output.XMLOutputter;

public class JDOMTest
  {
    public static void main(String[] args)
      {
        try
          {
            Namespace nm = Namespace.getNamespace("jsp","my-url");
            Element root = new Element("root",nm);
            Document doc = new Document(root);
            XMLOutputter out = new XMLOutputter();
            out.output(doc,System.out);
          }
        catch(Exception e)
          {
            // Errors are printed, not rethrown, so main still ends normally.
            System.out.println(e.getMessage());
            e.printStackTrace();
          }
      }
  }
