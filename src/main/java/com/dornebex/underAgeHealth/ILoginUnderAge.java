/*
 * Gets the result of the play-time restriction query: true when restricted.
 */
package com.dornebex.underAgeHealth;

public interface ILoginUnderAge {
	void isLoginLimit(boolean isLoginLimit);
}
