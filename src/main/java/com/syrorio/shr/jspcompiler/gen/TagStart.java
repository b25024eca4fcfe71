package com.syrorio.shr.jspcompiler.gen;

import com.syrorio.rt.util.AgoEditBuffer;
import com.syrorio.shr.jspcompiler.InvalidTagLibraryDefinitionException;
import com.syrorio.shr.jspcompiler.JSPCConstants;
import com.syrorio.shr.jspcompiler.JSPCUtil;
import com.syrorio.shr.jspcompiler.JSPCompilerBase;
import com.syrorio.shr.jspcompiler.JSPCompilerException;
import com.syrorio.shr.jspcompiler.tag.Attribute;
import com.syrorio.shr.jspcompiler.tag.Tag;

import java.io.IOException;
import java.io.PrintWriter;
import java.lang.reflect.Method;
import java.util.HashMap;

import javax.servlet.jsp.tagext.BodyTag;
import javax.servlet.jsp.tagext.IterationTag;
import javax.servlet.jsp.tagext.TagAttributeInfo;
import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.TagInfo;
import javax.servlet.jsp.tagext.TagLibraryValidator;
import javax.servlet.jsp.tagext.TagVariableInfo;
import javax.servlet.jsp.tagext.ValidationMessage;
import javax.servlet.jsp.tagext.VariableInfo;

/****************************************************************************************
 * Implementation of the CodeGenerationUnit which represents the start tag of a tag.
 *The start event is where vars are declared and new tags are created.
 */
public class TagStart implements CodeGenerationUnit, JSPCConstants
{
   private Tag           m_tag;
   private String        m_parentTagName;
   private NameValuePair m_params[];
   private int           m_line;
   private String        m_source;
   private JSP           m_jsp; 
   private String        m_tagVarName;
   private Class         m_tagClass;
   /**
    * Both flags are always overwritten in the constructor.
    */
   private boolean       m_isBodyTag = true;
   private boolean       m_isIterationTag = true;
   private String        m_generatedMethodName = null;
   private TagData       m_tagData;
   private TagInfo       m_tagInfo;
   
   
/*******************************************************************************************
 *tag           - Tag object associated with this tag start. The Tag object points to the Tag
 *                Extra Info object.
 *parentTagName - name of the variable holding the parent tag in the generated code.
 *params        - attributes given on the tag.
 *line, source  - location of the tag in the JSP source.
 *jsp           - the JSP being generated.
 */
   public TagStart(Tag tag, String parentTagName, NameValuePair params[], int line,
                   String source, JSP jsp) 
   throws ClassCastException, ClassNotFoundException,
          InstantiationException, IllegalAccessException, JSPCompilerException,
          InvalidTagLibraryDefinitionException
   {       
      m_tag           = tag;
      m_parentTagName = parentTagName;
      m_params        = params;
      m_source        = source;
      m_line          = line;
      m_jsp           = jsp;
      
      m_tagClass = m_tag.getTagClass();
      
      // BodyTag extends IterationTag in the JSP API, so a body tag sets both flags.
      // generateService therefore tests m_isBodyTag first.
      m_isBodyTag = BodyTag.class.isAssignableFrom(m_tagClass);

      m_isIterationTag = IterationTag.class.isAssignableFrom(m_tagClass);
      // This must run before doValidation. It builds the TagInfo and hands it to the Tag Extra
      // Info object, and isValid below may read it from there.
      getTagInfo(); // we need to call getTagInfo because initializes the TagInfo object 
                    // and set it in the Extra Info object
      doValidation();
   }
/***************************************************************************************
 *Validates this tag: checks its attributes against the TLD, then runs the tag library
 *validator and the Tag Extra Info validation.
 */
   private void doValidation() throws ClassCastException, ClassNotFoundException,
          InstantiationException, IllegalAccessException, JSPCompilerException
   {
    // Validate Attributes
      validateAttributes();
            
    // Invoke the TagLibValidator
        invokeTLDValidator();
        
    // Invoke the TagExtraInfoValidator
        if ((m_tag.getTEIClassInstance() != null) && ((m_tag.getTEIClassInstance()).isValid(getTagData()) == false))
            throw new JSPCompilerException(JSPCUtil.getMessage("ERR_GENERIC_INVALID_TAG") 
                                           + "\n" + m_tag.getTagLibPrefix() + ":" + m_tag.getTagName()
                                           + " " + m_source + ":" + m_line + "\n"
                                           + JSPCUtil.getMessage("MSG_VALIDATING_CLASS")
                                           + m_tag.getTEIClassInstance().getClass().getName());   
   }

/*****************************************************************************************
 *invoke the TagLibValidator (if exists) of the tag library containing this tag.
 *Report an error if the tag is not valid
 */

