/*
 * Holds two mutable static settings: a numeric id and a remote path.
 */
package MovingBall;

public class ConfigValue {
	public static int SmIdint = 1;
	public static String OnOffPath = "http://localhost/ads/onoff.txt";
}
