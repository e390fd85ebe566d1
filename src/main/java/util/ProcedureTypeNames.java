package util;

/**
 * 考试流程名称 by the procedure_type of an exam date's step, the types ExamDateAdapter reads.
 */
public class ProcedureTypeNames {

    private static final String[][] NAMES = {{"10", "报名"}, {"20", "资格审核"}, {"30", "缴费"},
            {"40", "准考证"}, {"50", "考试"}, {"60", "成绩查询"}, {"62", "笔试"}, {"63", "机考"},
            {"70", "成绩单"}, {"80", "面试"}, {"90", "证书领取"}};

    /** The name of a known type; another type is shown as it is. */
    public static String getName(String type) {
        for (String[] name : NAMES) {
            if (name[0].equals(type)) {
                return name[1];
            }
        }
        return type;
    }
}
