package com.lansavel.lansavel.view.activity;

/** The feedback screen the settings pages and the old mine tab open: the sent-feedback screen. */
public class FeedbackActivity extends UtilFeedbackActivity {
}
