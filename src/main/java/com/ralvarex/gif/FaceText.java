/*
 * Holds one custom emoticon text string in a public field.
 */
package com.ralvarex.gif;

/**
 * @desc 自定义表情文本
 */
public class FaceText {

    public String text;

    public FaceText(String text) {
        this.text = text;
    }
}
