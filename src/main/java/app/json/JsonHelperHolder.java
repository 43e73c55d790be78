/*
 * Shared JsonHelper created once when this class is first loaded.
 */
package app.json;

public class JsonHelperHolder {
	public static final JsonHelper instance = new JsonHelper();
}
