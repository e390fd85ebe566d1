package com.elberio.app;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elberio.db.TicketListHelper;
import com.elberio.model.receive.Result;
import com.elberio.model.receive.Ticket;

import java.util.ArrayList;

/**
 * 电子准考证: the admission tickets of App.exam's bound account, cached in App.hash under the
 * exam code plus "tickets" and kept in ticket_list for reading offline.
 * @see 1024 准考证
 */
public class ExamTicketActivity extends BaseActivity {

	private final String tag = "ExamTicketActivity";
	private Context context;
	private LinearLayout layout;
	private View emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.exam_ticket);
		initViews();
		ArrayList<Ticket> tickets = (ArrayList<Ticket>) App.hash.get(App.exam.getEtx_code() + "tickets");
		if (tickets != null) {
			show(tickets);
		} else if (checkNetwork()) {
			App.user.setEtx_account(App.exam.getBind().getAccount());
			startCommand(1024);
		} else {
			show(initDataFromDatabase());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		initHandler();
		initValues();
	}

	@Override
	protected void initHandler() {
		App.handler = new MyHandler(this) {
			@Override
			public void handleMessage(Message msg) {
				Result result = (Result) App.hash.get("result");
				switch (msg.what) {
				case 1024:
					switch (result.getCode()) {
					case 0:
						ArrayList<Ticket> tickets = (ArrayList<Ticket>) App.hash.get(App.exam.getEtx_code() + "tickets");
						if (tickets == null) {
							tickets = new ArrayList<Ticket>();
						}
						TicketListHelper helper = new TicketListHelper(context);
						helper.clear(App.exam.getEtx_code());
						for (Ticket ticket : tickets) {
							helper.insert(ticket);
						}
						helper.close();
						show(tickets);
						break;
					default:
						showToast(result.getMsg());
						break;
					}
					break;
				}
				closeProgress();
				super.handleMessage(msg);
			}
		};
	}

	/** One block of text a ticket, with a divider between two. */
	private void show(ArrayList<Ticket> tickets) {
		layout.removeAllViews();
		for (int i = 0; i < tickets.size(); i++) {
			Ticket t = tickets.get(i);
			TextView tv = new TextView(context);
			tv.setPadding(10, 10, 10, 10);
			tv.setTextColor(App.res.getColor(R.color.black));
			tv.setText("准考证号：" + t.getTicket_number()
					+ "\n姓名：" + t.getName() + "（" + t.getGender() + "）"
					+ "\n" + t.getCtype() + "：" + t.getCid()
					+ "\n科目：" + t.getSubject()
					+ "\n考试时间：" + t.getExam_time_begin() + " - " + t.getExam_time_end()
					+ "\n考点：" + t.getExam_point_name()
					+ "\n地址：" + t.getExam_point_address()
					+ "\n交通：" + t.getExam_point_traffice()
					+ "\n考场：" + t.getExam_room_name() + "　座位号：" + t.getExam_seat_number());
			if (i > 0) {
				View divider = new View(context);
				divider.setBackgroundResource(R.drawable.line);
				layout.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
			}
			layout.addView(tv);
		}
		emptyView.setVisibility(tickets.size() == 0 ? View.VISIBLE : View.GONE);
	}

	private ArrayList<Ticket> initDataFromDatabase() {
		ArrayList<Ticket> tickets = new ArrayList<Ticket>();
		TicketListHelper helper = new TicketListHelper(context);
		Cursor cursor = helper.list(App.exam.getEtx_code());
		while (cursor.moveToNext()) {
			Ticket t = new Ticket();
			t.setTicket_number(cursor.getString(cursor.getColumnIndex("ticket_number")));
			t.setEtx_code(cursor.getString(cursor.getColumnIndex("etx_code")));
			t.setName(cursor.getString(cursor.getColumnIndex("name")));
			t.setCtype(cursor.getString(cursor.getColumnIndex("ctype")));
			t.setCid(cursor.getString(cursor.getColumnIndex("cid")));
			t.setGender(cursor.getString(cursor.getColumnIndex("gender")));
			t.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
			t.setExam_room_name(cursor.getString(cursor.getColumnIndex("exam_room_name")));
			t.setExam_point_name(cursor.getString(cursor.getColumnIndex("exam_point_name")));
			t.setExam_point_address(cursor.getString(cursor.getColumnIndex("exam_point_address")));
			t.setExam_point_gc(cursor.getString(cursor.getColumnIndex("exam_point_gc")));
			t.setExam_point_traffice(cursor.getString(cursor.getColumnIndex("exam_point_traffice")));
			t.setExam_time_begin(cursor.getString(cursor.getColumnIndex("exam_time_begin")));
			t.setExam_time_end(cursor.getString(cursor.getColumnIndex("exam_time_end")));
			t.setExam_seat_number(cursor.getString(cursor.getColumnIndex("exam_seat_number")));
			tickets.add(t);
		}
		cursor.close();
		helper.close();
		return tickets;
	}

	@Override
	protected void initViews() {
		initHead();
		tv_head.setText("电子准考证");
		btn_rightTop.setVisibility(View.GONE);
		btn_leftTop.setVisibility(View.VISIBLE);
		layout = (LinearLayout) findViewById(R.id.layout);
		emptyView = findViewById(R.id.emptyView);
	}

	@Override
	protected void initValues() {
	}

	@Override
	protected void doBack() {
	}

	@Override
	protected void doNext() {
	}

	@Override
	protected void doClear() {
	}
}
