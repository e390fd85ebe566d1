/* Stand-in for the so.laji.android animated expandable list (see so.laji.android.activity.BaseActivity): expands and collapses without the animation. */
package so.laji.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class AnimatedExpandableListView extends ExpandableListView {

	public AnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean expandGroupAnimated(int groupPos) {
		return expandGroup(groupPos);
	}

	public boolean collapseGroupAnimated(int groupPos) {
		return collapseGroup(groupPos);
	}
}