   private void invokeTLDValidator() throws ClassCastException, ClassNotFoundException,
          InstantiationException, IllegalAccessException, JSPCompilerException      
   {
    // Invoke the TagLibValidator
        TagLibraryValidator validator = m_tag.getTLD().getTagLibValidatorInstance();
        // Without a tag library validator there is nothing to check.
        if (validator == null) {
            return;
        }
        
        // The validator is given the whole JSP document.
        PageDataImpl pageData = new PageDataImpl(m_jsp.getCompiler().getJspDocumentInputStream());
        
        ValidationMessage valMessages[] = validator.validate(m_tag.getTagLibPrefix(), m_tag.getTLD().getTagLibInfoObject().getURI(),
                                                             pageData);
        
    // There are some invalid tags here; null or an empty array means the page is valid
        if (valMessages != null && valMessages.length > 0)
        {
            // Messages are joined with no separator.
            StringBuffer buf = new StringBuffer();
            int count = valMessages.length;
            for (int i = 0; i < count; i++)
                buf.append(valMessages[i].getMessage());
            JSPCUtil.reportMsg(JSPCompilerBase.ERROR, "ERR_VALIDATOR", 
                            validator.getClass().getName(),
                            buf.toString(), m_line, m_jsp.getCompiler().getJSPLocation());
        }
   }
/***************************************************************************************
 *Validates attributes on this tag against the information found in the TLD. Checks for
 *missing required attributes and unknown attributes.
 */
   private void validateAttributes() throws JSPCompilerException
   {
      int paramCount = m_params.length;
      
      // If a name is given twice, the later param wins here. Both copies still pass the unknown
      // check below, since the check goes by name.
      HashMap attsGiven = new HashMap();
      for (int j = 0;j < paramCount;j++)
         attsGiven.put(m_params[j].getName(), m_params[j]);
         
      HashMap beenValidated = new HashMap();
      Attribute atts[] = m_tag.getAttributes();

      String args[];
      NameValuePair curAtt;
      int count = atts.length;
      for (int i = 0;i < count;i++)
      {
         args = new String[] {m_tag.getQualifiedTagName(), atts[i].getAttrName()};
         curAtt = (NameValuePair)attsGiven.get(atts[i].getAttrName());
         
      // fail if this is required and is null
         if (atts[i].getAttrRequired() && (curAtt == null))
            JSPCUtil.reportMsg(JSPCompilerBase.ERROR, "ERR_MISSING_REQUIRED_ATT_WITH_CUSTTAG", args,
                              m_line, m_source);
      // fail if the rt expr value is false and it was set
         else if (curAtt != null)
         {
            // The TLD forbids a request-time value for this attribute, yet one was given.
            if (!atts[i].getAttrRTExpr() && curAtt.isRTExpression())
               JSPCUtil.reportMsg(JSPCompilerBase.ERROR, "ERR_ATT_RT", args, m_line, m_source);

            // Only attributes both declared in the TLD and given on the tag are recorded. Any
            // given name missing from this map is reported below.
            beenValidated.put(atts[i].getAttrName(), atts[i]);
         }
      }
      
   // check for unknown attributes
      for (int j = 0;j < paramCount;j++)
      {
         // _ag_line is never reported as unknown. generateAttributes and
         // hasAttributeWithExpressionValue skip it too.
         if ((beenValidated.get(m_params[j].getName()) == null)&&
             (!m_params[j].getName().equals("_ag_line")))
         {
            args = new String[] {m_tag.getQualifiedTagName(), m_params[j].getName()};
            JSPCUtil.reportMsg(JSPCompilerBase.ERROR, "ERR_UNKNOWN_CUSTOM_ATTRIBUTE", args,
                        m_line, m_source);
         }
      }
   }

/**
 * Generates a converted param value. Starts from the class specified by the
 * tagClass argument. If a method is not found, looks for a method with
 * a matching name in the superclass of that class. Finally, the 
 * parameter value is generated as a String if no conversion methods
 * are found. See the convertParamValue() method for information about the
 * type of a parameter value.
 * @param param NameValuePair corresponding to the parameter value
 *                            to generate
 * @param tagClass The class from which to look for a conversion method
 * @param methodName The name of the method to find and invoke
 * @param out The output stream to which the generated code should be
 *            written
 */
    private void
        generateConvertedParamValue ( NameValuePair param, Class tagClass,
                                      String methodName, PrintWriter out )
    {
        Method tagMethods[] = tagClass.getDeclaredMethods();
        if (tagMethods == null) {
            out.print("\"");
            out.print(quoteString(param.getValue()));
            out.print("\"");
            return;
        }
        // look for a method that matches methodName and has exactly one argument
        int length = tagMethods.length;
        // The first declared method with this name and exactly one parameter decides the
        // conversion type. getDeclaredMethods returns methods in no set order, so for overloaded
        // setters the chosen one is not fixed.
        for (int i = 0; i < length; i++) 
            if (tagMethods[i].getName().equals(methodName)) {
                Class[] paramTypes = tagMethods[i].getParameterTypes();
                if (paramTypes != null && paramTypes.length == 1) {
                    out.print(convertParamValue(param.getValue(), paramTypes[0]));
                    return;
                }
            }
        // check the superclass for the method
        Class superclass = tagClass.getSuperclass();
        // No class in the chain declares a matching setter, so the value is written as a quoted
        // String.
        if (superclass == null) {
            out.print("\"");
            out.print(quoteString(param.getValue()));
            out.print("\"");
            return;
        }
        // The search climbs the superclass chain until a match is found or Object has been passed.
        generateConvertedParamValue(param, superclass, methodName, out);
    }

