// Stand-in for the Umeng feedback SDK (FeedbackAgent): an outside service, here sync and the feedback screen do nothing.
package com.umeng.fb;

import android.content.Context;

public class FeedbackAgent {

	public FeedbackAgent(Context context) {
	}

	public void sync() {
	}

	public void startFeedbackActivity() {
	}
}
