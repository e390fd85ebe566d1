package view;

import com.elberio.app.exam.entity.Exam;

import java.util.List;

/**
 * 关注考试页面, as AttentionExamPresenter drives it.
 */
public interface AttentionExamView {

    void showExamTypes(List<Exam> examTypeList);

    void showMessage(String message);

    void showLoading();

    void hideLoading();

    void closeActivity();

    void notifyExamAttentionDataSetChanged();

    void setResultCode(int type);
}
