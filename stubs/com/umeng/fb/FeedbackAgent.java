// Stand-in for Umeng feedback (com.umeng.fb.FeedbackAgent): there is no feedback service, so
// startFeedbackActivity opens a plain feedback screen, a dialog built in code with a text field
// (android.R.id.edit) and a send button (android.R.id.button1). Sending keeps the text, when there
// is one, in sent() (readable by a test) and closes the screen.
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class FeedbackAgent {
    private static final List<String> SENT = new ArrayList<>();
    private final Context context;

    public FeedbackAgent(Context context) {
        this.context = context;
    }

    public void startFeedbackActivity() {
        final EditText text = new EditText(context);
        text.setId(android.R.id.edit);
        text.setHint("请输入您的意见");
        new AlertDialog.Builder(context)
                .setTitle("意见反馈")
                .setView(text)
                .setPositiveButton("发送", (dialog, which) -> {
                    String s = text.getText().toString().trim();
                    if (!s.isEmpty()) {
                        synchronized (SENT) {
                            SENT.add(s);
                        }
                    }
                })
                .show();
    }

    /** Every feedback text sent, oldest first. */
    public static List<String> sent() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }
}
