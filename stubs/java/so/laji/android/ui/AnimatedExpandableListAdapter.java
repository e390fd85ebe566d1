/* Stand-in for the so.laji.android animated list adapter (see so.laji.android.activity.BaseActivity): children come from createChildView and countChildren. */
package so.laji.android.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

public abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

	public abstract View createChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

	public abstract int countChildren(int groupPosition);

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return createChildView(groupPosition, childPosition, isLastChild, convertView, parent);
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		return countChildren(groupPosition);
	}
}
