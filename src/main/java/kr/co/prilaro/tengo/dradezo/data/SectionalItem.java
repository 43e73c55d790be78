/*
 * Wraps an untyped object with a number and a view type: Viewtype_header is 1 and Viewtype_item is
 * 0. Callers must cast the object back themselves.
 */
package kr.co.prilaro.tengo.dradezo.data;

public class SectionalItem {

	public static final int Viewtype_header = 1;
	public static final int Viewtype_item = 0;

	public int no;
	public int viewType;

	public Object object;

	public SectionalItem(int no, int viewType, Object object) {
		this.no = no;
		this.viewType = viewType;
		this.object = object;
	}

	public int getNo() {
		return no;
	}

	public Object getObject() {
		return object;
	}

	public int getViewType() {
		return viewType;
	}
}
