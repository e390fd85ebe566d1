/*
 * Parses an exam ticket reply into a list of Ticket objects, one per element of the result array,
 * with every field read by getString so a missing key aborts the whole parse. The Result is cached
 * under "result", and for code 0 the list is cached under a key built from an etx_code. Malformed
 * JSON posts an error message and returns null.
 */
package com.elberio.handler;

import android.util.Log;

import com.elberio.app.App;
import com.elberio.model.receive.Result;
import com.elberio.model.receive.Ticket;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EXTTicketHandler extends BaseHandler{

	@Override
	public Object parse(String content) {
		ArrayList<Ticket> lists = null;
		if(content!=null&&content.length()!=0){
			try {
				JSONObject json = new JSONObject(content);
				Result result = new Result();
				result.setCode(json.getInt("code"));
				result.setMsg(json.getString("msg"));
				App.hash.put("result", result);
				lists = new ArrayList<Ticket>();
				Ticket ticket;
				if(json.getInt("code")==0){
					JSONArray jsonArray = json.getJSONArray("result");
					// etx_code is overwritten by each element, so the cache key uses the last
					// ticket's etx_code; with an empty array it stays null and the key becomes
					// "nulltickets".
					String etx_code = null;
					for(int i=0;i<jsonArray.length();i++){
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						ticket = new Ticket();
						ticket.setCid(jsonObject.getString("cid"));
						ticket.setCtype(jsonObject.getString("ctype"));
						ticket.setExam_point_address(jsonObject.getString("exam_point_address"));
						ticket.setExam_point_gc(jsonObject.getString("exam_point_gc"));
						ticket.setExam_point_name(jsonObject.getString("exam_point_name"));
						ticket.setExam_point_traffice(jsonObject.getString("exam_point_traffice"));
						ticket.setExam_room_name(jsonObject.getString("exam_room_name"));
						ticket.setExam_seat_number(jsonObject.getString("exam_seat_number"));
						ticket.setExam_time_begin(jsonObject.getString("exam_time_begin"));
						ticket.setExam_time_end(jsonObject.getString("exam_time_end"));
						ticket.setGender(jsonObject.getString("gender"));
						ticket.setName(jsonObject.getString("name"));
						ticket.setSubject(jsonObject.getString("subject"));
						ticket.setTicket_number(jsonObject.getString("ticket_number"));
						etx_code = jsonObject.getString("etx_code");
						ticket.setEtx_code(etx_code);
						
						lists.add(ticket);
					}
					// For example, tickets whose etx_code is "A1" are stored under "A1tickets".
					App.hash.put(etx_code+"tickets", lists);
				}
			} catch (JSONException e) {
				Log.i("tag", "[json解析异常]");
				sendErrorMessage();
				e.printStackTrace();
				lists = null;
			}
		}
		return lists;
	}

}
