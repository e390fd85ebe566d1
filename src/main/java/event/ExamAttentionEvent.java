package event;

import com.elberio.app.exam.entity.Exam;

import java.util.List;

/**
 * 关注考试列表有变: the exams of the chosen type.
 */
public class ExamAttentionEvent {

    private final List<Exam> exams;

    public ExamAttentionEvent(List<Exam> exams) {
        this.exams = exams;
    }

    public List<Exam> getExams() {
        return exams;
    }
}