    private String
        quoteString ( String s )
    {
        AgoEditBuffer c = new AgoEditBuffer(s);
        // Backslashes must be doubled first. Otherwise the backslashes added by the later
        // replacements would be doubled again. For example, a"b becomes a\"b, not a\\"b.
        c.replace("\\", "\\\\");
        c.replace("\"", "\\\"");
        c.replace("\r", "\\r");
        c.replace("\n", "\\n");
        return c.toString();
    }
    
/**
 * Converts a parameter value to the appropriate type specified by the
 * type argument. A string is returned, which can be either a quoted string, for
 * String types, or a string containing a literal value for primitive types.
 * If the parameter is not a String object or a primitive type, the value is
 * returned as a quoted String.             
 * @param value The value to convert
 * @param type The type to convert      
 * @return A string representation of the converted value
 */
    private String
        convertParamValue ( String value, Class type )
    {
        // A value that does not parse as the numeric setter type throws NumberFormatException.
        // generateTagInitialization hands it on as an IOException.
        Object convertedValue = convert(type, value);
        // A String result is quoted and escaped, a char is written as its code, and a byte, long
        // or float gets the cast or suffix of its type. Any other result is written as its
        // toString text. For example, "007" for an int setter becomes 7, "1.5" for a float 1.5f.
        if (convertedValue instanceof String)
            return new StringBuffer().append("\"").
                                      append(quoteString(convertedValue.toString())).
                                      append("\"").toString();
        else if (convertedValue instanceof Character)
            return "(char)" + (int)((Character)convertedValue).charValue();
        else if (convertedValue instanceof Byte)
            return "(byte)" + convertedValue;
        else if (convertedValue instanceof Long)
            return convertedValue + "L";
        else if (convertedValue instanceof Float)
            return convertedValue + "f";
        else
            return convertedValue.toString();
    }

/**
 * Converts a parameter value to an object of the primitive or wrapper type
 * specified by the type argument. For any other type the value itself is
 * returned. For character types an empty value yields the character 0.
 */
    private static Object
        convert ( Class type, String propvalue )
    {
        Object obj = null;  
         
        if (type.equals(Byte.class)
             || type.equals(byte.class))
            obj = Byte.valueOf(propvalue);           
        else if (type.equals(Character.class)
                 || type.equals(char.class)) 
        {
            // An empty or null value gives the character 0.
            obj = new Character(null != propvalue && propvalue.length() > 0 ? propvalue.charAt(0) : (char)0);
        }
        else if (type.equals(Integer.class)
                 || type.equals(int.class))
            obj = Integer.valueOf(propvalue);           
        else if (type.equals(Long.class)
                 || type.equals(long.class))
            obj = Long.valueOf(propvalue);           
        else if (type.equals(Double.class)
                 || type.equals(double.class))
            obj = Double.valueOf(propvalue);           
        else if (type.equals(Float.class)
                 || type.equals(float.class))
            obj = Float.valueOf(propvalue);           
        else if (type.equals(Boolean.class)
                 || type.equals(boolean.class))
            obj = Boolean.valueOf(propvalue);           
        else
            obj = propvalue;

        return obj;
    }
    
/***********************************************************************************
 *Returns the variable name of this tag used in the generate service.
 *Variable name of the tag in the generated code <lib prefix>_<tag name>_<hash code>
 *A negative hash code is written as "n" followed by its absolute value.
 */
   public String getTagVarName()
   {
      if(m_tagVarName == null)
      {
         // A '-' cannot appear in a Java identifier, so a negative hash code is written with an
         // "n" prefix. For example, prefix c, tag out and hash -42 give c_out_n42. The name is
         // built once and reused by every generated line.
         int    hashCode = m_tag.hashCode();
         String hashString = Integer.toString(hashCode);
         if(hashCode < 0)
           hashString = "n" + Integer.toString(Math.abs(hashCode));
         m_tagVarName = m_tag.getTagLibPrefix() + "_" + m_tag.getTagName() + "_" + 
                              hashString;
      }
      return m_tagVarName;
   }
    
