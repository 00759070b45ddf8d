package jvx.numeric;

import jv.object.PsObject;
import jv.vecmath.PdVector;

/**
 * Function of several variables with gradient, minimized for example by
 * PnConjugateGradient. Evaluation can be switched off, for example if the
 * function cannot be evaluated at the current point, which stops a minimization.
 */
public abstract class PnFunction extends PsObject {
	/** Flag whether the function can be evaluated. */
	protected boolean		m_bEvaluable = true;

/**
 * Evaluate the function at x.
 */
public abstract double eval(PdVector x);
/**
 * Evaluate the gradient of the function at x.
 * @param x point of evaluation.
 * @param g vector receiving the gradient.
 * @return the gradient g.
 */
public abstract PdVector evalGradient(PdVector x, PdVector g);
/**
 * Test if the function can be evaluated, true until evaluation is switched off.
 */
public boolean isEvaluable() {
	return m_bEvaluable;
}
/**
 * Switch evaluation on or off.
 */
public void enableEvaluation(boolean flag) {
	m_bEvaluable = flag;
}
}
