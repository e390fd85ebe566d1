package adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

/**
 * 历史反馈列表: each row shows a feedback's content and, below it, when it was sent.
 */
public class FeedbackAdapter extends ArrayAdapter<Map<String, String>> {

    public FeedbackAdapter(Context context, List<Map<String, String>> items) {
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).get("content"));
        ((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).get("create_time"));
        return view;
    }
}
