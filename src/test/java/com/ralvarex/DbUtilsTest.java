package com.ralvarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.BellaDor.ExamHelper.model.DialogInfo;
import com.BellaDor.ExamHelper.model.Exam;
import com.BellaDor.ExamHelper.model.User;
import com.BellaDor.ExamHelper.model.db.ExamDaoConfig;
import com.ralvarex.db.DbUtils;
import com.ralvarex.db.sqlite.Selector;
import com.ralvarex.db.sqlite.WhereBuilder;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The ExamHelper database as the part uses it: stored users, notices, the exam list and its search. */
@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {

	private final DbUtils db = DbUtils.create(new ExamDaoConfig(RuntimeEnvironment.getApplication()));

	@Test
	public void theLatestLoggedInUserComesFirstAndLogOutClearsThem() throws Exception {
		db.save(user("old@example.com", 1000));
		db.save(user("new@example.com", 2000));
		User first = db.findFirst(Selector.from(User.class).orderBy("lasttime", true));
		assertEquals("new@example.com", first.getLoginname());

		db.deleteAll(User.class);
		assertNull(db.findFirst(Selector.from(User.class)));
	}

	@Test
	public void anUnreadNoticeIsFoundUntilItIsMarkedRead() throws Exception {
		DialogInfo notice = new DialogInfo();
		notice.setDialogId(7);
		notice.setDialog_info_str("exam moved");
		db.save(notice);
		DialogInfo unread = db.findFirst(Selector.from(DialogInfo.class).where("read", "=", false));
		assertEquals("exam moved", unread.getDialog_info_str());

		unread.setRead(true);
		db.update(unread, "read");
		assertNull(db.findFirst(Selector.from(DialogInfo.class).where("read", "=", false)));
	}

	@Test
	public void theExamSearchFindsByPinyinOrNameAndAFollowIsStored() throws Exception {
		db.saveAll(Arrays.asList(exam(1, "会计考试", "kuaiji"), exam(2, "It's English", "english")));
		Exam english = db.findFirst(Selector.from(Exam.class).where("_id", "=", 2));
		english.setAttention(Exam.FOLLOW);
		db.update(english, WhereBuilder.b("_id", "=", 2), "attention");
		assertEquals(Exam.FOLLOW, ((Exam) db.findFirst(Selector.from(Exam.class).where("_id", "=", 2))).getAttention());

		Cursor cursor = db.execQuery(Selector.from(Exam.class).where("pingyinName", "LIKE", "%it's%")
				.or("name", "LIKE", "%it's%").orderBy("pingyinName").toString());
		assertEquals(1, cursor.getCount());
		cursor.close();
		assertEquals(2, db.findAll(Selector.from(Exam.class).where("name", "LIKE", "%考试%").or("pingyinName", "LIKE", "%e%")).size());
	}

	private static User user(String email, long lasttime) {
		User user = new User();
		user.setLoginname(email);
		user.setLasttime(lasttime);
		return user;
	}

	private static Exam exam(long id, String name, String pinyin) {
		Exam exam = new Exam();
		exam.setId(id);
		exam.setName(name);
		exam.setPingyinName(pinyin);
		return exam;
	}
}