   public boolean isBodyTag()
   {
      return m_isBodyTag;
   }
    
   public boolean isIterationTag()
   {
      return m_isIterationTag;
   }
   
/**************************************************************************************
 *Returns the Tag Extra Info object of this tag
 */
   TagExtraInfo getTEI() throws ClassCastException, ClassNotFoundException,
          InstantiationException, IllegalAccessException
   {
      return m_tag.getTEIClassInstance();
   }
   
   TagInfo getTagInfo() throws ClassCastException, ClassNotFoundException,
          InstantiationException, IllegalAccessException
   {
      if (m_tagInfo == null)
      {
         Attribute[] _atts = m_tag.getAttributes();
   
         TagAttributeInfo[] atts = new TagAttributeInfo[_atts.length];
         for (int i = 0; i < atts.length; i++)
            atts[i] = _atts[i].getAttributeExtraInfo();
         
         m_tagInfo = new TagInfo(
                   m_tag.getTagName(),
                   m_tag.getTagClassName(),
                   m_tag.getBodyContent(),
                   m_tag.getTagInfo(),
                   m_tag.getTLD().getTagLibInfoObject(),
                   getTEI(),
                   atts);
         if (getTEI () != null)
            getTEI().setTagInfo(m_tagInfo);
      }
      return m_tagInfo;
   }
   
