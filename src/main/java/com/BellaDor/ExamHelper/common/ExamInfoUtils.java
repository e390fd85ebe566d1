/*
 * Flattens a list of exam days into the rows of a two-level list: a type 0 header holding a clone
 * of each day, followed by type 1 rows for its steps, each step row recording the index of its
 * header day. With a single day all its steps are listed and only the last hides its divider; with
 * several days each contributes only the step at its sel_sg index, with the divider hidden. A null
 * or empty list leaves getDatas() returning null.
 */
package com.BellaDor.ExamHelper.common;

import com.BellaDor.ExamHelper.model.ExamDay;
import com.BellaDor.ExamHelper.model.Step;
import com.BellaDor.ExamHelper.model.TypeModel;

import java.util.ArrayList;
import java.util.List;

public class ExamInfoUtils {
	/**
	 * 考试科目列表
	 */
	private List<ExamDay> examDayList;
	/**
	 * 考试安排数据源
	 */
	private List<TypeModel> typeModels;

	public ExamInfoUtils(List<ExamDay> examDayList) {
		this.examDayList = examDayList;
		init();
	}

	private void init() {
		if (examDayList == null || examDayList.isEmpty()) {
			return;
		}
		if (examDayList.size() == 1) {
			ExamDay examDay = examDayList.get(0);
			if (examDay != null) {
				typeModels = new ArrayList<TypeModel>();

				// If cloning fails the header row is skipped, but the step rows are still added.
				try {
					TypeModel model = new TypeModel(0,
							examDay.clone());
					typeModels.add(model);
				} catch (CloneNotSupportedException e) {
					e.printStackTrace();
				}

				List<Step> steps = examDay.getSteps();
				if (steps != null && !steps.isEmpty()) {
					for (int i = 0; i < steps.size(); i++) {
						TypeModel model = new TypeModel(
								1, steps.get(i));
						model.setParentPos(0);
						if (i == steps.size() - 1) {
							model.setShowDirver(false);
						}
						typeModels.add(model);
					}
				}
			}
		} else if (examDayList.size() > 1) {
			typeModels = new ArrayList<TypeModel>();
			for (int i = 0; i < examDayList.size(); i++) {
				ExamDay examDay = examDayList.get(i);
				if (examDay != null) {
					try {
						TypeModel model = new TypeModel(
								0,
								examDay.clone());
						typeModels.add(model);
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}

					List<Step> steps = examDay.getSteps();
					if (steps != null && !steps.isEmpty()) {
						// The selected step is used only when its index falls within the list;
						// e.g. two days of three steps with sel_sg 1 give four rows: header, step
						// 1, header, step 1.
						int showIndex = examDay.getSel_sg();
						if (showIndex < steps.size()) {
							TypeModel model = new TypeModel(
									1,
									steps.get(showIndex));
							model.setShowDirver(false);
							model.setParentPos(i);
							typeModels.add(model);
						}
					}
				}
			}
		}
	}

	public List<TypeModel> getDatas() {
		return typeModels;
	}
}
