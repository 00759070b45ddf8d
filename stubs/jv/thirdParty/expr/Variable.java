/*
 * Stand-in for the third-party expression parser shipped in jv.thirdParty.expr,
 * which no registry serves: parsing and evaluation are handed on to exp4j.
 */
package jv.thirdParty.expr;

import java.util.Hashtable;

/**
 * Named variable of expressions. There is one variable of each name.
 */
public class Variable {
	/** Variables made so far by name. */
	static final Hashtable<String, Variable>	m_variables = new Hashtable<String, Variable>();
	/** Name of the variable. */
	final String		m_name;
	/** Current value of the variable. */
	double				m_value;

	/**
	 * Create a variable of given name.
	 */
	private Variable(String name) {
		m_name = name;
	}
	/**
	 * Get the variable of given name, made on first use.
	 */
	public static synchronized Variable make(String name) {
		Variable var = m_variables.get(name);
		if (var == null) {
			var = new Variable(name);
			m_variables.put(name, var);
		}
		return var;
	}
	/**
	 * Set the value of the variable used when expressions are evaluated.
	 */
	public void setValue(double value) {
		m_value = value;
	}
}
