/*
 * Holds a name, a literal value and an optional runtime Expression, all set once by the
 * constructor.
 */
package com.syrorio.shr.jspcompiler.gen;

public class NameValuePair {
    
    public NameValuePair(String name, String value, Expression expr) {
        m_name  = name;
        m_value = value;
        m_expr  = expr;
    }

    private String     m_name;
    private String     m_value;
    private Expression m_expr;
    
    /**
     * True exactly when the constructor received a non-null Expression.
     */
    public boolean isRTExpression() {
        return m_expr != null;
    }

    public String getValue() {
        return m_value;
    }

    public String getName() {
        return m_name;
    }

    public Expression getExpression() {
        return m_expr;
    }
}
