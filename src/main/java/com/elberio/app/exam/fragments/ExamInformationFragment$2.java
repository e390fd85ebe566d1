package com.elberio.app.exam.fragments;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.elberio.app.index.activitys.WebViewActivity;

class ExamInformationFragment$2 extends WebViewClient {

    ExamInformationFragment$2(ExamInformationFragment fragment) {
        this.fragment = fragment;
    }

    final ExamInformationFragment fragment;

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if ((!TextUtils.isEmpty(url)) && (url.contains("http://") || url.contains("https://"))) {
            Intent intent = new Intent(this.fragment.getActivity(), WebViewActivity.class);
            intent.putExtra("url", url);
            this.fragment.startActivity(intent);
        } else {
            Toast.makeText(this.fragment.getActivity(), "不支持该操作", Toast.LENGTH_LONG).show();
        }
        // Returning true stops the embedded WebView from navigating to the link itself.
        return true;
    }
}
