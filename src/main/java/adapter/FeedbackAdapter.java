package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 历史反馈列表: each row shows a feedback's content.
 */
public class FeedbackAdapter extends ArrayAdapter<Map<String, String>> {

    public FeedbackAdapter(Context context, List<Map<String, String>> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).get("content"));
        return view;
    }
}
