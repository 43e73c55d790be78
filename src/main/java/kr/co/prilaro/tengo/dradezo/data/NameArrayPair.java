/*
 * Pairs a key with an array of values; the array reference is stored and returned as given,
 * without a copy.
 */
package kr.co.prilaro.tengo.dradezo.data;

public class NameArrayPair {

	public String    key;
	public String[] values;

	public NameArrayPair(String key, String[] values) {
		this.key = key;
		this.values = values;
	}

	public String getKey() {
		return key;
	}

	public String[] getValues() {
		return values;
	}
}
