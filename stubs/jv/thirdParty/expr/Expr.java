/*
 * Stand-in for the third-party expression parser shipped in jv.thirdParty.expr,
 * which no registry serves: parsing and evaluation are handed on to exp4j.
 */
package jv.thirdParty.expr;

import net.objecthunter.exp4j.Expression;

/**
 * Parsed expression, evaluated with the current values of its variables.
 */
public class Expr {
	/** Expression of exp4j. */
	private final Expression	m_expression;
	/** Variables the expression may use. */
	private final Variable[]	m_variables;

	/**
	 * Create an expression over the given variables.
	 */
	Expr(Expression expression, Variable[] variables) {
		m_expression = expression;
		m_variables = variables;
	}
	/**
	 * Evaluate the expression with the current values of the variables.
	 */
	public double getValue() {
		for (int i=0; i<m_variables.length; i++) {
			m_expression.setVariable(m_variables[i].m_name, m_variables[i].m_value);
		}
		return m_expression.evaluate();
	}
}
