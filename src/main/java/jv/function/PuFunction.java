package jv.function;

/**
 * Function of several variables supplied by the caller, for example to find its roots.
 * Subclasses implement the evaluation <code>eval(double[], double[])</code>.
 */
public abstract class PuFunction {

/**
 * Evaluate the function.
 * @param y array receiving the values of the function at x.
 * @param x point at which the function is evaluated.
 */
public abstract void eval(double[] y, double[] x);
/**
 * Evaluate the first component of the function of one variable.
 * @param x value of the variable.
 * @return first value of the function at x.
 */
public double eval(double x) {
	double[] y = new double[1];
	eval(y, new double[] {x});
	return y[0];
}
}
