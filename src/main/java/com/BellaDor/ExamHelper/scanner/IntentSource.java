package com.BellaDor.ExamHelper.scanner;

/**
 * The source from which this capture Activity was launched.
 * 
 * The source of the intent that started this Activity. It could be one of several sources of Intents.
 */
public enum IntentSource {
    NATIVE_APP_INTENT,
    PRODUCT_SEARCH_LINK,
    ZXING_LINK,
    NONE
  }