   TagData getTagData()
   {
      if (m_tagData == null)
      {
         // Hashtable rejects null keys and values. Every param needs a name and, when it has no
         // expression, a value. Attributes with an expression are given
         // TagData.REQUEST_TIME_VALUE, since their value is known only at request time.
         java.util.Hashtable atts = new java.util.Hashtable();
         
         int paramCount = m_params.length;
         for (int i = 0; i < paramCount; i++)
            atts.put(m_params[i].getName(), (m_params[i].getExpression() == null ? 
                                               m_params[i].getValue() : 
                                               TagData.REQUEST_TIME_VALUE)); 
                              
         // Built once from m_params and reused by validation and variable generation.
         m_tagData = new TagData(atts);
      }                   
      return m_tagData;
   }

/***********************************************************************************
 *Generates the attributes for this tag
 */
   public void generateAttributes(PrintWriter out) throws IOException
   {
      boolean printedHeader = false;
    // output the properties of this tag
      for (int i = 0;i < m_params.length;i++)
      {
         if (!m_params[i].getName().equals("_ag_line"))
         {
            // The header comment is written once, and only if there is at least one attribute
            // other than _ag_line.
            if (!printedHeader)
            {
               out.println("");
               out.println("// Set all the tag attributes");
               printedHeader = true;
            }
            out.print(getTagVarName());

            String methodName = "set";
            // The setter name capitalizes the first letter, so value gives setValue. An empty
            // attribute name would fail at charAt(0).
            methodName += Character.toUpperCase(m_params[i].getName().charAt(0));
            methodName += m_params[i].getName().substring(1);

            out.print("." + methodName);
            
            out.print("(");

         // there is an expression asociated with this property
            if (m_params[i].getExpression() != null)
               m_params[i].getExpression().generateNoWrapper(out);
         // there is just a string value (assumed) associated with this property
            else
               generateConvertedParamValue (m_params[i], m_tagClass, methodName, out);
            
            out.println(");");
         }
      
      }
   }   
    
/***********************************************************************************
 *Returns true if any attribute of this tag has an expression value
 */
   private boolean hasAttributeWithExpressionValue()
   {
      for (int i = 0;i < m_params.length;i++)
      {
         if (!m_params[i].getName().equals("_ag_line"))
            if (m_params[i].getExpression() != null)
               return true;
      }                
      return false;
   }
   
/***********************************************************************************
 *Returns the value of the specified attribute of this tag
 */
   private String getAttributeValue(String attName) throws JSPCompilerException
   {
      // The first param with this name wins. If none matches, the method throws, so a null result
      // only comes from a param whose value is null.
      for(int i = 0; i < m_params.length; i++)
         if(m_params[i].getName().equals(attName))
            return m_params[i].getValue();
            
      throw new JSPCompilerException(JSPCUtil.getMessage("ERR_MISSING_VAR_ATTRIBUTE", attName));
   }
   
/***********************************************************************************
 *Generate the variable declarations and initializations. Values are read with
 *pageContext.findAttribute.
 */
   public void generateVars(PrintWriter out, int scope) throws Exception
   {
      if(getTagInfo() == null)
      	return;
      
      // Variables come from two places: the Tag Extra Info, through TagInfo, and the variable
      // entries of the TLD. Both are written.
      VariableInfo[]    vars  = getTagInfo().getVariableInfo(getTagData());
      TagVariableInfo[] tvars = m_tag.getTLDVariables();
      if (vars != null)
      {
         for(int i = 0; i < vars.length; i++)
         {
            if(vars[i].getScope() == scope)
            {  
               // Without declare the variable is only assigned, so a declaration must already be
               // in scope in the generated code.
               if(vars[i].getDeclare())
                  out.print(vars[i].getClassName() + " ");
                  
            // set up var
               out.print(vars[i].getVarName());
               out.print(" = (");
               out.print(vars[i].getClassName());
               out.print(")pageContext.findAttribute(\"");
               out.print(vars[i].getVarName());
               out.println("\");");
            }
         }
      }
      
      if(tvars != null)
      {
         for(int i = 0; i < tvars.length; i++)
         {
            if(tvars[i].getScope() == scope)
            {
               String varname = tvars[i].getNameGiven();
               if (varname == null) 
                  varname = getAttributeValue(tvars[i].getNameFromAttribute());
               // The variable name came from an attribute whose value is null.
               if (varname == null)
                  throw new JSPCompilerException(JSPCUtil.getMessage("ERR_MISSING_VAR_NAME"));
               if(tvars[i].getDeclare())
                  out.print(tvars[i].getClassName() + " " );
               
               out.print(varname);
               out.print(" = (");
               out.print(tvars[i].getClassName());
               out.print(")pageContext.findAttribute(\"");
               out.print(varname);
               out.println("\");");
            }
         }
      }
   }
   
/***********************************************************************************
 *Assigns the variables of the given scope from the page context without declaring
 *them again.
 */
   public void generateVarsSetters(PrintWriter out, int scope) throws Exception
   {
     if(getTagInfo() == null)
      	return;
      	
      // Only assignments, no declarations. This refreshes variables already declared by
      // generateVars.
      VariableInfo[]    vars  = getTagInfo().getVariableInfo(getTagData());
      if (vars != null)
      {
         for(int i = 0; i < vars.length; i++)
         {
            if(vars[i].getScope() == scope)
            {
               out.print(vars[i].getVarName());
               out.print(" = (");
               out.print(vars[i].getClassName());
               out.print(")pageContext.findAttribute(\"");
               out.print(vars[i].getVarName());
               out.println("\");");
            }
         }
      }      
      
      TagVariableInfo[] tvars = m_tag.getTLDVariables();
      if (tvars != null)
      {
         for(int i = 0; i < tvars.length; i++)
         {
            if(tvars[i].getScope() == scope)
            {
               String varname = tvars[i].getNameGiven();
               if(varname == null)
                  varname = getAttributeValue(tvars[i].getNameFromAttribute());
               if(varname == null)
                  throw new JSPCompilerException(JSPCUtil.getMessage("ERR_MISSING_VAR_NAME"));
               
               out.print(varname);
               out.print(" = (");
               out.print(tvars[i].getClassName());
               out.print(")pageContext.findAttribute(\"");
               out.print(varname);
               out.println("\");");
            }
         }
      }
   }                 
   
/***********************************************************************************
 *Generate the start of a body tag
 */
   public void generateBodyTagStart(PrintWriter out) throws IOException
   {
      out.println(JSPCUtil.getMessage("COMMENT_BODY_TAG_BEGIN"));
      // doStartTag has already been checked to return EVAL_BODY_INCLUDE or EVAL_BODY_BUFFERED. A
      // body is pushed only for EVAL_BODY_BUFFERED. After doInitBody, the AT_BEGIN and NESTED
      // variables are read again from the page context.
      out.print("if(_begRes_");
      out.print(getTagVarName());
      out.println(" != Tag.EVAL_BODY_INCLUDE) {");
      out.println("out = pageContext.pushBody();");
      out.print(getTagVarName());
      out.println(".setBodyContent((BodyContent)out);");
      out.print(getTagVarName());
      out.println(".doInitBody();");
      
      try
      {
         generateVarsSetters(out, VariableInfo.AT_BEGIN);
         generateVarsSetters(out, VariableInfo.NESTED);         
      }
      catch(Exception ex)
      {
         // Any failure while writing the setters reaches the caller as an IOException carrying
         // only the message.
         ex.printStackTrace();
         throw new IOException(ex.getMessage());
      }
      
      out.println("}");	
      
      // _afterBodyRes_ starts at 0 and the do loop is left open. Its condition is written when the
      // body ends.
      out.println("try {");
      out.print("int _afterBodyRes_");
      out.print(getTagVarName());
      out.println(" = 0;");
      out.println("do {");
   }
   
/***********************************************************************************
 *Generate the start of an iteration tag 
 */
   public void generateIterationTagStart(PrintWriter out) throws IOException
   {
      out.println(JSPCUtil.getMessage("COMMENT_ITERATION_TAG_BEGIN"));
      out.print("int _afterBodyRes_");
      out.print(getTagVarName());
      out.println(" = 0;");
      out.println("do {");
   }
   
/***********************************************************************************
 *Generates the code for the current generation phase: nothing in the first phase,
 *the service code in the second and the private methods in the third.
 */   

