/*
 * Changes the case of only the first character, e.g. ValueChanged to valueChanged; null or empty
 * input returns an empty string.
 */
package dalmeRio;

public class StringUtil {

	public static String firstLetterToLower(String in) {
		
		if (in == null || in.length() <= 0) {
			return "";
		}
		
		StringBuilder sb = new StringBuilder(in.substring(0, 1).toLowerCase());
		sb.append(in.substring(1));
		
		return sb.toString();
		
	}
	
	public static String firstLetterToUpper(String in) {
		
		if (in == null || in.length() <= 0) {
			return "";
		}
		
		StringBuilder sb = new StringBuilder(in.substring(0, 1).toUpperCase());
		sb.append(in.substring(1));
		
		return sb.toString();
		
	}	
	
}
