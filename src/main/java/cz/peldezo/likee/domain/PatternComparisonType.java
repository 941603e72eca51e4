/*
 * Comparison operators for pattern values, each mapped to a short display symbol.
 */
package cz.peldezo.likee.domain;

/**
 * 
 * Pro reprezentaci regulernich vyrazu s danym porovnavacim operatorem
 * 
 *
 */
public enum PatternComparisonType {
	NO,
	EQUALS,
	LOWER,
	GREATER,
	LOWER_EQUALS,
	GREATER_EQUALS
	;
	
	/**
	 * Checks each constant in turn; for example, LOWER_EQUALS gives "<=". A null argument, or a
	 * constant added without a branch, matches nothing and yields null.
	 */
	public static String getComparisonType(PatternComparisonType comparisonType) {
		String stringCT = null;
		
		if (NO.equals(comparisonType)) {
			stringCT = "X";
		}
		else if (EQUALS.equals(comparisonType)) {
			stringCT = "=";
		}
		else if (LOWER.equals(comparisonType)) {
			stringCT = "<";
		}
		else if (GREATER.equals(comparisonType)) {
			stringCT = ">";
		}
		else if (LOWER_EQUALS.equals(comparisonType)) {
			stringCT = "<=";
		}
		else if (GREATER_EQUALS.equals(comparisonType)) {
			stringCT = ">=";
		}
		
		return stringCT;
	}
}