   public void generate(PrintWriter out) throws IOException
   {
      // PHASE_MEMBERS writes nothing. Any phase other than the three is rejected.
      if(m_jsp.getGenerationPhase() == JSP.PHASE_MEMBERS)
         return;      

      if(m_jsp.getGenerationPhase() == JSP.PHASE_SERVICE)
         generateService(out);
      
      else if(m_jsp.getGenerationPhase() == JSP.PHASE_METHODS)
         generateMethods(out);
      
      else
         throw new IllegalStateException();
   }      
   
/***********************************************************************************
 *Generation method called to generate the  service method code
 */
   public void generateService(PrintWriter out) throws IOException
   {
      try
      {
      // variable declaration output
         out.print("// ");
         out.print(m_tag.getTagLibPrefix());
         out.print(":");
         out.print(m_tag.getTagName());
         out.print(" from ");
         out.print(m_source);
         out.print(" line: ");
         out.println(m_line);

         out.print(m_tag.getTagClassName());
         out.print(" ");
         out.print(getTagVarName());
         out.println(" = null;");

         // AT_BEGIN variables are declared before the block opened below, so they stay visible
         // after the tag. They are only assigned again after doStartTag.
         generateVars(out, VariableInfo.AT_BEGIN);

         // This brace is not closed in this class. The generated code compiles only once the end
         // of the tag closes it.
         out.println("{");
         out.print(getTagVarName());
         out.print(" = new ");
         out.print(m_tag.getTagClassName());
         out.println("();");

         out.print("__tagReleaseList.add(");
         out.print(getTagVarName());
         out.println(");");
      
         // The generated method only receives the tag, its parent and pageContext. Attributes with
         // expressions are therefore initialized inline, where the expressions can be evaluated.
         if(hasAttributeWithExpressionValue())    
            generateTagInitialization(out, m_parentTagName);
         else
            out.println(getGeneratedMethodName() 
                         + "(" + getTagVarName() + ", " + m_parentTagName 
                         + ", pageContext);");
      
      // begin of tag code
         out.print("int _begRes_");
         out.print(getTagVarName());
         out.print(" = ");
         out.print(getTagVarName());
         out.println(".doStartTag();");

      // Creates the variables and initializes them.
         generateVarsSetters(out, VariableInfo.AT_BEGIN);
         // NESTED variables are declared only after doStartTag has run. AT_BEGIN ones, already
         // declared above, are only reassigned.
         generateVars(out, VariableInfo.NESTED);

         out.print("if(_begRes_");
         out.print(getTagVarName());
         out.println(" == Tag.SKIP_BODY){");
         out.println("// Nothing happens here");
         out.println("}");

         out.print("else if (_begRes_");
         out.print(getTagVarName());
         out.print(" != Tag.EVAL_BODY_INCLUDE && _begRes_");
         out.print(getTagVarName());
         out.println(" != BodyTag.EVAL_BODY_BUFFERED) { ");

         out.println("// not one of the legal result codes -- report error");
         out.print("throw new JspException(AgoJspHelper.buildInvalidRetValMsg(\"");
         out.print(getTagVarName());
         out.print("\", ");
         out.print(getTagVarName());
         out.print(", _begRes_");
         out.print(getTagVarName());
         out.println(", \"doStartTag()\"));");
         out.println("}");

         // This else block, and for body and iteration tags the try and do blocks below, are left
         // open for the end of the tag.
         out.println("else {");

	// From here on the generated code is one block deeper than the code
	// of the tags coming before this tag.
         if (m_isBodyTag)
            generateBodyTagStart(out);
         else if (m_isIterationTag)
            generateIterationTagStart(out);
      }
      catch (IOException ioe)
      {
         throw ioe;
      }
      catch (Exception e)
      {
         // Exceptions other than IOException are printed and reach the caller as an IOException
         // carrying only the message, so no half-written tag code is taken for a result.
         System.out.println(e.getMessage());
         e.printStackTrace();
         throw new IOException(e.getMessage());
      }
   }
   
/***********************************************************************************
 *Generation method called to generate private methods for tag initialization
 */
   public void generateMethods(PrintWriter out) throws IOException
   {
      // This must use the same test as generateService. The private method is declared exactly
      // when the service code calls it instead of initializing inline.
      if(hasAttributeWithExpressionValue())
         return;
   
      try
      {
      // start the method declaration
         out.println("");
         out.print("// ");
         out.print(m_tag.getTagLibPrefix());
         out.print(":");
         out.print(m_tag.getTagName());
         out.print(" from ");
         out.print(m_source);
         out.print(" line: ");
         out.println(m_line);
         
         out.print("private final void ");
         out.print(getGeneratedMethodName());
         out.print("(");
         out.print(m_tag.getTagClassName());
         out.print(" ");
         out.print(getTagVarName());
         out.println(", javax.servlet.jsp.tagext.Tag parentTag, javax.servlet.jsp.PageContext pageContext)");
         out.println("throws Exception");
         out.println("{");
         generateTagInitialization(out, "parentTag");
         out.println("}");
      }
      catch (IOException ioe)
      {
         throw ioe;
      }
      catch (Exception e)
      {
         System.out.println(e.getMessage());
         e.printStackTrace();
         throw new IOException(e.getMessage());
      }
   }
   
   public void generateTagInitialization(PrintWriter out, String parentTag) throws IOException
   {
      try
      {
         out.print(getTagVarName());
         out.println(".setPageContext(pageContext);");
         out.print(getTagVarName());
         out.print(".setParent(");
         out.print(parentTag);
         out.println(");");
         generateAttributes(out);
      }
      catch (IOException ioe)
      {
         throw ioe;
      }
      catch (Exception e)
      {
         System.out.println(e.getMessage());
         e.printStackTrace();
         throw new IOException(e.getMessage());
      }
   }
   
/***********************************************************************************
 *Returns the name of the generated method associated with this TagStart object.
 */
   private String getGeneratedMethodName()
   {
      // The name is fixed on the first call. The call written in phase 2 and the method declared
      // in phase 3 then use the same name, whatever getNextTagMethodNumber returns later.
      if (m_generatedMethodName != null)
         return m_generatedMethodName;
         
      String tag = m_tag.getTagLibPrefix() + "_" +  m_tag.getTagName();
      String index = Integer.toString(m_jsp.getNextTagMethodNumber());
      
      m_generatedMethodName = "_jsp_gen_method_" + tag + "_" + index;         
      return m_generatedMethodName;
   }
   
}
