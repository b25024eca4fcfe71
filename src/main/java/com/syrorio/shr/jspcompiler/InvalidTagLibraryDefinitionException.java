/*
 * Exception for an unusable tag library descriptor, whose text is built from the message resources
 * using a key, the descriptor location and the reason.
 */
package com.syrorio.shr.jspcompiler;

public class InvalidTagLibraryDefinitionException
  extends Exception
  {
    public InvalidTagLibraryDefinitionException(String reason,String taglibloc)
      {
        super(JSPCUtil.getMessage("ERR_PARSE_TLD", taglibloc,reason));
      }

    public InvalidTagLibraryDefinitionException(String reason,String tagname,String taglibloc)
      {
        super(JSPCUtil.getMessage("ERR_TLD_INFO", taglibloc,reason));
      }

  }
