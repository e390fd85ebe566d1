package util;

/**
 * 考试流程名称 by the procedure_type of an exam date's step.
 */
public class ProcedureTypeNames {

    private static final String[] NAMES = {"报名", "审核", "缴费", "打印准考证", "考试", "查询成绩"};

    /** The name of types "1" to "6"; another type is shown as it is. */
    public static String getName(String type) {
        try {
            return NAMES[Integer.parseInt(type) - 1];
        } catch (RuntimeException e) {
            return type;
        }
    }
}
